/*
 * Shows the times cached by TicketListActivity and turns the user's chosen quantities into a
 * purchase request for FinalPayActivity. onCreate reads the times list from the cache file and
 * passes that same list to a TicketTimeAdapter, which records a quantity per time id. Buy takes
 * that id-to-quantity map and keeps the matching times in their list order. It then forwards the
 * ids, the counts, the chosen times as JSON, and the payment and title extras received from
 * TicketListActivity.
 */
package ir.brametor.shahrsportpos.Activities.Ticket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Adapters.TicketTimeAdapter;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.ArrayHelper;
import ir.brametor.shahrsportpos.Helpers.CacheJsonData;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Models.TicketTime;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityTicketTimesBinding;

import java.util.ArrayList;
import java.util.Map;

public class TicketTimesActivity extends BaseActivity {

    //region Properties
    CustomToastManager toastManager;
    TicketTimeAdapter ticketAdapter;

    /**
     * Loaded from the cache in onCreate and shared with the adapter; Buy filters it by the
     * selected ids.
     */
    ArrayList<TicketTime> times;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        ActivityTicketTimesBinding binding = ActivityTicketTimesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(TicketTimesActivity.this);

        try {
            ActivityHelper.HandelTopHeaderButton(TicketTimesActivity.this, binding.ivLogo, binding.backBtn);

            // Read by this fixed file name, which must match what TicketListActivity writes under
            // the name times.
            times = CacheJsonData.ReadDataFromCache(TicketTimesActivity.this, "times.dat");

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TicketTimesActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            ticketAdapter = new TicketTimeAdapter(times, TicketTimesActivity.this);

            binding.timeRecycler.setHasFixedSize(true);
            binding.timeRecycler.setLayoutManager(linearLayoutManager);
            binding.timeRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.timeRecycler.setAdapter(ticketAdapter);

            // Attached last inside the try, so it is set only when the cached times and the
            // adapter were set up without an exception.
            binding.buyTicket.setOnClickListener(e -> Buy());
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(TicketTimesActivity.this, e, true);
        }
    }

    private void Buy() {
        try {
            Map<Integer, Integer> quantityData = ticketAdapter.getQuantities();

            // When no time has a quantity entry, Buy shows an error toast and does not navigate.
            if (!quantityData.isEmpty()) {

                ArrayList<TicketTime> buyTimes = new ArrayList<>();
                // A time is kept when its id is a key of the map, and the order of the cached list
                // is preserved.
                for (TicketTime t : times) {
                    if (quantityData.containsKey(t.getId())) {
                        buyTimes.add(t);
                    }
                }

                Intent intent = new Intent(TicketTimesActivity.this, FinalPayActivity.class);
                // keySet and values of the same unchanged map iterate in matching order, so
                // times_id[i] pairs with counts[i]; for example, {5=2, 9=1} yields [5, 9] and [2,
                // 1].
                intent.putExtra("times_id", ArrayHelper.IntegerToIntArray(quantityData.keySet().toArray(new Integer[0])));
                intent.putExtra("counts", ArrayHelper.IntegerToIntArray(quantityData.values().toArray(new Integer[0])));
                intent.putExtra("times", new Gson().toJson(buyTimes));
                // These four extras are passed through unchanged from the intent
                // TicketListActivity built.
                intent.putExtra("ticketSheba", getIntent().getStringExtra("ticketSheba"));
                intent.putExtra("mellatAccountId", getIntent().getStringExtra("mellatAccountId"));
                intent.putExtra("ticketTitle", getIntent().getStringExtra("ticketTitle"));
                intent.putExtra("eventName", getIntent().getStringExtra("eventName"));
                startActivity(intent);
            } else {
                toastManager.showToast("یک سانس را انتخاب کنید", ToastType.Error);
            }
        } catch (Exception e) {

            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(TicketTimesActivity.this, e, true);
        }
    }
}
