package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Helpers.Helper;

/**
 * Body of the complex advertising SMS call: the mobile to send to and the complex whose
 * advertising text it carries. The mobile is sent with English digits.
 */
public class ComplexSendSmsRequest {
    @SerializedName("mobile")
    private String Mobile;

    @SerializedName("complex_id")
    private Integer ComplexId;

    public ComplexSendSmsRequest(String mobile, Integer complexId) {
        // Converted here, so a mobile typed with Persian digits still goes out in English digits,
        // whichever screen builds the request.
        Mobile = Helper.toEnglishNumbers(mobile);
        ComplexId = complexId;
    }
}
