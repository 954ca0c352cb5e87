/*
 * Holds only the token expiry, read from the JSON key expires_at and kept as an unparsed string.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccessToken implements Serializable {

    @SerializedName("expires_at")
    private String ExpiresAt;

    public String getExpiresAt() {
        return ExpiresAt;
    }

}
