/*
 * A BaseAdapter in which getItem and getItemId map a row's position straight to the product at
 * that index and to that product's id. getView fills one title per row. The list is used as given,
 * so its order is the row order.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.brametor.shahrsportpos.Models.Product;
import ir.brametor.shahrsportpos.databinding.ItemProductDialogBinding;

import java.util.List;

/**
 * The products offered in the order report's product filter dialog, one title a row; a row's
 * position is the product's index in the list.
 */
public class ProductFilterDialogAdapter extends BaseAdapter {
    private final Context context;
    private final List<Product> products;

    public ProductFilterDialogAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the product's own id, so a list click callback's id argument identifies
        // the product without a lookup.
        return products.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound with bind instead of being inflated again, so scrolling reuses
        // the existing views.
        ItemProductDialogBinding row = convertView == null
                ? ItemProductDialogBinding.inflate(LayoutInflater.from(context), parent, false)
                : ItemProductDialogBinding.bind(convertView);
        row.txtProductTitle.setText(products.get(position).getTitle());
        return row.getRoot();
    }
}
