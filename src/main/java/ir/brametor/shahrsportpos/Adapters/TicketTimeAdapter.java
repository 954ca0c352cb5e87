/*
 * Shows each TicketTime with an optional title, its date and time span, its price, and a counter.
 * The chosen count per slot lives in a map keyed by time id, kept apart from the list. The add and
 * sub buttons go through change, which applies the minimum buy count and the remaining capacity
 * before storing a count. getQuantities reads the map back in list order for the caller.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.TicketTime;
import ir.brametor.shahrsportpos.databinding.RecyclerTimeItemBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The time slots of a ticket with a count per slot. A slot's count goes from 0 to its minimum
 * buy count and back, and never above its remaining capacity.
 */
public class TicketTimeAdapter extends RecyclerView.Adapter<TicketTimeAdapter.ViewHolder> {
    private final ArrayList<TicketTime> times;
    private final Context context;
    /**
     * Holds only slots with a positive count, because change removes a slot's entry once its count
     * falls to 0.
     */
    private final Map<Integer, Integer> counts = new LinkedHashMap<>();

    public TicketTimeAdapter(ArrayList<TicketTime> times, Context context) {
        this.times = times;
        this.context = context;
    }

    /** Time id to count, only the slots chosen (count above 0), in list order. */
    public Map<Integer, Integer> getQuantities() {
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (TicketTime t : times) {
            // Walking the list rather than the map gives list order and skips ids that are no
            // longer in the list.
            if (counts.containsKey(t.getId())) out.put(t.getId(), counts.get(t.getId()));
        }
        return out;
    }

    private int countOf(TicketTime time) {
        Integer c = counts.get(time.getId());
        return c == null ? 0 : c;
    }

    private void change(TicketTime time, int by) {
        // A minimum buy count of 0 or below is treated as 1, so a single add always picks at least
        // one.
        int min = Math.max(1, time.getMinBuyCount());
        int count = countOf(time) + by;
        // With a minimum of 3: one add from 0 gives 1, which is raised to 3; another add gives 4;
        // a sub from 3 gives 2, which is below the minimum, so the next line drops it to 0.
        if (by > 0) count = Math.max(count, min);
        if (count < min) count = 0;
        // A count over the remaining capacity is rejected and the stored count is left as it was.
        // With capacity 4, an add from 4 does nothing; with capacity 2 and a minimum of 3, the
        // first add is rejected, so that slot can never be chosen.
        if (count > time.getRemainingCapacity()) return;
        if (count == 0) counts.remove(time.getId());
        else counts.put(time.getId(), count);
        // Redraws every row, although only one slot's count changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerTimeItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketTime time = times.get(position);
        holder.binding.timeTitle.setVisibility(TextUtils.isEmpty(time.getTitle()) ? View.GONE : View.VISIBLE);
        holder.binding.timeTitle.setText(time.getTitle());
        // Shows the date followed by the start and end times, joined with Persian "from" and "to"
        // words.
        holder.binding.timeSans.setText(String.format("%s از %s تا %s", time.getTicketDate(), time.getStarTime(), time.getEndTime()));
        String price = FixFormatHelper.NumberFormated(time.getPrice()) + " تومان";
        // The crossed-out price is appended in parentheses only when it exceeds the actual price;
        // for example, 80000 against 100000 shows both, while equal prices show one.
        if (time.getCrossedOutPrice() > time.getPrice()) {
            price += " (" + FixFormatHelper.NumberFormated(time.getCrossedOutPrice()) + ")";
        }
        holder.binding.timePrice.setText(price);
        holder.binding.count.setText(String.valueOf(countOf(time)));
        holder.binding.add.setOnClickListener(v -> change(time, 1));
        holder.binding.sub.setOnClickListener(v -> change(time, -1));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerTimeItemBinding binding;

        ViewHolder(RecyclerTimeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
