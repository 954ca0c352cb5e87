package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the highest device user id in use for a complex. The user id travels as a String.
 */
public class GetMaxDeviceIdRequest {

    @SerializedName("complex_id")
    private Integer ComplexId;

    /**
     * A String though ComplexId is an Integer; Gson sends it in quotes.
     */
    @SerializedName("user_id")
    private String UserId;

    public GetMaxDeviceIdRequest(Integer complexId, String userId) {
        ComplexId = complexId;
        UserId = userId;
    }
}
