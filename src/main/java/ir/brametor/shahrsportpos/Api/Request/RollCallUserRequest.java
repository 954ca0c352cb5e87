/*
 * Holds the JSON body for a roll-call call: a user, a date string, a sync type, a course and a
 * membership, plus optional boolean flags. The three constructors set more and more of the flags.
 * Any field a constructor does not set stays null, and with Gson's default settings null fields
 * are left out of the output rather than sent as null. Only the date can be read back, through
 * getDate.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RollCallUserRequest {
    @SerializedName("user_id")
    Integer UserId;

    @SerializedName("date")
    String Date;

    @SerializedName("sync_type")
    String syncType;

    @SerializedName("course_id")
    Integer courseId;

    @SerializedName("membership_id")
    Integer membershipId;

    /**
     * Every constructor sets this field. The boolean argument is autoboxed, so it is never null
     * once the object is built.
     */
    @SerializedName("time_limit_check")
    Boolean checkTime;


    @SerializedName("ignore_membership_end_date")
    Boolean ignoreEndMembership;


    @SerializedName("locker_operation")
    Boolean lockerOperation;

    @SerializedName("random_locker_assignment")
    Boolean randomLockerAssingment;

    public RollCallUserRequest(Integer userId, String date, String syncType, Integer courseId, Integer membershipId, boolean checkTime) {
        this.UserId = userId;
        this.Date = date;
        this.syncType = syncType;
        this.courseId = courseId;
        this.membershipId = membershipId;
        this.checkTime = checkTime;
    }

    public RollCallUserRequest(Integer userId, String date, String syncType, Integer courseId, Integer membershipId, boolean checkTimeLimit, boolean ignoreEndMembership) {
        this.UserId = userId;
        this.Date = date;
        this.syncType = syncType;
        this.courseId = courseId;
        this.membershipId = membershipId;
        this.checkTime = checkTimeLimit;
        this.ignoreEndMembership = ignoreEndMembership;
    }


    /**
     * Only this constructor sets the locker flags. Its locker arguments are boxed Booleans, so a
     * caller can pass null to leave either one out.
     */
    public RollCallUserRequest(Integer userId, String date, String syncType, Integer courseId, Integer membershipId, boolean checkTimeLimit, boolean ignoreEndMembership, Boolean lockerOperation, Boolean randomLockerAssingment) {
        this.UserId = userId;
        this.Date = date;
        this.syncType = syncType;
        this.courseId = courseId;
        this.membershipId = membershipId;
        this.checkTime = checkTimeLimit;
        this.ignoreEndMembership = ignoreEndMembership;
        this.lockerOperation = lockerOperation;
        this.randomLockerAssingment = randomLockerAssingment;
    }

    public String getDate() {
        return Date;
    }
}
