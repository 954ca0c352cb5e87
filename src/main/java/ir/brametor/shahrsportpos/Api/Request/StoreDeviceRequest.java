package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Stores which device user id a user has on an attendance device. The ids are Strings, as in
 * ReadDeviceClassesRequest; a null card number leaves "card_number" out of the JSON.
 */
public class StoreDeviceRequest {

    @SerializedName("user_device_id")
    private String UserDeviceId;

    @SerializedName("device_id")
    private String DeviceId;

    /**
     * The only numeric id here; the device and user ids go out as quoted strings.
     */
    @SerializedName("complex_id")
    private Integer ComplexId;

    @SerializedName("user_id")
    private String UserId;

    @SerializedName("card_number")
    private String CardNumber;

    /**
     * Positional, with three String ids among the first four arguments, so swapping them compiles.
     */
    public StoreDeviceRequest(String userDeviceId, String deviceId, Integer complexId, String userId, String cardNumber) {
        UserDeviceId = userDeviceId;
        DeviceId = deviceId;
        ComplexId = complexId;
        UserId = userId;
        CardNumber = cardNumber;
    }
}
