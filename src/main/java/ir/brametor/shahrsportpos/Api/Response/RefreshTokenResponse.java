/*
 * Carries the new token read from the JSON key "token", or null when that key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshTokenResponse implements Serializable {
    @SerializedName("token") private String Token;

    public String getToken() {
        return Token;
    }

}
