/*
 * Binds each RollCall to a row showing its Persian date. Type 4 rows get an absence suffix and red
 * text, and every other type gets black text. The list is kept by reference and has no setter, so
 * the caller updates it in place and notifies.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Models.RollCall;
import ir.brametor.shahrsportpos.databinding.RecyclerRollcallItemBinding;

import java.util.ArrayList;

/**
 * A member's roll calls in a course, one date a row; an absence (type 4) is shown in red.
 */
public class RollCallAdapter extends RecyclerView.Adapter<RollCallAdapter.ViewHolder> {
    private final ArrayList<RollCall> rollCalls;

    public RollCallAdapter(ArrayList<RollCall> rollCalls) {
        this.rollCalls = rollCalls;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerRollcallItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RollCall rollCall = rollCalls.get(position);
        // Only type 4 counts as an absence; every other type value looks the same.
        boolean absent = rollCall.getType() == 4;
        holder.binding.textDate.setText(rollCall.getRollCallPersianDate() + (absent ? " (غیبت)" : ""));
        // The colour is set in both cases, because a recycled holder would otherwise keep the red
        // of an earlier absent row.
        holder.binding.textDate.setTextColor(absent ? Color.RED : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return rollCalls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerRollcallItemBinding binding;

        ViewHolder(RecyclerRollcallItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
