/*
 * Shows each Ticket's title and age range and sends a tapped ticket to ITicketItemClick. SetData
 * swaps in a new list reference and redraws everything. The list is never copied, so later
 * in-place changes show only after the caller notifies.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Interfaces.ITicketItemClick;
import ir.brametor.shahrsportpos.Models.Ticket;
import ir.brametor.shahrsportpos.databinding.RecyclerTicketItemBinding;

import java.util.ArrayList;

/**
 * The tickets of one event with their age range; a tap hands the ticket to the listener.
 */
public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {
    private ArrayList<Ticket> tickets;
    private final Context context;
    private final ITicketItemClick listener;

    public TicketAdapter(ArrayList<Ticket> tickets, Context context, ITicketItemClick listener) {
        this.tickets = tickets;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, which rebinds every row without item
     * animations.
     */
    public void SetData(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerTicketItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Ticket ticket = tickets.get(position);
        holder.binding.ticketTitle.setText(ticket.getTitle());
        // An age range of 0 means the ticket is for every age.
        holder.binding.ticketAge.setVisibility(ticket.getAgeRange() == 0 ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden, so a recycled row that turns visible again
        // shows its own range.
        holder.binding.ticketAge.setText("رده سنی: " + ticket.getAgeRange());
        // The listener is called without a null check, so the constructor must receive one.
        holder.itemView.setOnClickListener(v -> listener.onTicketClicked(ticket));
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerTicketItemBinding binding;

        ViewHolder(RecyclerTicketItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
