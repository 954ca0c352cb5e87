package ir.brametor.shahrsportpos.Adapters.ViewHolders.InstallmentList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerInstallmentItemPaidBinding;

/**
 * Holds a paid installment row (recycler_installment_item_paid); the adapter reaches its views through binding.
 */
public class InstallmentListPaidViewHolder extends RecyclerView.ViewHolder {
    public RecyclerInstallmentItemPaidBinding binding;

    public InstallmentListPaidViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_installment_item_paid; bind throws if any view
        // it needs is missing.
        binding = RecyclerInstallmentItemPaidBinding.bind(itemView);
    }
}
