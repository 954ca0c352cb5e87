/*
 * Shows a contract's installments in two layouts, chosen by whether each entry has a payment
 * record. Paid entries show the amount, the payment time and a success-tinted button. Unpaid
 * entries show the amount and due date, with a button that reports the installment's id and amount
 * to IInstallmentPayClicked. getItemViewType picks the layout, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder tells the two apart by holder class.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Adapters.ViewHolders.InstallmentList.InstallmentListCustomAmountViewHolder;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.InstallmentList.InstallmentListPaidViewHolder;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Interfaces.IInstallmentPayClicked;
import ir.brametor.shahrsportpos.Models.InstallmentData;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;

public class InstallmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private static final int VIEW_TYPE_PAID = 1;
    private static final int VIEW_TYPE_PAID_CUSTOM_AMOUNT = 2;
    private boolean maxTwoInstallment;

    private final IInstallmentPayClicked iInstallmentPayClicked;

    private ArrayList<InstallmentData> installmentData;

    /**
     * Replaces the list by reference and rebinds every row. The list must not be null, because
     * getItemCount and getItemViewType both read it.
     */
    public void SetData(ArrayList<InstallmentData> data) {
        this.installmentData = data;
        notifyDataSetChanged();
    }

    public InstallmentListAdapter(ArrayList<InstallmentData> installmentData, Context context, boolean maxTwoInstallment, IInstallmentPayClicked iInstallmentPayClicked) {
        this.installmentData = installmentData;
        this.context = context;
        this.maxTwoInstallment = maxTwoInstallment;
        this.iInstallmentPayClicked = iInstallmentPayClicked;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            RecyclerView.ViewHolder holder = null;
            // Type 1 gets the paid layout and any other value gets the custom-amount layout. The
            // else branch in onBindViewHolder depends on this when it casts without checking.
            if (viewType == VIEW_TYPE_PAID) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_installment_item_paid, parent, false);
                holder = new InstallmentListPaidViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_installment_item_custom_amount, parent, false);
                holder = new InstallmentListCustomAmountViewHolder(view);
            }
            return holder;
        } catch (RuntimeException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InstallmentData data = installmentData.get(position);
        if (holder instanceof InstallmentListPaidViewHolder) {
            InstallmentListPaidViewHolder holderP = (InstallmentListPaidViewHolder) holder;
            holderP.binding.installmentPrice.setText(FixFormatHelper.NumberFormated(data.getAmount()) + " تومان");
            // Shows the payment's own date-time when it is set, and falls back to its creation
            // time when that is null or empty. getPayment is non-null here because getItemViewType
            // chose this layout only for entries that have a payment.
            if (!TextUtils.isEmpty(data.getPayment().getPaymentDateTime())) {
                holderP.binding.installmentDuePay.setText(data.getPayment().getPaymentDateTime());
            } else
                holderP.binding.installmentDuePay.setText(data.getPayment().getCreatedAt());

            // The paid button is tinted with the success colour on every paid row.
            holderP.binding.paidBtn.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.success));
        } else {
            InstallmentListCustomAmountViewHolder holderP = (InstallmentListCustomAmountViewHolder) holder;
            // The id and data are captured by the listener, which is replaced each time the holder
            // is rebound, so a tap always reports the installment bound last.
            final int id = data.getId();
            holderP.binding.installmentPrice.setText(FixFormatHelper.NumberFormated(data.getAmount()) + " تومان");
            holderP.binding.installmentDuePay.setText(data.getDueDate());
            holderP.binding.payCustomAmount.setOnClickListener(v -> {
                iInstallmentPayClicked.installmentPayClicked(id, data.getAmount());
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a payment object gives 1, the paid layout; a null payment gives 2, the
        // custom-amount layout with a pay button.
        return installmentData.get(position).getPayment() != null ? VIEW_TYPE_PAID : VIEW_TYPE_PAID_CUSTOM_AMOUNT;
    }

    @Override
    public int getItemCount() {
        return installmentData.size();
    }


}
