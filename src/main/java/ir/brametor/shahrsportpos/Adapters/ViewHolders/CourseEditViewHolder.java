package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerCourseItemEditBinding;

/**
 * Holds a course row of the edit list (recycler_course_item_edit); the adapter reaches its views through binding.
 */
public class CourseEditViewHolder extends RecyclerView.ViewHolder {
    public RecyclerCourseItemEditBinding binding;

    public CourseEditViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must come from recycler_course_item_edit, or bind throws on a missing view.
        binding = RecyclerCourseItemEditBinding.bind(itemView);
    }
}
