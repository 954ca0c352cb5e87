/*
 * Request body with RequestType "PrintReferenceNumber": Gson writes CompanyName "SEP",
 * RequestType, RefNum and AppID under the keys in their annotations, with the first two preset and
 * the last two from the constructor or setters.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepPrintRefNumModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "PrintReferenceNumber";
    @SerializedName("RefNum")
    private String RefNum;
    @SerializedName("AppID")
    private String AppID;

    public SepPrintRefNumModel(){

    }
    /**
     * Both values are stored as given; a null refNum or appId does not fail here but leaves that
     * key out of Gson's default output.
     */
    public SepPrintRefNumModel(String refNum, String appId){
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
