/*
 * Settle request body for Gson: CompanyName "SEP" and RequestType "Settle" come from field
 * initializers, and the two-argument constructor stores RefNum and AppID after this() has run.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepSettleModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "Settle";
    @SerializedName("RefNum")
    private String RefNum;
    @SerializedName("AppID")
    private String AppID;

    public SepSettleModel() {

    }

    /**
     * No argument is validated; a null refNum is kept and, under Gson's default settings, the
     * RefNum key is then left out of the JSON.
     */
    public SepSettleModel(String refNum, String appId) {
        this();
        RefNum = refNum;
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

    public String getRefNum() {
        return RefNum;
    }

    public void setRefNum(String refNum) {
        RefNum = refNum;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }
}
