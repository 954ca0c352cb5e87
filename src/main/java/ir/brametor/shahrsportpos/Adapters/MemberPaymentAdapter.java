/*
 * Shows one payment summary per course member and formats the paid sum and remaining price with
 * FixFormatHelper. Unlike the other adapters here, it keeps its own list, copied in the
 * constructor and again in submitList. Later edits to the caller's list do not reach the screen
 * until submitList is called again.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Api.Response.PaymentOfMemberCourseListResponse;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.databinding.RecyclerMemberPaymentItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per member of a course with what they paid and still owe; the debt icon shows when the
 * member owes the complex from before.
 */
public class MemberPaymentAdapter extends RecyclerView.Adapter<MemberPaymentAdapter.ViewHolder> {
    private List<PaymentOfMemberCourseListResponse.PaymentMemberData> payments;
    private final Context context;

    public MemberPaymentAdapter(List<PaymentOfMemberCourseListResponse.PaymentMemberData> payments, Context context) {
        // A shallow copy: the row objects are shared, but adding to or removing from the caller's
        // list leaves this one unchanged. A null argument throws here.
        this.payments = new ArrayList<>(payments);
        this.context = context;
    }

    /** Replaces the rows with a copy of the given list. */
    public void submitList(List<PaymentOfMemberCourseListResponse.PaymentMemberData> list) {
        this.payments = new ArrayList<>(list);
        // Every row is redrawn, because the new list may differ at any position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerMemberPaymentItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentOfMemberCourseListResponse.PaymentMemberData p = payments.get(position);
        holder.binding.textFullName.setText(p.getCustomer().GetFullName());
        holder.binding.textMobile.setText(p.getCustomer().getMobile());
        holder.binding.textRegisterDate.setText(p.getRegisterDate());
        holder.binding.textTotalAmount.setText(FixFormatHelper.NumberFormated(p.getPaymentSum()));
        holder.binding.textRemainAmount.setText(FixFormatHelper.NumberFormated(p.getTotalRemainPrice()));
        // Boolean.TRUE.equals treats a null flag as false, so the icon shows only when the flag is
        // true. Setting it on every bind stops a recycled row from keeping an old state.
        holder.binding.perviousDept.setVisibility(Boolean.TRUE.equals(p.getHasPervoiusDept()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerMemberPaymentItemBinding binding;

        ViewHolder(RecyclerMemberPaymentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
