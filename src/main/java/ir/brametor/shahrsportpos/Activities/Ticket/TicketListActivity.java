/*
 * Fetches the tickets of one event and routes the user to TicketTimesActivity. onCreate reads
 * event_id from the launching intent, keeps it in eventId, and calls LoadTickets, which requests
 * the tickets with the access token while a loading dialog is shown. For ticket_type 2, the times
 * of every ticket are merged into one list and this screen finishes itself. Otherwise the tickets
 * are listed, and a tap or a single result runs TicketClicked. Both routes pass the times through
 * CacheJsonData rather than intent extras, writing them under the name times, which
 * TicketTimesActivity reads back as times.dat.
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

import ir.brametor.shahrsportpos.Adapters.TicketAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Response.EventTicketsResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.TicketRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CacheJsonData;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Ticket;
import ir.brametor.shahrsportpos.Models.TicketTime;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityTicketListBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketListActivity extends BaseActivity {

    //region Properties
    TicketRoute ticketRoute;

    CustomToastManager toastManager;
    TicketAdapter ticketAdapter;
    TokenManagerHelper tokenManagerHelper;
    int eventId;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same SDK range as the other ticket screens: only from API 30 up to but excluding API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        ActivityTicketListBinding binding = ActivityTicketListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        ActivityHelper.HandelTopHeaderButton(TicketListActivity.this, binding.ivLogo, binding.backBtn);

        toastManager = new CustomToastManager(TicketListActivity.this);

        try {
            // Created inside the try here, so a failure building the API client is reported by the
            // crash toast instead of escaping onCreate.
            ticketRoute = ApiHelper.GetApi(TicketListActivity.this).create(TicketRoute.class);

            tokenManagerHelper = TokenManagerHelper.getInstance(TicketListActivity.this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TicketListActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            // Starts empty; LoadTickets fills it only for ticket types other than 2.
            ticketAdapter = new TicketAdapter(new ArrayList<>(), TicketListActivity.this, this::TicketClicked);

            binding.ticketRecycler.setHasFixedSize(true);
            binding.ticketRecycler.setLayoutManager(linearLayoutManager);
            binding.ticketRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.ticketRecycler.setAdapter(ticketAdapter);

            // A missing extra yields -1, which is still sent to the server; the field keeps the id
            // for the eventId extra that both TicketClicked and sendAllTicketToTicketTimesActivity
            // forward.
            eventId = getIntent().getIntExtra("event_id", -1);
            LoadTickets(eventId);
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(TicketListActivity.this, e, true);
        }
    }

    private void LoadTickets(int eventId) {
        AlertDialog loadingDialog = LoadingDialogHelper.showLoading(TicketListActivity.this);

        try {
            ticketRoute.GetEventsTickets(eventId, tokenManagerHelper.getAccessToken()).enqueue(new Callback<EventTicketsResponse>() {
                @Override
                public void onResponse(@NonNull Call<EventTicketsResponse> call, @NonNull Response<EventTicketsResponse> response) {
                    if (response.isSuccessful()) {
                        ArrayList<Ticket> tickets = response.body().getTickets();
                        if (tickets.isEmpty()) {
                            toastManager.showToast("بلیت یافت نشد", ToastType.Error);
                        } else {
                            // Read from the intent BuyTicketActivity built; an absent extra gives
                            // 0, and only the value 2 takes the merged-times route.
                            int ticketType =  getIntent().getIntExtra("ticket_type", 0);

                            if(ticketType == 2){
                                sendAllTicketToTicketTimesActivity(tickets);
                            } else {
                                ticketAdapter.SetData(tickets);

                                // A lone ticket opens its times at once, while the list stays
                                // filled for when the user comes back.
                                if(tickets.size() == 1 )
                                    TicketClicked(tickets.get(0));
                            }
                        }

                        LoadingDialogHelper.closeLoading(loadingDialog);
                    } else {
                        // Only a 404 shows a toast; any other error status just closes the dialog
                        // without a message.
                        if (response.code() == 404) {
                            toastManager.showToast("بلیتی یافت نشد", ToastType.Error);
                        }

                        LoadingDialogHelper.closeLoading(loadingDialog);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EventTicketsResponse> call, @NonNull Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(loadingDialog);
                }
            });
        } catch (RuntimeException e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(TicketListActivity.this, e, true);

            LoadingDialogHelper.closeLoading(loadingDialog);
        }
    }

    //region Action
    private void TicketClicked(Ticket ticket) {
        Intent intent = new Intent(TicketListActivity.this, TicketTimesActivity.class);
        // Written before startActivity so the times are in the cache when
        // TicketTimesActivity.onCreate reads them; that activity reads times.dat by its fixed
        // name, not from this extra.
        CacheJsonData.WriteDataToCache(TicketListActivity.this, "times", ticket.getTimes());
        intent.putExtra("times", "times.dat");
        intent.putExtra("ticketSheba", ticket.getSheba());
        intent.putExtra("mellatAccountId", ticket.getMellatAccountId());
        intent.putExtra("ticketTitle", ticket.getTitle());
        intent.putExtra("eventId", eventId);
        intent.putExtra("eventName", getIntent().getStringExtra("event_name"));
        startActivity(intent);
    }
    //endregion

    private void sendAllTicketToTicketTimesActivity(ArrayList<Ticket> tickets){
        // allTimes receives references to the same TicketTime objects, so titles set in the inner
        // loop after addAll still appear in it. For example, ticket A with two times and ticket B
        // with one give three entries: the first two carry A's title and the third carries B's.
        ArrayList<TicketTime> allTimes = new ArrayList<>();

        for (int i = 0; i < tickets.size(); i++) {
            allTimes.addAll(tickets.get(i).getTimes());

            for (int j = 0; j < tickets.get(i).getTimes().size(); j++) {
                tickets.get(i).getTimes().get(j).setTitle(tickets.get(i).getTitle());
            }
        }

        Intent intent = new Intent(TicketListActivity.this, TicketTimesActivity.class);
        CacheJsonData.WriteDataToCache(TicketListActivity.this, "times", allTimes);
        intent.putExtra("times", "times.dat");
        // The payment and title extras come from the first ticket alone; the list is non-empty
        // here because this method runs only from the non-empty branch of LoadTickets.
        intent.putExtra("ticketSheba", tickets.get(0).getSheba());
        intent.putExtra("mellatAccountId", tickets.get(0).getMellatAccountId());
        intent.putExtra("ticketTitle", tickets.get(0).getTitle());
        intent.putExtra("eventId", eventId);
        intent.putExtra("eventName", getIntent().getStringExtra("event_name"));
        startActivity(intent);

        // Finishing drops this list from the back stack, so going back from the times screen
        // returns to the event list.
        finish();
    }
}
