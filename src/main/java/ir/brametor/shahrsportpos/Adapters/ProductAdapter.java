package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.brametor.shahrsportpos.Activities.EditCreateProductActivity;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Product;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.RecyclerProductItemBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's products with +/- per product. The basket (product id to quantity) is kept apart
 * from the shown rows, so a product picked before the search text changed stays in it. A long
 * press on a product opens it in EditCreateProductActivity.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private final Context context;
    private List<Product> products;
    private List<Product> shown;
    private String query = "";
    /**
     * The basket is keyed by product id, not by row, so it survives filtering. LinkedHashMap keeps
     * first-pick order, and getQuantities returns that order. A product dropped to zero and picked
     * again moves to the end.
     */
    private final Map<Integer, Integer> quantities = new LinkedHashMap<>();

    public ProductAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        // Both lists are copies of the caller's list. shown starts with every product, matching
        // the empty starting query.
        this.products = new ArrayList<>(products);
        this.shown = new ArrayList<>(products);
    }

    /** Replaces the products; the current search text still applies. */
    public void UpdateData(ArrayList<Product> products) {
        this.products = new ArrayList<>(products);
        // Filtering again rebuilds shown from the new list and notifies; the basket is left as it
        // was.
        filter(query);
    }

    /** Shows the products whose title contains the text or whose barcode is the text. */
    public void filter(String text) {
        // Null becomes empty and surrounding spaces are dropped; an empty query shows every
        // product.
        query = text == null ? "" : text.trim();
        shown = new ArrayList<>();
        for (Product p : products) {
            // The title must contain the text, ignoring case (default-locale lowercasing). The
            // barcode must equal the whole text. A product with no title can still match by
            // barcode.
            if (query.isEmpty() || (p.getTitle() != null && p.getTitle().toLowerCase().contains(query.toLowerCase()))
                    || query.equals(p.getBarcode())) {
                shown.add(p);
            }
        }
        notifyDataSetChanged();
    }

    /** One more of this product in the basket, if it is in the list. */
    public void addProductToBasket(int productId) {
        // Searches the full list, not only the shown rows, so a product hidden by the search text
        // can still be added. An unknown id is ignored.
        for (Product p : products) {
            if (p.getId() == productId) {
                change(productId, 1);
                return;
            }
        }
    }

    /** Product id to quantity, only the products picked (quantity above 0). */
    public Map<Integer, Integer> getQuantities() {
        // A copy, so callers cannot change the basket through it.
        return new LinkedHashMap<>(quantities);
    }

    private void change(int productId, int by) {
        // The quantity never drops below 0. With 1 in the basket, minus gives 0 and removes the
        // entry, so the map never holds zeros. Minus on an unpicked product leaves it out.
        int qty = Math.max(0, quantityOf(productId) + by);
        if (qty == 0) quantities.remove(productId);
        else quantities.put(productId, qty);
        // Rebinds every row, since the product's row may be at any shown position or not shown at
        // all.
        notifyDataSetChanged();
    }

    private int quantityOf(int productId) {
        Integer qty = quantities.get(productId);
        return qty == null ? 0 : qty;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerProductItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = shown.get(position);
        holder.binding.titleText.setText(product.getTitle());
        holder.binding.priceText.setText(FixFormatHelper.NumberFormated(product.getFinalDiscountedPrice()) + " تومان");
        holder.binding.quantityText.setText(String.valueOf(quantityOf(product.getId())));
        // A null or empty image shows the logo. The logo also stands in while loading and when the
        // load fails.
        if (!TextUtils.isEmpty(product.getImage())) {
            Picasso.get().load(product.getImage()).placeholder(R.drawable.logo).error(R.drawable.logo)
                    .into(holder.binding.imageView);
        } else {
            holder.binding.imageView.setImageResource(R.drawable.logo);
        }
        // Rebound on each bind so a recycled row changes its current product.
        holder.binding.plusButton.setOnClickListener(v -> change(product.getId(), 1));
        holder.binding.minusButton.setOnClickListener(v -> change(product.getId(), -1));
        holder.itemView.setOnLongClickListener(v -> {
            // The product goes as an extra, so Product has to be Parcelable or Serializable.
            // Opening the editor leaves the basket unchanged.
            context.startActivity(new Intent(context, EditCreateProductActivity.class).putExtra("product", product));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerProductItemBinding binding;

        ViewHolder(RecyclerProductItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
