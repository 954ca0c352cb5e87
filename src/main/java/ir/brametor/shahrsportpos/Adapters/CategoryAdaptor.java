/*
 * Binds each Category in the caller's list to an inflated row and forwards taps to the
 * ICategoryItemClick given at construction. The adapter keeps the caller's list reference, not a
 * copy, and has no setter. Changes to that list show only after the caller notifies the adapter.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Interfaces.ICategoryItemClick;
import ir.brametor.shahrsportpos.Models.Category;
import ir.brametor.shahrsportpos.databinding.RecyclerCategoryFieldSportItemBinding;

import java.util.ArrayList;

/**
 * Lists the complex's sport categories by title; a tap reports the category with the flag false.
 */
public class CategoryAdaptor extends RecyclerView.Adapter<CategoryAdaptor.ViewHolder> {
    /**
     * Held by reference and never replaced. It must be non-null, because getItemCount reads its
     * size.
     */
    private final ArrayList<Category> categories;
    private final Context context;
    private final ICategoryItemClick categoryItemClick;

    public CategoryAdaptor(ArrayList<Category> categories, Context context, ICategoryItemClick categoryItemClick) {
        this.categories = categories;
        this.context = context;
        this.categoryItemClick = categoryItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerCategoryFieldSportItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.binding.sportFieldCategory.setText(category.getTitle());
        // The listener sits on fieldItem, not the row root, so only that view reacts. The lambda
        // captures the Category bound now, and rebinding a recycled holder swaps in the new one.
        holder.binding.fieldItem.setOnClickListener(v -> categoryItemClick.onCategoryClicked(category, false));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerCategoryFieldSportItemBinding binding;

        ViewHolder(RecyclerCategoryFieldSportItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
