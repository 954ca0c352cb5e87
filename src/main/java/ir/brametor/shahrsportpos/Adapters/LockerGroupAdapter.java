/*
 * Turns each LockerGroup into a row showing its name and reports the tapped group through a nested
 * listener interface. The group list is held by reference and cannot be replaced, so updates go
 * into the caller's list followed by a notify.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ir.brametor.shahrsportpos.Models.LockerGroup;
import ir.brametor.shahrsportpos.databinding.ItemLockergroupBoxBinding;

/**
 * The locker groups to filter the grid by, one row each; a tap hands the group to the listener.
 */
public class LockerGroupAdapter extends RecyclerView.Adapter<LockerGroupAdapter.ViewHolder> {

    /**
     * Implemented by the hosting screen to learn which group was picked.
     */
    public interface OnLockerGroupClickListener {
        void onLockerGroupClick(LockerGroup lockerGroup);
    }

    private final ArrayList<LockerGroup> groups;
    private final OnLockerGroupClickListener listener;

    public LockerGroupAdapter(ArrayList<LockerGroup> groups, OnLockerGroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter keeps no Context of its own.
        return new ViewHolder(ItemLockergroupBoxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LockerGroup group = groups.get(position);
        holder.binding.textGroupTitle.setText(group.getName());
        // The group captured at bind is the one reported, so a recycled row reports whichever
        // group it last showed.
        holder.itemView.setOnClickListener(v -> listener.onLockerGroupClick(group));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemLockergroupBoxBinding binding;

        ViewHolder(ItemLockergroupBoxBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
