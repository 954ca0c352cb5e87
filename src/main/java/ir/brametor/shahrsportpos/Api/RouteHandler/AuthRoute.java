/*
 * Declares the Retrofit endpoints for signing in: an OTP code is requested, then sent back to log
 * in, and a held token can later be exchanged for a fresh one.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.LoginByOtpRequest;
import ir.brametor.shahrsportpos.Api.Request.SendOtpRequest;
import ir.brametor.shahrsportpos.Api.Response.LoginByOtpResponse;
import ir.brametor.shahrsportpos.Api.Response.RefreshTokenResponse;
import ir.brametor.shahrsportpos.Api.Response.SendOtpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthRoute {
    @POST("v1/send_otp_code")
    Call<SendOtpResponse> SendLoginOtp(@Body SendOtpRequest request);

    @POST("v1/login_by_otp")
    Call<LoginByOtpResponse> LoginByOtp(@Body LoginByOtpRequest request);

    /**
     * Sends no body; the token string is passed as the Authorization header exactly as the caller
     * gives it.
     */
    @POST("v1/auth/refresh-token")
    Call<RefreshTokenResponse> RefreshToken(@Header("Authorization") String token);
}
