package ir.brametor.shahrsportpos.Adapters.ViewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerFieldSportItemBinding;

/**
 * Holds a sport-field tile (recycler_field_sport_item); the adapter reaches its views through binding.
 */
public class FieldSportViewHolder extends RecyclerView.ViewHolder {
    public RecyclerFieldSportItemBinding binding;

    public FieldSportViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must come from recycler_field_sport_item, or bind throws on a missing view.
        binding = RecyclerFieldSportItemBinding.bind(itemView);
    }
}
