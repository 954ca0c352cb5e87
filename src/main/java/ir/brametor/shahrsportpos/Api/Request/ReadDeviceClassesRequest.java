/*
 * Identifies a device and complex whose classes are to be read, optionally with the two locker
 * flags also sent by GetOrAssignUserLockerRequest. The three ids have getters and setters, so a
 * request can be changed after construction, while the locker flags have neither.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class ReadDeviceClassesRequest {

    /**
     * Unlike GetOrAssignUserLockerRequest, user_device_id and device_id are Strings here.
     */
    @SerializedName("user_device_id")
    private String userDeviceId;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("complex_id")
    private Integer complexId;

    /**
     * Leaves both locker flags null.
     */
    public ReadDeviceClassesRequest(String userDeviceId, String deviceId, Integer complexId) {
        this.userDeviceId = userDeviceId;
        this.deviceId = deviceId;
        this.complexId = complexId;
    }

    public ReadDeviceClassesRequest(String userDeviceId, String deviceId, Integer complexId, Boolean lockerOperation, Boolean randomLockerAssingment) {
        this.userDeviceId = userDeviceId;
        this.deviceId = deviceId;
        this.complexId = complexId;
        this.lockerOperation = lockerOperation;
        this.randomLockerAssingment = randomLockerAssingment;
    }

    @SerializedName("locker_operation")
    Boolean lockerOperation;

    /**
     * Sent under random_locker_assignment, the same key GetOrAssignUserLockerRequest uses.
     */
    @SerializedName("random_locker_assignment")
    Boolean randomLockerAssingment;

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getComplexId() {
        return complexId;
    }

    public void setComplexId(Integer complexId) {
        this.complexId = complexId;
    }
}
