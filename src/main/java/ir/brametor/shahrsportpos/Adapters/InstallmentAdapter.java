/*
 * Lists a customer's courses with the amount still owed and the start date. Each row's pay button
 * opens InstallmentListActivity for that course's contract. The customer's name and phone are
 * fixed for the adapter and go with every row's intent. A null list passed to the constructor or
 * to setData becomes an empty list, so the list is never null when getItemCount or
 * onBindViewHolder reads it.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Activities.Installment.InstallmentListActivity;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.InstallmentViewHolder;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;
import java.util.List;

public class InstallmentAdapter extends RecyclerView.Adapter<InstallmentViewHolder> {
    private final Context context;
    private List<CustomerCourse> courses;
    private final String fullname;
    private final String phone;

    public InstallmentAdapter(List<CustomerCourse> courses, Context context, String fullname, String phone) {
        this.courses = courses != null ? courses : new ArrayList<>();
        this.context = context;
        this.fullname = fullname;
        this.phone = phone;
    }

    public void setData(List<CustomerCourse> courses) {
        this.courses = courses != null ? courses : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InstallmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_installment_course_item, parent, false);
        return new InstallmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InstallmentViewHolder holder, int position) {
        CustomerCourse course = courses.get(position);
        holder.binding.courseTitle.setText(course.getTitle());
        // The amount owed is worked out here as total cost minus amount received. For example,
        // 1000000 - 400000 shows 600000 formatted, then the word for toman and the course start
        // date.
        holder.binding.payBtn.setText(String.format("%s تومان - %s", FixFormatHelper.NumberFormated(course.getContract().getTotalCostForCustomer() - course.getContract().getTotalReceivedPrice()), course.getMember().getStartCourseDate()));
        holder.binding.payBtn.setOnClickListener(v -> {
            // position is the value captured at this bind, so the check only confirms it still
            // falls inside the current list. The intent uses the captured course either way.
            if (position >= 0 && position < courses.size()) {
                var intent = new Intent(context, InstallmentListActivity.class);
                // Uses the same extra keys that CustomerCourseAdapter sends to this activity, but
                // the name and phone come from the adapter's fields instead of the course's
                // member.
                intent.putExtra("contractId", course.getContractId());
                intent.putExtra("fullname", fullname);
                intent.putExtra("phone", phone);
                intent.putExtra("courseTitle", course.getTitle());
                intent.putExtra("courseSlug", course.getSlug());
                intent.putExtra("courseSheba", course.getSheba());
                intent.putExtra("courseMellat", course.getMellatAccountId());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses != null ? courses.size() : 0;
    }
}
