/*
 * Records a roll call from an RFID read, with a date, a sync type, the course and flags for
 * time-limit checking, ignoring the membership end date and locker handling. The three
 * constructors add flags in steps: the base five arguments, then ignoreEndMembership, then the two
 * locker flags. Any flag a constructor skips stays null.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RollCallRfidRequest {

    @SerializedName("rfid")
    String Rfid;

    @SerializedName("date")
    String Date;

    @SerializedName("sync_type")
    String syncType;

    @SerializedName("course_id")
    Integer courseId;

    /**
     * Boxed, but every constructor fills it from a primitive boolean, so it is always true or
     * false, never null.
     */
    @SerializedName("time_limit_check")
    Boolean checkTime;

    @SerializedName("ignore_membership_end_date")
    Boolean ignoreEndMembership;

    @SerializedName("random_locker_assignment")
    Boolean randomLockerAssingment;

    @SerializedName("locker_operation")
    Boolean lockerOperation;

    /**
     * Leaves ignoreEndMembership and both locker flags null, which Gson omits under its default
     * settings.
     */
    public RollCallRfidRequest(String rfid, String date, String syncType, Integer courseId, boolean check) {
        Rfid = rfid;
        Date = date;
        this.syncType = syncType;
        this.courseId = courseId;
        this.checkTime = check;
    }

    public RollCallRfidRequest(String rfid, String date, String syncType, Integer courseId, boolean check ,boolean ignoreEndMembership){
        Rfid = rfid;
        Date = date;
        this.syncType = syncType;
        this.courseId = courseId;
        this.checkTime = check;
        this.ignoreEndMembership = ignoreEndMembership;
    }

    /**
     * Takes lockerOperation before randomLockerAssingment; both are boxed and may be null, while
     * ignoreEndMembership is primitive and always set.
     */
    public RollCallRfidRequest(String rfid, String date, String syncType, Integer courseId, boolean check , boolean ignoreEndMembership,Boolean lockerOperation, Boolean randomLockerAssingment) {

        Rfid = rfid;
        Date = date;
        this.syncType = syncType;
        this.courseId = courseId;
        this.checkTime = check;
        this.ignoreEndMembership = ignoreEndMembership;
        this.randomLockerAssingment = randomLockerAssingment;
        this.lockerOperation = lockerOperation;
    }

    public String getRfid() {
        return Rfid;
    }

    public String getDate() {
        return Date;
    }

    public String getSyncType() {
        return syncType;
    }

    public Integer getCourseId() {
        return courseId;
    }

}
