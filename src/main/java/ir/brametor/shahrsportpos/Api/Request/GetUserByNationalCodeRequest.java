/*
 * Wraps one national code string, stored unchanged under national_code, as the JSON body of a user
 * lookup.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class GetUserByNationalCodeRequest {

    @SerializedName("national_code")
    private String NationalCode;

    public GetUserByNationalCodeRequest(String nationalCode) {
        this.NationalCode = nationalCode;
    }
}
