/*
 * Binds MemberData rows from a course member list and reads the nested customer for name and
 * mobile. The mode chosen at construction picks one of two holder types in onCreateViewHolder.
 * onBindViewHolder branches on the holder's class rather than on mode, so binding and layout
 * always agree. SetData swaps the list reference and redraws all rows.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.databinding.RecyclerMemberItemBinding;
import ir.brametor.shahrsportpos.databinding.RecyclerSimpleMemberItemBinding;

import java.util.ArrayList;

/**
 * Members of a course. Mode 0 shows the full row (name, mobile, birth and register dates), mode 1
 * the short row of name and mobile that the SMS screen lists.
 */
public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<MemberCourseListResponse.MemberData> members;
    /**
     * Fixed for the adapter's life. A value of 1 selects the short row; every other value, such as
     * 0 or 2, selects the full row.
     */
    private final int mode;

    public MemberAdapter(Context context, ArrayList<MemberCourseListResponse.MemberData> members, int mode) {
        this.context = context;
        this.members = members;
        this.mode = mode;
    }

    /** Replaces the list reference, as CourseAdapter.SetData does. */
    public void SetData(ArrayList<MemberCourseListResponse.MemberData> data) {
        this.members = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType is ignored because every row in one adapter uses the same layout.
        if (mode == 1)
            return new SimpleHolder(RecyclerSimpleMemberItemBinding.inflate(inflater, parent, false));
        return new FullHolder(RecyclerMemberItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MemberCourseListResponse.MemberData member = members.get(position);
        // getCustomer must return a non-null User, since both branches read its name and mobile
        // without a check.
        User customer = member.getCustomer();
        // Branching on the holder's class keeps each bind matched to the layout inflated for that
        // holder.
        if (holder instanceof SimpleHolder) {
            RecyclerSimpleMemberItemBinding b = ((SimpleHolder) holder).binding;
            b.txtCustomerName.setText(customer.GetFullName());
            b.txtPhoneValue.setText(customer.getMobile());
        } else {
            RecyclerMemberItemBinding b = ((FullHolder) holder).binding;
            b.txtCustomerName.setText(customer.GetFullName());
            b.txtPhoneValue.setText(customer.getMobile());
            // Only the full row has fields for the dates. The birth date comes from the customer,
            // the register date from the membership entry.
            b.txtBirthYearValue.setText(customer.getPersianBirthDate());
            b.txtRegisterValue.setText(member.getRegisterDate());
            // The membership editor is not reached from this list, as on the athlete file's rows.
            b.editFanatical.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class FullHolder extends RecyclerView.ViewHolder {
        final RecyclerMemberItemBinding binding;

        FullHolder(RecyclerMemberItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        final RecyclerSimpleMemberItemBinding binding;

        SimpleHolder(RecyclerSimpleMemberItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
