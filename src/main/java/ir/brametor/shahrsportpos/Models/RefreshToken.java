/*
 * Holds a refresh response as parsed from JSON: the plain token string under plainTextToken and a
 * nested AccessToken under accessToken, each null when its key is missing.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshToken implements Serializable {
    @SerializedName("plainTextToken")
    private String PlainTextToken;

    public String getPlainTextToken() {
        return PlainTextToken;
    }
    @SerializedName("accessToken")
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
