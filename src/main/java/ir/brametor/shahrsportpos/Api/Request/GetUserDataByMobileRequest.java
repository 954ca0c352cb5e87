/*
 * Wraps a mobile number as the JSON body of a user lookup.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Helpers.Helper;

public class GetUserDataByMobileRequest {

    @SerializedName("mobile")
    private String Mobile;

    public GetUserDataByMobileRequest(String mobile) {
        // The argument passes through Helper.toEnglishNumbers before storing, so both the JSON and
        // getMobile carry that method's result, not the raw input.
        this.Mobile = Helper.toEnglishNumbers(mobile);
    }

    public String getMobile(){
        return Mobile;
    }

}
