/*
 * Captures the OTP login reply: an access Token under "token", a RefreshToken under
 * "refresh_token", the User under "user", and the Complex entries under "complexes_data". Gson
 * fills each field on its own, so any part the server omits comes back null from its getter.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.Models.RefreshToken;
import ir.brametor.shahrsportpos.Models.Token;
import ir.brametor.shahrsportpos.Models.User;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginByOtpResponse implements Serializable {
    @SerializedName("token")
    private Token TokenData;

    @SerializedName("refresh_token")
    private RefreshToken RefreshTokenData;

    @SerializedName("user")
    private User UserData;

    @SerializedName("complexes_data")
    private ArrayList<Complex> Complexes;

    public RefreshToken getRefreshToken() {
        return RefreshTokenData;
    }

    public Token getToken() {
        return TokenData;
    }

    public User getUser() {
        return UserData;
    }

    public ArrayList<Complex> getComplexes() {
        return Complexes;
    }
}
