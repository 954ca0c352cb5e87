/*
 * Models the reply to a locker lookup or assignment: a "data" array of lockers, "messages" and a
 * "success" flag. Only the first locker and the first message are exposed, each as null when its
 * list is missing or empty.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOrAssignUserLockerResponse implements Serializable {

    @SerializedName("data")
    ArrayList<LockerData> lockerData;

    @SerializedName("messages")
    ArrayList<String> messages;

    @SerializedName("success")
    Boolean Success;

    /**
     * Returns the boxed flag as parsed, so the result is null when the reply omits "success".
     */
    public Boolean isSuccessfull() {
        return Success;
    }

    public String getFirstMessage() {
        return messages != null && messages.size() > 0 ? messages.get(0) : null;
    }

    public LockerData getLockerData() {
        return lockerData != null && lockerData.size() > 0 ? lockerData.get(0) : null;
    }

    /**
     * Fields without SerializedName use their own names as JSON keys, such as "locker_board_id".
     */
    public class LockerData {
        Integer id;
        String guid;
        Integer complex_id;
        Integer locker_board_id;
        Integer locker_number;
        Integer wire_number;
        Integer status;
        String pin;

        public Integer getLockerBoardId() { return locker_board_id; }
        public Integer getLockerNumber() { return locker_number; }
        public Integer getStatus() { return status; }
        public Integer getWireNumber() { return wire_number; }

    }
}
