package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerCourseItem3Binding;

/**
 * Holds a member's course card in the athlete file (recycler_course_item_3); the adapter reaches its views through binding.
 */
public class CustomerCourseDocViewHolder extends RecyclerView.ViewHolder {
    public RecyclerCourseItem3Binding binding;

    public CustomerCourseDocViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_course_item_3; bind throws if a view it needs is
        // missing.
        binding = RecyclerCourseItem3Binding.bind(itemView);
    }
}
