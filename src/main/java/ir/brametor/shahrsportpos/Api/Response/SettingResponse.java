/*
 * Holds settings fetched from the server, which Gson maps from camelCase keys. They cover account
 * identifiers, logo strings, the insurance price and active flag, the advertise text, owner share
 * percentages, the complex status and a sponsor image string. Only getters are exposed.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingResponse implements Serializable {

    @SerializedName("shahrSportSheba") private String ShahrSportSheba;
    @SerializedName("logos") private ArrayList<String> Logos;
    @SerializedName("mellatAccoutId") private String MellatAccoutId;
    /**
     * Primitives read as 0 and false when their keys are absent. The Integer fields stay null and
     * need a null check before unboxing.
     */
    @SerializedName("insurancePrice") private int InsurancePrice;
    @SerializedName("insuranceActive") private boolean InsuranceActive;
    @SerializedName("advertiseText") private String AdvertiseText;
    /**
     * Percent values are taken as sent; nothing here checks their range.
     */
    @SerializedName("courseOwnerSharePercent") private Integer CourseOwnerSharePercent;
    @SerializedName("ticketOwnerSharePercent") private Integer TicketOwnerSharePercent;
    @SerializedName("complexStatus") private Integer complexStatus;
    @SerializedName("posSponsorImg") private String PosSponsorImg;

    public boolean isInsuranceActive() {
        return InsuranceActive;
    }

    public String getShahrSportSheba() {
        return ShahrSportSheba;
    }

    public ArrayList<String> getLogos() {
        return Logos;
    }

    public String getMellatAccoutId() {
        return MellatAccoutId;
    }

    public int getInsurancePrice() {
        return InsurancePrice;
    }

    public String getAdvertiseText() {
        return AdvertiseText;
    }

    public Integer getCourseOwnerSharePercent() {
        return CourseOwnerSharePercent;
    }

    public Integer getTicketOwnerSharePercent() {
        return TicketOwnerSharePercent;
    }

    public Integer getComplexStatus() {
        return complexStatus;
    }

    public String getPosSponsorImg() {
        return PosSponsorImg;
    }
}
