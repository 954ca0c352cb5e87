/*
 * Request body with RequestType "Tashim", built like the sale request but with a TashimParam key
 * added and no ID key. Gson writes each field under its annotated name. CompanyName, RequestType,
 * paymentType, GovID and SC start from initializers, and the three-argument constructor fills AM,
 * TashimParam and AppID.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepTashimModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";

    @SerializedName("RequestType")
    private String RequestType = "Tashim";
    @SerializedName("AM")
    private String AM;
    /**
     * Holds the tashimParam argument as one string; its format is neither built nor checked here.
     */
    @SerializedName("TashimParam")
    private String TashimParam;
    @SerializedName("paymentType")
    private String paymentType = "CARD";
    @SerializedName("GovID")
    private String GovID = "";
    @SerializedName("SC")
    private String SC = "";
    @SerializedName("AppID")
    private String AppID;

    public SepTashimModel() {

    }

    /**
     * The total goes into AM, the same key the sale request uses for its amount, so the figure is
     * sent in the same place in both requests.
     */
    public SepTashimModel(String totalAmount, String tashimParam, String appId) {
        this();
        AM = totalAmount;
        TashimParam = tashimParam;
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

    public String getTashimParam() {
        return TashimParam;
    }

    public void setTashimParam(String tashimParam) {
        TashimParam = tashimParam;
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

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }
}
