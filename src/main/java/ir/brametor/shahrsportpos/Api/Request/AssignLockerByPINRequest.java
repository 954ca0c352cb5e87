package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Assigns a user to the locker that a scanned PIN (card tag) is bound to.
 */
public class AssignLockerByPINRequest {

    @SerializedName("pin")
    private String Pin;

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("complex_id")
    private Integer ComplexId;

    /**
     * Gson's default leaves null fields out, so a null id is absent from the JSON rather than sent
     * as null.
     */
    public AssignLockerByPINRequest(String pin, Integer userId, Integer complexId) {
        Pin = pin;
        UserId = userId;
        ComplexId = complexId;
    }
}
