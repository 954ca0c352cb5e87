/*
 * Text print request body serialized with Gson: CompanyName "SEP" and RequestType "PrintString"
 * are preset, while Text and AppID come from the two-argument constructor or the setters.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepPrintStringModel {

    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "PrintString";
    @SerializedName("Text")
    private String Text;
    @SerializedName("AppID")
    private String AppID;
    public SepPrintStringModel(){

    }
    /**
     * Text is kept exactly as passed, line breaks included; Gson escapes such characters when it
     * writes the JSON string.
     */
    public SepPrintStringModel(String text, String appId){
        this();
        Text = text;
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

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }
}
