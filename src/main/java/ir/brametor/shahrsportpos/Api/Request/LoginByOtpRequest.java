/*
 * Carries a mobile number, the one-time code entered for it and an id for an OTP login, with
 * read-only getters.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class LoginByOtpRequest {

    @SerializedName("mobile")
    private String Mobile;

    @SerializedName("code")
    private String Code;

    @SerializedName("id")
    private Integer Id;

    /**
     * Unlike GetUserDataByMobileRequest, the mobile is stored as given, with no digit conversion.
     */
    public LoginByOtpRequest(String mobile, String code, Integer id) {
        this.Mobile = mobile;
        this.Code = code;
        Id = id;
    }

    public Integer getId() {
        return Id;
    }

    public String getMobile(){
        return Mobile;
    }

    public String getCode(){
        return Code;
    }

}
