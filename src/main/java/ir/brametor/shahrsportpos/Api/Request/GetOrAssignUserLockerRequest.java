/*
 * Carries the ids of a complex, a user, a user device and a device, plus two locker flags, as a
 * JSON body whose keys come from each field's @SerializedName annotation, with a getter for every
 * value.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class GetOrAssignUserLockerRequest {

    @SerializedName("complex_id")
    Integer complexId;

    /**
     * All six values are stored as given, with no checks; each is a boxed type, so any of them may
     * be null.
     */
    public GetOrAssignUserLockerRequest(Integer complexId, Integer userId, Integer userDeviceId, Integer deviceId, Boolean lockerOperation, Boolean randomLockerAssignment) {
        this.complexId = complexId;
        this.userId = userId;
        this.userDeviceId = userDeviceId;
        this.deviceId = deviceId;
        this.lockerOperation = lockerOperation;
        this.randomLockerAssignment = randomLockerAssignment;
    }

    public Integer getComplexId() {
        return complexId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getUserDeviceId() {
        return userDeviceId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Boolean getLockerOperation() {
        return lockerOperation;
    }

    public Boolean getRandomLockerAssignment() {
        return randomLockerAssignment;
    }

    /**
     * These fields sit below the getters only by placement; Java resolves field references the
     * same regardless of declaration order.
     */
    @SerializedName("user_id")
    Integer userId;

    @SerializedName("user_device_id")
    Integer userDeviceId;

    @SerializedName("device_id")
    Integer deviceId;

    @SerializedName("locker_operation")
    Boolean lockerOperation;

    @SerializedName("random_locker_assignment")
    Boolean randomLockerAssignment;


}
