/*
 * Declares Retrofit endpoints for sales: listing products for a complex, fetching one product by
 * id, finalizing an order, and pulling an order report over a date range. The read routes use GET
 * with query or path values, while finalizing posts a body.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.FinalizeOrderRequest;
import ir.brametor.shahrsportpos.Api.Response.GetProductResponse;
import ir.brametor.shahrsportpos.Api.Response.OrderReportResponse;
import ir.brametor.shahrsportpos.Api.Response.ProductResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductRoute {
    /**
     * Retrofit leaves a query parameter out of the URL when its boxed value is null, so complexId
     * or loadMaster can be omitted.
     */
    @GET("v1/product/getProducts")
    Call<ProductResponse> GetProducts(@Query("complex_id") Integer complexId,@Query("load_master")Boolean loadMaster, @Header("Authorization") String token);

    @GET("v1/product/getProduct/{id}")
    Call<GetProductResponse> GetProduct(@Path("id") int id, @Header("Authorization") String token);

    /**
     * With Void, any response body is discarded, so the caller can only check the HTTP status.
     */
    @POST("v1/order/finalizeOrder")
    Call<Void> FinalizeOrder(@Body FinalizeOrderRequest request,@Header("Authorization") String token);

    /**
     * complexId is primitive and always sent, while a null productId drops that filter; the date
     * strings go into the query as given.
     */
    @GET("v1/order/getOrderReport")
    Call<OrderReportResponse> GetOrderReport(@Query("complex_id")   int complexId,
                                             @Query("start_date")   String  startDate,
                                             @Query("end_date")     String  endDate,
                                             @Query("product_id")   Integer productId,
                                             @Header("Authorization") String authorization);
}
