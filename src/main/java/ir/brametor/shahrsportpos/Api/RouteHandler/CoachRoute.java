/*
 * Declares Retrofit POST endpoints for roll calls: marking attendance by RFID tag or by user, and
 * fetching per-user, per-class and per-complex reports. Each method sends a request body plus the
 * Authorization header value, and returns an unexecuted Call that the caller runs with execute or
 * enqueue.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.RollCallClassReportRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallComplexReportRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallReportRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallRfidRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallUserRequest;
import ir.brametor.shahrsportpos.Api.Response.RollCallReportResponse;
import ir.brametor.shahrsportpos.Api.Response.RollCallRfidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CoachRoute {
    @POST("v1/roll_calls/rfid")
    Call<RollCallRfidResponse> RollCallRfid(@Body RollCallRfidRequest request, @Header("Authorization") String token);

    /**
     * Shares RollCallRfidResponse with the RFID route, so both attendance results are read the
     * same way.
     */
    @POST("v1/roll_calls/user")
    Call<RollCallRfidResponse> RollCallUser(@Body RollCallUserRequest request, @Header("Authorization") String token);

    @POST("v1/roll_calls/getUserRollCalls")
    Call<RollCallReportResponse> RollCallReport(@Body RollCallReportRequest request, @Header("Authorization") String token);

    /**
     * Class and complex reports are typed as a raw String rather than a mapped response, so the
     * caller must decode them.
     */
    @POST("v1/roll_calls/getDataReport")
    Call<String> RollCallClassReport(@Body RollCallClassReportRequest request, @Header("Authorization") String token);

    @POST("v1/roll_calls/getDataReportByComplex")
    Call<String> RollCallComplexReport(@Body RollCallComplexReportRequest request, @Header("Authorization") String token);
}
