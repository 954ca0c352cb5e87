package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerCourseReportItemBinding;

/**
 * Holds a registration report row (recycler_course_report_item); the adapter reaches its views through binding.
 */
public class CourseReportViewHolder extends RecyclerView.ViewHolder {
    public RecyclerCourseReportItemBinding binding;

    public CourseReportViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_course_report_item; bind throws if a view it
        // needs is missing.
        binding = RecyclerCourseReportItemBinding.bind(itemView);
    }
}
