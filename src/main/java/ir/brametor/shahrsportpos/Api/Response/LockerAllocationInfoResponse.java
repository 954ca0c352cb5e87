/*
 * Reads who holds a locker and since when. Gson fills "data" with nested "assignment_info" and
 * "user_info" objects, and getDatetime and getUser drill through Data to return the assignment
 * text and a joined full name.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

public class LockerAllocationInfoResponse {

    // Inner class for the 'data' object
    public class Data {

        @SerializedName("assignment_info")
        AssignInfo assignInfo;

        @SerializedName("user_info")
        UserInfo userInfo;

        /**
         * Both Data getters expect their nested object to be present, since each dereferences it
         * without a check.
         */
        public String getAssignInfo() {
            return assignInfo.getAssignDatetime();
        }
        public String getUserInfo() {
            return userInfo.getAssignName();
        }

    }

    public class UserInfo {

        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        /**
         * Joins the names with one space, so "A" and "B" give "A B"; a missing name is written as
         * the text null.
         */
        public String getAssignName() {
            return firstName + " " + lastName;
        }

    }

    public class AssignInfo{
        @SerializedName("created_at_persian")
        private String assignmentDatetime;

        public String getAssignDatetime() {
            return assignmentDatetime;
        }
        }

    @SerializedName("success")
    private String Success;

    @SerializedName("data")
    private Data data;

    public String getDatetime() {
        return data.getAssignInfo();
    }
    public String getUser() {
        return data.getUserInfo();
    }
}
