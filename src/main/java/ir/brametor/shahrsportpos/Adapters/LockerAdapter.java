/*
 * Draws lockers as cells whose icon follows the numeric status and routes taps and long taps to
 * ILockerItemClick. setItems swaps the rows and leaves notifying to the caller. setStatus edits
 * the shown Locker in place and redraws only its cell. Positions handed out on taps come from the
 * holder at tap time, so they fit straight back into setStatus.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Enums.LockerStatus;
import ir.brametor.shahrsportpos.Interfaces.ILockerItemClick;
import ir.brametor.shahrsportpos.Models.Locker;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.RecyclerLockerItemBinding;

/**
 * The locker grid: one cell per locker with its number and the icon of its status. A tap or a
 * long tap hands the locker and its position in the shown list to the listener.
 */
public class LockerAdapter extends RecyclerView.Adapter<LockerAdapter.ViewHolder> {
    private List<Locker> lockers;
    private final Context context;
    private final ILockerItemClick listener;

    public LockerAdapter(ArrayList<Locker> lockers, Context context, ILockerItemClick listener) {
        this.lockers = lockers;
        this.context = context;
        this.listener = listener;
    }

    /** Shows these lockers (the caller notifies). */
    public void setItems(List<Locker> lockers) {
        this.lockers = lockers;
    }

    /** A status the server accepted: the shown locker takes it and its cell is redrawn. */
    public void setStatus(int position, int status) {
        // Guards against a stale position, such as -1 from getAdapterPosition when the row is not
        // laid out, or an index past the end after setItems shrank the list. Such a call changes
        // nothing.
        if (position < 0 || position >= lockers.size()) return;
        lockers.get(position).setStatus(status);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerLockerItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Locker locker = lockers.get(position);
        holder.binding.title.setText(String.valueOf(locker.getNumber()));
        holder.binding.icon.setImageResource(iconOf(locker.getStatus()));
        // getAdapterPosition is read on each tap rather than captured at bind, so it stays correct
        // after rows move. Both gestures pass the same trailing false.
        holder.itemView.setOnClickListener(v -> listener.onFieldClicked(locker, holder.getAdapterPosition(), false));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onFieldLongClicked(locker, holder.getAdapterPosition(), false);
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return true;
        });
    }

    /**
     * Tests each LockerStatus value in turn. A status matching none of INUSE, RESERVED, BROKEN or
     * REPAIR, including any unknown code, draws the empty icon.
     */
    private static int iconOf(int status) {
        if (status == LockerStatus.INUSE.getValue()) return R.drawable.locker_inuse;
        if (status == LockerStatus.RESERVED.getValue()) return R.drawable.locker_reserved;
        if (status == LockerStatus.BROKEN.getValue()) return R.drawable.locker_broken;
        if (status == LockerStatus.REPAIR.getValue()) return R.drawable.locker_repair;
        return R.drawable.locker_empty;
    }

    @Override
    public int getItemCount() {
        return lockers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerLockerItemBinding binding;

        ViewHolder(RecyclerLockerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
