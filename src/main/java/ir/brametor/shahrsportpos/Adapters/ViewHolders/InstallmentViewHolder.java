package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerInstallmentCourseItemBinding;

/**
 * Holds a course row with debt (recycler_installment_course_item); the adapter reaches its views through binding.
 */
public class InstallmentViewHolder extends RecyclerView.ViewHolder {
    public RecyclerInstallmentCourseItemBinding binding;

    public InstallmentViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_installment_course_item; bind throws if a view
        // it needs is missing.
        binding = RecyclerInstallmentCourseItemBinding.bind(itemView);
    }
}
