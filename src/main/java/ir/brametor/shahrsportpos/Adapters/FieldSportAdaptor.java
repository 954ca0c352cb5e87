/*
 * Lists sport fields in a RecyclerView, each row showing the field's name and an icon loaded from
 * its URL. A tap on a row reports that field to IFieldItemClick, always with false as the second
 * argument.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.brametor.shahrsportpos.Adapters.ViewHolders.FieldSportViewHolder;
import ir.brametor.shahrsportpos.Interfaces.IFieldItemClick;
import ir.brametor.shahrsportpos.Models.SportField;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;

public class FieldSportAdaptor extends RecyclerView.Adapter<FieldSportViewHolder> {
    /**
     * Held by reference with no setter, so whoever owns the list must notify the adapter after
     * changing it.
     */
    private ArrayList<SportField> sportFields;
    private Context context;

    private IFieldItemClick fieldItemClick;

    public FieldSportAdaptor(ArrayList<SportField> sportFields, Context context, IFieldItemClick iFieldSportItemClick) {
        this.sportFields = sportFields;
        this.context = context;
        fieldItemClick = iFieldSportItemClick;
    }

    @NonNull
    @Override
    public FieldSportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FieldSportViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_field_sport_item, parent, false);
        holder = new FieldSportViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FieldSportViewHolder holder, int position) {
        SportField field = sportFields.get(position);
        holder.binding.title.setText(field.getName());
        // TextUtils.isEmpty treats a null icon and an empty one alike. Picasso shows the logo
        // while the image loads and if loading fails, and fit() scales the image to the view's
        // size.
        if (!TextUtils.isEmpty(field.getIcon())) {
            Picasso.get().load(field.getIcon()).placeholder(R.drawable.logo).error(R.drawable.logo).fit().into(holder.binding.icon);
        } else {
            // Setting the logo here also replaces any image a recycled row was showing.
            holder.binding.icon.setImageResource(R.drawable.logo);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fieldItemClick.onFieldClicked(field, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sportFields.size();
    }
}
