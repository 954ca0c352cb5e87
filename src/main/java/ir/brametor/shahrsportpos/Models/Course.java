/*
 * Models a course read from snake_case JSON keys: identity and titles, dates and a timing type,
 * several price figures, capacity, the complex name and address, two account strings, a banner and
 * the list of coaches. Values are only read, never derived, so each getter returns exactly what
 * the JSON held, with 0 for missing int keys and null for missing objects or strings.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Course implements Serializable {

    @SerializedName("id")
    private int Id;

    /**
     * The display title comes from display_title, while title goes into OriginalTitle. getTitle
     * returns the former, and both getOriginalTitle and getOriginalTitleTitle return the latter.
     */
    @SerializedName("display_title")
    private String Title;

    @SerializedName("title")
    private String OriginalTitle;


    @SerializedName("guid")
    private String guid;

    /**
     * Boxed, so an absent status stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Integer status;

    @SerializedName("price_for_session")
    private int price_for_session;

    @SerializedName("end_date")
    private String EndDate;

    @SerializedName("start_date")
    private String StartDate;

    @SerializedName("time_type")
    private int TimeType;

    @SerializedName("special")
    private String Special;

    @SerializedName("rating")
    private String Rating;

    @SerializedName("capacity")
    private int Capacity;

    @SerializedName("complex_name")
    private String complexName;

    @SerializedName("sheba")
    private String Sheba;

    @SerializedName("mellat_account_id")
    private String MellatAccountId;

    /**
     * Three separate session price keys exist: price_for_session,
     * single_session_registration_price and single_session_price. Each is read on its own, and
     * none is computed from another.
     */
    @SerializedName("single_session_registration_price")
    private int singleSessionRegistrationPrice;
    @SerializedName("single_session_price")
    private int SingleSessionPrice;

    @SerializedName("crossed_out_price")
    private int CrossedOutPrice;

    @SerializedName("slug")
    private String Slug;

    @SerializedName("address")
    private String Address;

    @SerializedName("banner")
    private String Banner;

    @SerializedName("price")
    private int Price;

    @SerializedName("total")
    private int Total;

    @SerializedName("remaining_capacity")
    private int RemainingCapacity;

    /**
     * A boxed Integer, so a course without a coach share percentage gives null rather than 0.
     */
    @SerializedName("coach_share_percentage")
    private Integer CoachSharePercentage;

    @SerializedName("price_cal_type")
    private int PriceCalcType;

    /**
     * A list of nested Coach objects, each carrying its own User; null when the coaches key is
     * absent.
     */
    @SerializedName("coaches")
    private ArrayList<Coach> Coaches;

    public int getId() {
        return Id;
    }

    /**
     * The getter name uses upper-case GUID, while the field and the JSON key are lower-case guid.
     */
    public String getGUID() {
        return guid;
    }

    public String getOriginalTitle() {
        return OriginalTitle;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStartDate() {
        return StartDate;
    }

    public int getPrice_for_session() {
        return price_for_session;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getSingleSessionRegistrationPrice() {
        return singleSessionRegistrationPrice;
    }

    public int getTimeType() {
        return TimeType;
    }

    public String getSpecial() {
        return Special;
    }

    public String getRating() {
        return Rating;
    }

    public int getCapacity() {
        return Capacity;
    }

    public String getComplexName() {
        return complexName;
    }

    public String getSheba() {
        return Sheba;
    }

    public String getMellatAccountId() {
        return MellatAccountId;
    }

    public int getSingleSessionPrice() {
        return SingleSessionPrice;
    }

    public int getCrossedOutPrice() {
        return CrossedOutPrice;
    }

    public String getTitle() {
        return Title;
    }

    public String getOriginalTitleTitle() {
        return OriginalTitle;
    }

    public String getSlug() {
        return Slug;
    }

    public String getAddress() {
        return Address;
    }

    public String getBanner() {
        return Banner;
    }

    public int getPrice() {
        return Price;
    }

    public int getTotal() {
        return Total;
    }

    public ArrayList<Coach> getCoaches() {
        return Coaches;
    }

    public int getRemainingCapacity() {
        return RemainingCapacity;
    }

    public Integer getCoachSharePercentage() {
        return CoachSharePercentage;
    }

}
