/*
 * Declares the Retrofit calls for saving POS logs, fetching a complex's logo and loading POS
 * settings. SaveLog and GetComplexLogo send no Authorization header, while GetPosSetting does.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.LogRequest;
import ir.brametor.shahrsportpos.Api.Response.ComplexLogoResponse;
import ir.brametor.shahrsportpos.Api.Response.SettingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SettingRoute {
    @POST("v1/pos/saveLog")
    Call<Object> SaveLog(@Body LogRequest data);

    @GET("v1/setting/getComplexLogo/{complexId}")
    Call<ComplexLogoResponse> GetComplexLogo(@Path("complexId") int complexId);

    /**
     * complex_id goes in the query string, and a null complexId omits the parameter.
     */
    @GET("v1/setting/fromPos")
    Call<SettingResponse> GetPosSetting(@Query("complex_id") Integer complexId, @Header("Authorization") String auth);

}
