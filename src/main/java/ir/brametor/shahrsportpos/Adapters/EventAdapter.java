/*
 * Shows each event's name and reports taps through IEventItemClick. SetData swaps the whole list.
 * Otherwise the caller must edit the same list it passed in and then notify.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Interfaces.IEventItemClick;
import ir.brametor.shahrsportpos.Models.Event;
import ir.brametor.shahrsportpos.databinding.RecyclerEventItemBinding;

import java.util.ArrayList;

/**
 * The complex's ticketed events, one card per event; a tap hands the event to the listener.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private ArrayList<Event> events;
    private final Context context;
    private final IEventItemClick listener;

    public EventAdapter(ArrayList<Event> events, Context context, IEventItemClick listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row; the old list is no
     * longer read. A null list would fail on the next getItemCount.
     */
    public void SetData(ArrayList<Event> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerEventItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Event event = events.get(position);
        holder.binding.eventTitle.setText(event.getName());
        // The whole card is clickable. The Event reported is the one captured when this holder was
        // last bound.
        holder.itemView.setOnClickListener(v -> listener.onEventClicked(event));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerEventItemBinding binding;

        ViewHolder(RecyclerEventItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
