/*
 * Reversal request body for Gson with CompanyName "SEP" and RequestType "Reversal" preset; RefNum
 * and AppID are supplied by the caller through the constructor or setters.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepReversalModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "Reversal";
    /**
     * Uses the same key and type as the settle and print-reference requests, so one reference
     * number string can be passed to each of them unchanged.
     */
    @SerializedName("RefNum")
    private String RefNum;
    @SerializedName("AppID")
    private String AppID;

    public SepReversalModel(){

    }
    public SepReversalModel(String refNum, String appId){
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
