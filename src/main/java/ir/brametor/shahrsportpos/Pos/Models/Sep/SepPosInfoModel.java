/*
 * Request body for merchant information: Gson writes only CompanyName "SEP" and RequestType
 * "getMerchantInfo", and both are preset, so a bare instance is a complete request.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepPosInfoModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "getMerchantInfo";

    /**
     * Needs no body because both fields are already set by their initializers.
     */
    public SepPosInfoModel(){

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
}
