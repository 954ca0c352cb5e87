package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerCourseItemReportBinding;

/**
 * Holds an active-class row with its tools (recycler_course_item_report); the adapter reaches its views through binding.
 */
public class CourseListReportViewHolder extends RecyclerView.ViewHolder {
    public RecyclerCourseItemReportBinding binding;

    public CourseListReportViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_course_item_report; bind throws if a view it
        // needs is missing.
        binding = RecyclerCourseItemReportBinding.bind(itemView);
    }
}
