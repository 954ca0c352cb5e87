/*
 * Print-image request body for Gson, with CompanyName "SEP" and RequestType "PrintBitmap" preset;
 * the image travels as a single string under the Bitmap key, and AppID is passed in by the caller.
 */
package ir.brametor.shahrsportpos.Pos.Models.Sep;

import com.google.gson.annotations.SerializedName;

public class SepPrintBitmapModel {
    @SerializedName("CompanyName")
    private String CompanyName = "SEP";
    @SerializedName("RequestType")
    private String RequestType = "PrintBitmap";
    @SerializedName("Bitmap")
    private String Bitmap;
    @SerializedName("AppID")
    private String AppID;
    public SepPrintBitmapModel(){

    }
    /**
     * The bitmapBase64 argument is stored unchanged under the Bitmap key; no encoding or check
     * happens here, so the string must already be in the form the receiver expects.
     */
    public SepPrintBitmapModel(String bitmapBase64, String appId){
        this();
        Bitmap = bitmapBase64;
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

    public String getBitmap() {
        return Bitmap;
    }

    public void setBitmap(String bitmap) {
        Bitmap = bitmap;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }
}
