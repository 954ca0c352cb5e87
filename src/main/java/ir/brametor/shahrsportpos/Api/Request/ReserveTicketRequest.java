/*
 * Reserves tickets for a phone number, pairing each time id with a count, and sends a discount and
 * the buyer's user id and names.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReserveTicketRequest {

    @SerializedName("phone")
    private String Phone;
    @SerializedName("type")
    private Integer Type;
    /**
     * TimeIds and Counts are parallel lists stored by reference, not copied; nothing here checks
     * they have the same length.
     */
    @SerializedName("time_ids")
    private List<Integer> TimeIds;
    @SerializedName("counts")
    private List<Integer> Counts;

    @SerializedName("caller")
    private String Caller;

    /**
     * A String here, unlike the long discount fields in the payment and registration requests.
     */
    @SerializedName("discount_price")
    private String DiscountPrice;

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("first_name")
    private String FirstName;

    @SerializedName("last_name")
    private String LastName;

    public ReserveTicketRequest(String phone, Integer type, List<Integer> timeIds, List<Integer> counts, String discountPrice, Integer userId, String firstName, String lastName) {
        Phone = phone;
        Type = type;
        TimeIds = timeIds;
        Counts = counts;
        // Caller is always "POS"; the constructor has no parameter for it.
        Caller = "POS";
        DiscountPrice = discountPrice;
        UserId = userId;
        FirstName = firstName;
        LastName = lastName;
    }
}
