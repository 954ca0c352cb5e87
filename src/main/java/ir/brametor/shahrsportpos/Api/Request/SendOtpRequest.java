/*
 * Wraps one mobile number string, which Gson writes under the mobile key exactly as given.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class SendOtpRequest {
    @SerializedName("mobile")
    private String Mobile;

    public SendOtpRequest(String mobile) {
        this.Mobile = mobile;
    }

    public String getMobile() {
        return Mobile;
    }
}
