/*
 * Holds one ticket time slot as parsed from JSON: the price and crossed-out price, the date, start
 * and end times, capacity, expiry and purchase limits, each read through a getter. Only title can
 * be changed after parsing, through setTitle.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketTime implements Serializable {
    @SerializedName("id")
    private int Id;

    public int getId() {
        return Id;
    }

    @SerializedName("ticket_id")
    private int TicketId;

    public int getTicketId() {
        return TicketId;
    }

    @SerializedName("price")
    private int Price;

    public int getPrice() {
        return Price;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Arrives separately from Price; nothing here compares or derives the two, and both are 0 when
     * their keys are absent.
     */
    @SerializedName("crossed_out_price")
    private int crossedOutPrice;

    public int getCrossedOutPrice() {
        return crossedOutPrice;
    }

    @SerializedName("persian_date")
    private String TicketDate;

    public String getTicketDate() {
        return TicketDate;
    }

    @SerializedName("start_time")
    private String StarTime;

    public String getStarTime() {
        return StarTime;
    }

    @SerializedName("end_time")
    private String EndTime;

    public String getEndTime() {
        return EndTime;
    }

    @SerializedName("type")
    private int Type;

    public int getType() {
        return Type;
    }

    @SerializedName("gender")
    private int Gender;

    public int getGender() {
        return Gender;
    }

    @SerializedName("remaining_capacity")
    private int RemainingCapacity;

    public int getRemainingCapacity() {
        return RemainingCapacity;
    }

    @SerializedName("expiration_date_time")
    private String ExpirationDateTime;

    public String getExpirationDateTime() {
        return ExpirationDateTime;
    }

    /**
     * Taken as sent by the server, not computed here from ExpirationDateTime.
     */
    @SerializedName("expiration_remaining_day_count")
    private int ExpirationRemainingDayCount;

    public int getExpirationRemainingDayCount() {
        return ExpirationRemainingDayCount;
    }

    @SerializedName("session_count")
    private int SessionCount;

    public int getSessionCount() {
        return SessionCount;
    }

    @SerializedName("min_buy_count")
    private int MinBuyCount;

    public int getMinBuyCount() {
        return MinBuyCount;
    }
}
