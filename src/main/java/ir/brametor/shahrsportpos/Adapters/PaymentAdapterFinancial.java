/*
 * Binds each Payment to an item_payment row that shows the formatted amount and a Persian date
 * string. The row's edit button is wired to report that payment's amount. The adapter only reads
 * the list it is given and has no method to add or remove payments, so the caller changes the list
 * and notifies the adapter itself.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.databinding.ItemPaymentBinding;

import java.util.ArrayList;

/**
 * Lists a contract's payments; the edit button of a row hands that payment's amount to the
 * listener.
 */
public class PaymentAdapterFinancial extends RecyclerView.Adapter<PaymentAdapterFinancial.ViewHolder> {

    public interface OnPaymentChangedListener {
        void onPaymentChanged(long amount);
    }

    private final ArrayList<Payment> payments;
    private final OnPaymentChangedListener listener;

    public PaymentAdapterFinancial(ArrayList<Payment> payments, OnPaymentChangedListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.payments = payments != null ? payments : new ArrayList<>();
        // The listener may be null; the click handler checks it before calling.
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemPaymentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.binding.tvAmount.setText(FixFormatHelper.NumberFormated(payment.getAmount()));
        holder.binding.tvDate.setText(payment.getPaymentDateTimePersianOrCreatedAtPersian());
        // The lambda captures this position's payment, and rebinding a recycled holder replaces
        // the click listener, so a click reports the payment the row currently shows.
        holder.binding.btnEdit.setOnClickListener(v -> {
            // Only the amount is passed, so the listener cannot tell apart two payments of equal
            // amount.
            if (listener != null) listener.onPaymentChanged(payment.getAmount());
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemPaymentBinding binding;

        ViewHolder(ItemPaymentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
