/*
 * Binds each Payment to a dialog row and turns the numeric status into a paid or unpaid label. The
 * numeric type becomes a title through getPaymentTypeTitle, which is static and holds no state, so
 * it works without an adapter instance.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.databinding.RecyclerPaymentItemDilaogBinding;

import java.util.ArrayList;

/**
 * Payment rows of a contract (amount, date, type and whether it was paid); the receipts
 * (PosUtils) also use its type titles.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {
    private final ArrayList<Payment> payments;

    public PaymentAdapter(ArrayList<Payment> payments) {
        this.payments = payments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerPaymentItemDilaogBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Payment payment = payments.get(position);
        // The amount is formatted by FixFormatHelper.NumberFormated with no currency word, unlike
        // the report adapters.
        holder.binding.textAmount.setText(FixFormatHelper.NumberFormated(payment.getAmount()));
        holder.binding.textDate.setText(payment.getPaymentDateTimePersianOrCreatedAtPersian());
        holder.binding.textGateway.setText(getPaymentTypeTitle(payment.getType()));
        // Only status 1 counts as paid. Any other value, such as 0 or 2, shows the unpaid label.
        holder.binding.textStatus.setText(payment.getStatus() == 1 ? "پرداخت شده" : "پرداخت نشده");
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerPaymentItemDilaogBinding binding;

        ViewHolder(RecyclerPaymentItemDilaogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Title of a payment type code, the same codes as the registration receipt.
     */
    public static String getPaymentTypeTitle(int type) {
        // Codes 0 through 11 each have a title, and any other code, such as 12 or -1, gets the
        // unknown label. Codes 3, 4, 8 and 9 share the cash title, so that title cannot be traced
        // back to a single code.
        switch (type) {
            case 0:
                return "پرداخت آنلاین";
            case 1:
                return "پرداخت اعتباری";
            case 2:
                return "ارسال لینک پرداخت";
            case 3:
            case 4:
            case 8:
            case 9:
                return "پرداخت نقدی";
            case 5:
                return "دستگاه پوز";
            case 6:
                return "پرداخت جایگزین آنلاین";
            case 7:
                return "جایگزین لینک پرداخت";
            case 10:
                return "واریز انتقالی";
            case 11:
                return "کارت به کارت";
            default:
                return "نامشخص";
        }
    }
}
