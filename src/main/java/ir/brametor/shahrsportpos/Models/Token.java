/*
 * Holds the plainTextToken string from a JSON response, which is null when that key is absent.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Token implements Serializable {
    @SerializedName("plainTextToken")
    private String PlainTextToken;

    public String getPlainTextToken() {
        return PlainTextToken;
    }
}
