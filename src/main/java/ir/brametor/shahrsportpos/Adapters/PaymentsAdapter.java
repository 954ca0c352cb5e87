/*
 * Shows each payment as a row with several fields: the absolute amount, a deposit or withdrawal
 * label chosen by the amount's sign, the type title from PaymentAdapter, the Persian date, and the
 * payment id as its code. The pen icon passes the whole Payment to IEditPaymentClick, so the
 * caller edits it and refreshes the list. The adapter keeps that list by reference, without
 * copying.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Interfaces.IEditPaymentClick;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.databinding.RecyclerPaymentItemBinding;

import java.util.ArrayList;

/**
 * The payments of a membership being edited: amount, type, date and code, a negative amount shown
 * as a withdrawal; the pen of a row hands that payment to the edit listener.
 */
public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.ViewHolder> {
    private final ArrayList<Payment> payments;
    private final Context context;
    private final IEditPaymentClick editPaymentClick;

    public PaymentsAdapter(ArrayList<Payment> payments, Context context, IEditPaymentClick editPaymentClick) {
        this.payments = payments;
        this.context = context;
        this.editPaymentClick = editPaymentClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        return new ViewHolder(RecyclerPaymentItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Payment payment = payments.get(position);
        // The sign is dropped from the number and shown as a label instead; for example, an amount
        // of -200000 shows as 200000 with the withdrawal label.
        holder.binding.textAmount.setText(FixFormatHelper.NumberFormated(Math.abs(payment.getAmount())));
        // Zero counts as a deposit, since only amounts below 0 take the withdrawal label.
        holder.binding.textPayUnpay.setText(payment.getAmount() < 0 ? "برداشت" : "واریز");
        holder.binding.textPaymentType.setText(PaymentAdapter.getPaymentTypeTitle(payment.getType()));
        holder.binding.textPaymentDate.setText(payment.getPaymentDateTimePersianOrCreatedAtPersian());
        holder.binding.textCode.setText(String.valueOf(payment.getId()));
        // The edit listener is called without a null check, so the constructor must receive one.
        holder.binding.penEdit.setOnClickListener(v -> editPaymentClick.onEditPaymentClicked(payment));
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerPaymentItemBinding binding;

        ViewHolder(RecyclerPaymentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
