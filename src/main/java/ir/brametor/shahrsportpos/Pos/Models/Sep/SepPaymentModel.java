/*
 * Sale request body serialized by Gson: each field is written under the key given in its
 * SerializedName. The two-argument constructor fills AM and AppID, while every other field keeps
 * the value from its initializer unless a setter changes it.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepPaymentModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "Sale";
    /**
     * Left null by the no-argument constructor; Gson by default omits null fields, so the AM key
     * is then missing from the JSON rather than sent as null.
     */
    @SerializedName("AM")
    private String AM;
    @SerializedName("paymentType")
    private String paymentType = "CARD";
    /**
     * GovID, SC and ID start as empty strings, so they are written as keys with empty values
     * unless a setter makes them null.
     */
    @SerializedName("GovID")
    private String GovID = "";
    @SerializedName("SC")
    private String SC = "";
    @SerializedName("ID")
    private String ID = "";
    @SerializedName("AppID")
    private String AppID;
    public SepPaymentModel(){

    }
    /**
     * The amount is stored as passed, with no check that it is numeric or non-null.
     */
    public SepPaymentModel(String amount, String appId){
        this();
        AM = amount;
        AppID = appId;
    }
    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getRequestType() {
        return RequestType;
    }

    public void setRequestType(String requestType) {
        RequestType = requestType;
    }

    public String getAM() {
        return AM;
    }

    public void setAM(String AM) {
        this.AM = AM;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getGovID() {
        return GovID;
    }

    public void setGovID(String govID) {
        GovID = govID;
    }

    public String getSC() {
        return SC;
    }

    public void setSC(String SC) {
        this.SC = SC;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }
}
