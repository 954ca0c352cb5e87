/*
 * Binds each reservation report entry to a row with four fields: the buyer's full name, the
 * register date, the contract's total received price in toman, and the course title shown as the
 * ticket title. getData returns the adapter's own list, so callers read exactly the rows being
 * displayed.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Api.Response.TicketReservesReportResponse;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.databinding.RecyclerTicketReportItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket reservation report rows: buyer, date, amount paid and ticket title.
 */
public class TicketReportAdapter extends RecyclerView.Adapter<TicketReportAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<TicketReservesReportResponse.RegisterReportData> reservations;

    public TicketReportAdapter(Context context, ArrayList<TicketReservesReportResponse.RegisterReportData> reservations) {
        this.context = context;
        // The list is stored, not copied, and a null list would make getItemCount throw.
        this.reservations = reservations;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerTicketReportItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketReservesReportResponse.RegisterReportData item = reservations.get(position);
        // Customer, contract and course are read without null checks, so every entry must carry
        // all three.
        holder.binding.tvCustomerName.setText(item.getCustomer().GetFullName());
        holder.binding.tvTicketDate.setText(item.getRegisterDate());
        // The price text ends with a space after the currency word.
        holder.binding.tvTicketPrice.setText(FixFormatHelper.NumberFormated(item.getContract().getTotalReceivedPrice()) + " تومان ");
        holder.binding.tvTicketTitle.setText(item.getCourse().getTitle());
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<TicketReservesReportResponse.RegisterReportData> getData() {
        return reservations;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerTicketReportItemBinding binding;

        ViewHolder(RecyclerTicketReportItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
