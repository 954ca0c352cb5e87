/*
 * For each report entry, the row shows the course title and the customer's full name. It then
 * builds one text line per payment of the entry's contract and hands those lines to the row's
 * nested list through a fresh ArrayAdapter. Type titles come from
 * PaymentAdapter.getPaymentTypeTitle and amounts from FixFormatHelper.NumberFormated. getData
 * exposes the same list the adapter draws from, so changes made through it show after the caller
 * notifies.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Api.Response.ReportPaymentsResponse;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.RecyclerContractPaymentsReportItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment report rows: a member's contract in a course, with a line for each of its payments
 * (amount, payment type and date).
 */
public class PaymentReportAdapter extends RecyclerView.Adapter<PaymentReportAdapter.ViewHolder> {
    private final ArrayList<ReportPaymentsResponse.PaymentsReportData> reportData;
    private final Context context;

    public PaymentReportAdapter(ArrayList<ReportPaymentsResponse.PaymentsReportData> reportData, Context context) {
        // The list is stored as given, not copied, and a null list would make getItemCount throw.
        this.reportData = reportData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerContractPaymentsReportItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReportPaymentsResponse.PaymentsReportData item = reportData.get(position);
        holder.binding.courseTitle.setText(item.getCourse().getTitle());
        holder.binding.customerName.setText(item.getCustomer().GetFullName());
        // Each line reads as the formatted amount, then " تومان - ", the payment type title, " - "
        // and the Persian payment or creation date.
        List<String> lines = new ArrayList<>();
        // A contract whose payments list is null yields no lines, so the nested list is empty
        // rather than throwing.
        if (item.getContract().getPayments() != null) {
            for (Payment payment : item.getContract().getPayments()) {
                lines.add(FixFormatHelper.NumberFormated(payment.getAmount()) + " تومان - "
                        + PaymentAdapter.getPaymentTypeTitle(payment.getType()) + " - "
                        + payment.getPaymentDateTimePersianOrCreatedAtPersian());
            }
        }
        // A new ArrayAdapter is set on every bind, so a recycled holder's nested list never keeps
        // the lines of the entry it showed before.
        holder.binding.payments.setAdapter(new ArrayAdapter<>(context, R.layout.listview_payment_report_item, lines));
    }

    @Override
    public int getItemCount() {
        return reportData.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ReportPaymentsResponse.PaymentsReportData> getData() {
        return reportData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerContractPaymentsReportItemBinding binding;

        ViewHolder(RecyclerContractPaymentsReportItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
