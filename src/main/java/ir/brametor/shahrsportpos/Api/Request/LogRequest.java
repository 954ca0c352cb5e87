/*
 * Sends an error text and the place it came from as JSON.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class LogRequest {

    @SerializedName("error")
    private String Error;
    @SerializedName("from")
    private String From;

    /**
     * Argument order is from first, then error.
     */
    public LogRequest(String from, String error) {
        Error = error;
        From = from;
    }
}
