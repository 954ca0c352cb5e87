/*
 * Copies the given users and shows each one's full name and national code, passing a tapped member
 * to IUserItemClick. The attendance flag is fixed at construction. When it is on, the nfc image
 * view shows a fingerprint icon whose click goes to IAttendanceUserSetClicked; when it is off,
 * that view is hidden. setData swaps in a fresh copy and redraws.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Interfaces.IAttendanceUserSetClicked;
import ir.brametor.shahrsportpos.Interfaces.IUserItemClick;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.RecyclerUserItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Member search results, one row per member with name and national code; a tap on a row hands
 * the member to the listener. With attendance on, each row also shows a fingerprint action that
 * hands the member to the attendance listener (enrolment on the terminals).
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private List<User> users;
    private final Context context;
    private final IUserItemClick listener;
    private final boolean attendanceEnabled;
    private final IAttendanceUserSetClicked attendanceListener;

    public UserAdapter(List<User> users, Context context, IUserItemClick listener) {
        // The short constructor turns attendance off and passes no attendance listener, which the
        // bind never reads while the flag is off.
        this(users, context, listener, false, null);
    }

    public UserAdapter(List<User> users, Context context, IUserItemClick listener,
                       boolean attendanceEnabled, IAttendanceUserSetClicked attendanceListener) {
        // Because the list is copied, changes to the caller's list do not reach the rows until
        // setData is called.
        this.users = new ArrayList<>(users);
        this.context = context;
        this.listener = listener;
        this.attendanceEnabled = attendanceEnabled;
        this.attendanceListener = attendanceListener;
    }

    /** Replaces the rows with a copy of the given list. */
    public void setData(List<User> users) {
        this.users = new ArrayList<>(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerUserItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = users.get(position);
        holder.binding.fullname.setText(user.GetFullName());
        holder.binding.nationalCode.setText(user.getNationalCode());
        if (attendanceEnabled) {
            // The nfc view is reused for the fingerprint action, so its icon is set here.
            holder.binding.nfc.setImageResource(R.drawable.fingerprint);
            holder.binding.nfc.setVisibility(View.VISIBLE);
            holder.binding.nfc.setOnClickListener(v -> attendanceListener.onAttendanceClicked(user));
        } else {
            // Every row takes the same branch, since the flag cannot change after construction.
            holder.binding.nfc.setVisibility(View.GONE);
        }
        // The user info view is hidden on every row of this list.
        holder.binding.userInfoShow.setVisibility(View.GONE);
        // The row listener is called without a null check, so a non-null listener must be passed.
        holder.itemView.setOnClickListener(v -> listener.onUserClicked(user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerUserItemBinding binding;

        ViewHolder(RecyclerUserItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
