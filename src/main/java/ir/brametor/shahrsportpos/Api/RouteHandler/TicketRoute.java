/*
 * Declares the Retrofit calls for listing a complex's events, listing the tickets of one event and
 * reserving a ticket, each with an Authorization header. Callers typically use the event id from
 * GetEvents as the path value for GetEventsTickets.
 */
package ir.brametor.shahrsportpos.Api.RouteHandler;

import ir.brametor.shahrsportpos.Api.Request.ReserveTicketRequest;
import ir.brametor.shahrsportpos.Api.Response.EventTicketsResponse;
import ir.brametor.shahrsportpos.Api.Response.EventsResponse;
import ir.brametor.shahrsportpos.Api.Response.ReserveTicketResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TicketRoute {
    @GET("v1/tickets/getEvents")
    Call<EventsResponse> GetEvents(@Query("complex_id") Integer complex_id, @Header("Authorization") String auth);


    /**
     * A null event_id makes Retrofit throw IllegalArgumentException when the Call is built, since
     * path values cannot be null.
     */
    @GET("v1/tickets/getEventTickets/{event}")
    Call<EventTicketsResponse> GetEventsTickets(@Path("event") Integer event_id, @Header("Authorization") String auth);

    /**
     * Uses the v2 prefix, unlike every other path in these interfaces.
     */
    @POST("v2/tickets/reserveTicket")
    Call<ReserveTicketResponse> ReserveTicket(@Body ReserveTicketRequest data, @Header("Authorization") String auth);

}
