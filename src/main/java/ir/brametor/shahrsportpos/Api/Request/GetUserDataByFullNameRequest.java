/*
 * Wraps a full-name search string for a user lookup; unlike most requests here its JSON key is
 * camelCase fullName.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class GetUserDataByFullNameRequest {

    @SerializedName("fullName")
    private String FullName;

    public GetUserDataByFullNameRequest(String fullName) {
        this.FullName = fullName;
    }

    public String getFullName(){
        return FullName;
    }

}
