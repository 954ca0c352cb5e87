/*
 * Lists Complex entries as tappable boxes that show their names, and hands the tapped Complex
 * object to a listener. The list is kept by reference, not copied, and nothing here replaces it,
 * so changes the caller makes to that list only appear after a notify call on this adapter.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ItemComplexBoxBinding;

import java.util.List;

public class ComplexAdapter extends RecyclerView.Adapter<ComplexAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Complex complex);
    }

    private final List<Complex> items;

    private final OnItemClickListener listener;

    public ComplexAdapter(List<Complex> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complex_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Complex item = items.get(position);
        holder.binding.textComplexName.setText(item.getName());
        // The listener is called without a null check, so the constructor needs a non-null
        // listener. The lambda captures this row's Complex, so the object reported is the one
        // bound when the row was last drawn.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemComplexBoxBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view binding is created once per holder and reused on every rebind.
            binding = ItemComplexBoxBinding.bind(itemView);
        }
    }
}
