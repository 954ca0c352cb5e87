/*
 * Reads only the "success" flag; as a primitive boolean, a missing key reads as false.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

public class LockerAllocationResponse {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

}
