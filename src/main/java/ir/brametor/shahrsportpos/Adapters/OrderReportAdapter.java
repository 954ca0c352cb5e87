/*
 * Binds each Order to a card and, during binding, builds its product lines by inflating one child
 * binding per Item into layoutItems. Because those children live in a recycled view, each bind
 * clears them first. getData returns the same list the adapter reads, so edits made through it
 * need a notify to show.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Item;
import ir.brametor.shahrsportpos.Models.Order;
import ir.brametor.shahrsportpos.databinding.RecyclerOrderItemBinding;
import ir.brametor.shahrsportpos.databinding.RecyclerOrderProductItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Order report rows: the buyer, date, status, payment and totals of an order, with a line for
 * each product bought.
 */
public class OrderReportAdapter extends RecyclerView.Adapter<OrderReportAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Order> orders;

    public OrderReportAdapter(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerOrderItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Order order = orders.get(position);
        if (order.getUser() != null) {
            holder.binding.textUserMobile.setText(order.getUser().getMobile());
            // The name shows only when a first name exists. A user with just a last name gets a
            // blank name, while the mobile still shows.
            holder.binding.textUserName.setText(order.getUser().getFirstName() != null ? order.getUser().GetFullName() : "");
        } else {
            // Blanking both fields stops a recycled card from keeping the previous order's buyer.
            holder.binding.textUserMobile.setText("");
            holder.binding.textUserName.setText("");
        }
        holder.binding.txtOrderDate.setText(order.getCreatedAt());
        holder.binding.txtOrderStatus.setText(order.getStatus());
        holder.binding.txtPaidAmount.setText("پرداخت شده: " + FixFormatHelper.NumberFormated(order.getPaidAmount()) + " تومان ");
        holder.binding.txtPaymentGateway.setText(order.getPaymentGateway());
        holder.binding.txtTotalPrice.setText("جمع کل: " + FixFormatHelper.NumberFormated(order.getTotalPrice()) + " تومان ");
        // Without this, a recycled card would keep the previous order's lines and add new ones
        // after them. For example, a card that showed 5 lines and now binds an order of 3 items
        // ends with 3, not 8.
        holder.binding.layoutItems.removeAllViews();
        // With no item list the card has no product lines; the fields above are already set.
        if (order.getItems() == null) return;
        for (Item item : order.getItems()) {
            // Passing true as the last argument attaches the inflated line to layoutItems at once,
            // so only its fields need filling.
            RecyclerOrderProductItemBinding line = RecyclerOrderProductItemBinding.inflate(LayoutInflater.from(context), holder.binding.layoutItems, true);
            line.imgProduct.setVisibility(View.GONE);
            line.txtProductTitle.setText(item.getProduct().getTitle());
            line.txtQuantity.setText("تعداد: " + item.getQuantity());
            line.txtItemTotalPrice.setText(FixFormatHelper.NumberFormated(item.getTotalPrice()) + " تومان ");
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public List<Order> getData() {
        return orders;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerOrderItemBinding binding;

        ViewHolder(RecyclerOrderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
