/*
 * Shows coaches in a RecyclerView, one row per Coach displaying its slug, and reports taps on each
 * row's remove button to the listener given at construction. The owner replaces the whole list
 * through submitList, which copies it and redraws every row. The adapter never deletes a coach
 * itself, so the listener must update the owner's data and call submitList again before a removal
 * shows on screen.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;
import java.util.List;

public class CoachAdapter extends RecyclerView.Adapter<CoachAdapter.CoachViewHolder> {

    /**
     * Receives the adapter position of the tapped row, not the Coach, so the receiver must look it
     * up in the same list it last submitted.
     */
    public interface OnCoachRemoveListener {
        void onRemoveClick(int position);
    }

    private List<Coach> coaches = new ArrayList<>();
    private final OnCoachRemoveListener removeListener;

    public CoachAdapter(OnCoachRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void submitList(List<Coach> newList) {
        // Because the list is copied, later changes to the caller's list don't reach the rows
        // until submitList is called again; a null argument throws here.
        this.coaches = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CoachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coach, parent, false);
        return new CoachViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoachViewHolder holder, int position) {
        Coach coach = coaches.get(position);
        holder.bind(coach);
    }

    @Override
    public int getItemCount() {
        return coaches.size();
    }

    class CoachViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageButton btnRemove;

        public CoachViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvCoachName);
            btnRemove = itemView.findViewById(R.id.btnRemoveCoach);
        }

        public void bind(Coach coach) {
            tvName.setText(coach.getSlug());

            btnRemove.setOnClickListener(v -> {
                if (removeListener != null) {
                    // The position is read when the button is clicked rather than captured at bind
                    // time, so it stays correct after rows shift. NO_POSITION shows up while a row
                    // is being removed or the data was just reset, and such clicks are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        removeListener.onRemoveClick(position);
                    }
                }
            });
        }

    }
}
