package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerDebtorCourseItemBinding;

/**
 * Holds a debtor report row, a course with its indebted members (recycler_debtor_course_item); the adapter reaches its views through binding.
 */
public class CourseDebtViewHolder extends RecyclerView.ViewHolder {
    public RecyclerDebtorCourseItemBinding binding;

    public CourseDebtViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_debtor_course_item; bind throws if a view it
        // needs is missing.
        binding = RecyclerDebtorCourseItemBinding.bind(itemView);
    }
}
