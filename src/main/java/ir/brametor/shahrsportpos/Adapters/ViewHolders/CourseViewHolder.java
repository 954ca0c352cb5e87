package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerCourseItem2Binding;

/**
 * Holds a course-list row (recycler_course_item_2); the adapter reaches its views through binding.
 */
public class CourseViewHolder extends RecyclerView.ViewHolder {
    public RecyclerCourseItem2Binding binding;

    public CourseViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must come from recycler_course_item_2, or bind throws on a missing view.
        binding = RecyclerCourseItem2Binding.bind(itemView);
    }
}
