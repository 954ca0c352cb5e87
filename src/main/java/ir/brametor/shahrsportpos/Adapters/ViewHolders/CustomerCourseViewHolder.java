package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerCourseItemBinding;

/**
 * Holds a member's course row, title only (recycler_course_item); the adapter reaches its views through binding.
 */
public class CustomerCourseViewHolder extends RecyclerView.ViewHolder {
    public RecyclerCourseItemBinding binding;

    public CustomerCourseViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must come from recycler_course_item, or bind throws on a missing view.
        binding = RecyclerCourseItemBinding.bind(itemView);
    }
}
