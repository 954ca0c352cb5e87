/*
 * Holds an insurance check reply: a boolean "insurance" flag, a "messages" list, and an array of
 * per-person records. Each record has a national code, first and last name, the
 * "persianExpireDate" text and a membership-expired flag.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceResponse implements Serializable {
    @SerializedName("insurance")
    private boolean insurance;

    @SerializedName("messages")
    private ArrayList<String> Messages;

    /**
     * Without SerializedName, Gson matches this array to the JSON key "data" by field name.
     */
    private InsuranceData[] data;

    public boolean isInsurance() {
        return insurance;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public InsuranceData[] getData() {
        return data;
    }

    public class InsuranceData {
        @SerializedName("nationalCode")
        private String NationalCode;

        @SerializedName("firstName")
        private String FirstName;

        @SerializedName("lastName")
        private String LastName;

        @SerializedName("persianExpireDate")
        private String PersianExpireDate;

        /**
         * Also primitive, so an absent "membershipIsExpired" reads as not expired.
         */
        @SerializedName("membershipIsExpired")
        private boolean MembershipIsExpired;

        public String getNationalCode() {
            return NationalCode;
        }

        public boolean isMembershipIsExpired() {
            return MembershipIsExpired;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getPersianExpireDate() {
            return PersianExpireDate;
        }
    }
}
