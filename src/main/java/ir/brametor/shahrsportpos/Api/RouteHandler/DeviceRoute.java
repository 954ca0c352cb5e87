/*
 * Declares Retrofit POST endpoints for device setup and lookups: fetching the highest stored
 * device id, storing a device, reading its classes, and getting a user's locker. Every method
 * sends a request body along with the Authorization header value.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.GetMaxDeviceIdRequest;
import ir.brametor.shahrsportpos.Api.Request.GetOrAssignUserLockerRequest;
import ir.brametor.shahrsportpos.Api.Request.ReadDeviceClassesRequest;
import ir.brametor.shahrsportpos.Api.Request.StoreDeviceRequest;
import ir.brametor.shahrsportpos.Api.Response.GetMaxDeviceIdResponse;
import ir.brametor.shahrsportpos.Api.Response.GetOrAssignUserLockerResponse;
import ir.brametor.shahrsportpos.Api.Response.RollCallRfidResponse;
import ir.brametor.shahrsportpos.Api.Response.StoreDeviceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DeviceRoute {
    @POST("v1/devices/maxId")
    Call<GetMaxDeviceIdResponse> GetMaxDeviceId(@Body GetMaxDeviceIdRequest request, @Header("Authorization") String token);

    @POST("v1/devices/store")
    Call<StoreDeviceResponse> StoreDevice(@Body StoreDeviceRequest request, @Header("Authorization") String token);

    /**
     * Reads device classes, but the reply is decoded as RollCallRfidResponse, the same shape the
     * roll-call routes return.
     */
    @POST("v1/devices/read")
    Call<RollCallRfidResponse> ReadDeviceClasses(@Body ReadDeviceClassesRequest request, @Header("Authorization") String token);

    /**
     * Posts to the active-lockers path, and the reply is mapped to GetOrAssignUserLockerResponse.
     */
    @POST("v1/lockers/getUserActiveLockers")
    Call<GetOrAssignUserLockerResponse> GetOrAssignUserLocker(@Body GetOrAssignUserLockerRequest request, @Header("Authorization") String token);
}
