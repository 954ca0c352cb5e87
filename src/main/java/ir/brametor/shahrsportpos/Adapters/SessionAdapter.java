package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseSession;
import ir.brametor.shahrsportpos.databinding.ItemSessionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The weekly sessions of a course being defined, one row per session with a remove button; the
 * listener gets the row's position and removes it from the list it owns.
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {

    /**
     * Gets the row's current adapter position. The click handler drops the tap when the position
     * is NO_POSITION, so the listener never receives it.
     */
    public interface OnSessionRemoveListener {
        void onRemoveClick(int position);
    }

    private List<CourseSession> sessions = new ArrayList<>();
    private final OnSessionRemoveListener removeListener;

    public SessionAdapter(OnSessionRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /** Copies the list, so the caller's later changes show only after the next submit. */
    public void submitList(List<CourseSession> newList) {
        this.sessions = new ArrayList<>(newList);
        // Full refresh: removing a row shifts every row after it, so all rows rebind with
        // positions that match the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemSessionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.tvSessionDetail.setText(sessions.get(position).getDisplayText());
        holder.binding.btnRemoveSession.setOnClickListener(v -> {
            // Read at tap time rather than kept from binding, because rows above may have been
            // removed since then. NO_POSITION means the row is leaving the list, so the tap is
            // dropped.
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) removeListener.onRemoveClick(current);
        });
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemSessionBinding binding;

        ViewHolder(ItemSessionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
