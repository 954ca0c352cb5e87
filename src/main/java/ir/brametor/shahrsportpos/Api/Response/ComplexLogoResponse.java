/*
 * Holds the logo string from the logo_b64 key exactly as received.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

public class ComplexLogoResponse {
    @SerializedName("logo_b64")
    private String Logo;
    public String getLogo() {
        return Logo;
    }

}
