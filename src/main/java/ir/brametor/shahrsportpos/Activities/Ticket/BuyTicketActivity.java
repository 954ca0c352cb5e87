/*
 * Lists the events of the signed-in user's complex and hands the chosen one on to
 * TicketListActivity. onCreate attaches an EventAdapter that starts empty to the RecyclerView,
 * reads the complex id from the stored user data, and then calls LoadEvents. LoadEvents shows a
 * loading dialog, requests the events asynchronously with the access token, and fills the adapter
 * when the response arrives. Each handled outcome of the request closes that dialog. eventClicked
 * runs when a row is tapped, and also automatically when the server returns exactly one event.
 */
package ir.brametor.shahrsportpos.Activities.Ticket;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Adapters.EventAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Response.EventsResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.TicketRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.Event;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityBuyTicketBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyTicketActivity extends BaseActivity {

    //region Properties
    TicketRoute ticketRoute;

    TokenManagerHelper tokenManagerHelper;
    EventAdapter eventAdapter;
    CustomToastManager toastManager;
    int currentComplexId;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on SDK levels from R (API 30) up to but not including VANILLA_ICE_CREAM (API
        // 35); other levels keep the window's default inset handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        ActivityBuyTicketBinding binding = ActivityBuyTicketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        ActivityHelper.HandelTopHeaderButton(BuyTicketActivity.this, binding.ivLogo, binding.backBtn);

        ticketRoute = ApiHelper.GetApi(BuyTicketActivity.this).create(TicketRoute.class);
        tokenManagerHelper = TokenManagerHelper.getInstance(BuyTicketActivity.this);
        toastManager = new CustomToastManager(BuyTicketActivity.this);

        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BuyTicketActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            // The adapter begins with an empty list and is filled later by SetData in the
            // LoadEvents callback; each row tap calls eventClicked.
            eventAdapter = new EventAdapter(new ArrayList<>(), BuyTicketActivity.this, this::eventClicked);

            binding.eventRecycler.setHasFixedSize(true);
            binding.eventRecycler.setLayoutManager(linearLayoutManager);
            binding.eventRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.eventRecycler.setAdapter(eventAdapter);

            // Must be set before LoadEvents, which sends this field as the complex to query.
            currentComplexId = AppUserDataHelper.getInstance(BuyTicketActivity.this).getUserData().getComplexId();

            LoadEvents();
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(BuyTicketActivity.this, e, true);
        }
    }

    private void LoadEvents() {
        // Shown before the request and closed on each handled path below, including the
        // synchronous catch.
        AlertDialog loadingDialog = LoadingDialogHelper.showLoading(BuyTicketActivity.this);

        try {
            ticketRoute.GetEvents(currentComplexId, tokenManagerHelper.getAccessToken()).enqueue(new Callback<EventsResponse>() {
                @Override
                public void onResponse(@NonNull Call<EventsResponse> call, @NonNull Response<EventsResponse> response) {
                    if (response.isSuccessful()) {
                        ArrayList<Event> events = response.body().getEvents();
                        // A successful but empty list only shows an error toast; the adapter keeps
                        // its current, initially empty, data.
                        if (events.isEmpty()) {
                            toastManager.showToast("بلیتی یافت نشد", ToastType.Error);
                        } else {
                            eventAdapter.SetData(events);

                            //if list has only one event, move to next activity
                            if (events.size() == 1) {
                                // With exactly one event the list is still filled first, so
                                // returning from TicketListActivity shows that single row.
                                eventClicked(events.get(0));
                            }
                        }

                        LoadingDialogHelper.closeLoading(loadingDialog);
                    } else {
                        try {
                            // If parsing the error body throws, the catch below shows the crash
                            // toast and closes the dialog.
                            ApiError apiError = ResponseErrorHelper.GetErrorResponse(response);
                            String errorMsg = ResponseErrorHelper.getFirstErrorMessage(apiError, "خطا در خرید بلیت");
                            toastManager.showToast(errorMsg, ToastType.Error);

                            LoadingDialogHelper.closeLoading(loadingDialog);
                        } catch (Exception e) {
                            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                            MyCrashHandler.Log(BuyTicketActivity.this, e, true);

                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EventsResponse> call, @NonNull Throwable t) {
                    // Reached when no HTTP response was obtained, such as on a network error;
                    // non-2xx statuses go to onResponse instead.
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(loadingDialog);
                }
            });
        }catch (RuntimeException e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(BuyTicketActivity.this, e, true);

            LoadingDialogHelper.closeLoading(loadingDialog);
        }
    }

    //region Action
    private void eventClicked(Event event) {
        // The extra keys event_id, event_name and ticket_type are the ones TicketListActivity
        // reads; it falls back to -1 for a missing event_id and 0 for a missing ticket_type.
        Intent intent = new Intent(BuyTicketActivity.this, TicketListActivity.class);
        intent.putExtra("event_id", event.getId());
        intent.putExtra("event_name", event.getName());
        intent.putExtra("ticket_type", event.getTicket_type());
        startActivity(intent);
    }
    //endregion
}
