/*
 * Turns each Members entry into a row of name, mobile and formatted debt. The list is held by
 * reference with no way to replace it, and rows handle no taps.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Members;
import ir.brametor.shahrsportpos.databinding.RecyclerDebtorMemberItemBinding;

import java.util.ArrayList;

/**
 * The indebted members of one course in the debtor report: name, mobile and overdue debt.
 */
public class MemberDebtAdapter extends RecyclerView.Adapter<MemberDebtAdapter.ViewHolder> {
    /**
     * Must be non-null, because getItemCount reads its size.
     */
    private final ArrayList<Members> members;

    public MemberDebtAdapter(ArrayList<Members> members) {
        this.members = members;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, as the adapter keeps none of its own.
        return new ViewHolder(RecyclerDebtorMemberItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Members member = members.get(position);
        holder.binding.memberName.setText(member.getFullName());
        holder.binding.memberPhone.setText(member.getMobile());
        // The value from getDebtAmount goes through FixFormatHelper.NumberFormated and is wrapped
        // in a Persian debt label and the toman unit, with a space after the unit.
        holder.binding.memberDebt.setText("بدهی: " + FixFormatHelper.NumberFormated(member.getDebtAmount()) + " تومان ");
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerDebtorMemberItemBinding binding;

        ViewHolder(RecyclerDebtorMemberItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
