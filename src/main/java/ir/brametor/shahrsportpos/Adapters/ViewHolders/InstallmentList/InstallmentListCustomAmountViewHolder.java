package ir.brametor.shahrsportpos.Adapters.ViewHolders.InstallmentList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.databinding.RecyclerInstallmentItemCustomAmountBinding;

/**
 * Holds an unpaid installment row with its pay button (recycler_installment_item_custom_amount); the adapter reaches its views through binding.
 */
public class InstallmentListCustomAmountViewHolder extends RecyclerView.ViewHolder {
    public RecyclerInstallmentItemCustomAmountBinding binding;

    public InstallmentListCustomAmountViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must be inflated from recycler_installment_item_custom_amount. bind throws if
        // the pay button or another view it needs is missing.
        binding = RecyclerInstallmentItemCustomAmountBinding.bind(itemView);
    }
}
