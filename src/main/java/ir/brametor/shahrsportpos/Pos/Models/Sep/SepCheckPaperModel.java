/*
 * Request body for a paper check: Gson turns it into JSON with CompanyName "SEP" and RequestType
 * "checkPaper", both preset by field initializers, so a new instance is ready to send without any
 * setter call.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepCheckPaperModel {
    @SerializedName("CompanyName")
    private String CompanyName="SEP";
    @SerializedName("RequestType")
    private String RequestType="checkPaper";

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
