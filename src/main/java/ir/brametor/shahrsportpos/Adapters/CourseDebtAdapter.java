/*
 * Shows one card per indebted course with its title and total debt in toman, and nests inside each
 * card a vertical list of that course's debtor members through MemberDebtAdapter. The debtor list
 * is held by reference and handed back as-is by getData.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Adapters.ViewHolders.CourseDebtViewHolder;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Debtors;
import ir.brametor.shahrsportpos.R;

import java.util.List;

public class CourseDebtAdapter extends RecyclerView.Adapter<CourseDebtViewHolder> {

    private List<Debtors> debtors;

    public CourseDebtAdapter(List<Debtors> items) {
        this.debtors = items;
    }

    @NonNull
    @Override
    public CourseDebtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recycler_debtor_course_item, parent, false);
        return new CourseDebtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseDebtViewHolder holder, int position) {
        Debtors item = debtors.get(position);

        holder.binding.courseTitle.setText(item.getCourseTitle());
        // The total is formatted by FixFormatHelper.NumberFormated and placed between the
        // total-debt label and the toman suffix.
        holder.binding.totalDebt.setText("مجموع بدهی: "+ FixFormatHelper.NumberFormated(item.getTotalDebt())  + " تومان ");

        // A new inner adapter and layout manager are built on every bind. This means a recycled
        // card always lists the members of the course now bound to it and never those of its
        // previous course.
        MemberDebtAdapter memberDebtAdapter = new MemberDebtAdapter(item.getMembers());
        holder.binding.memberRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.binding.memberRecyclerView.setAdapter(memberDebtAdapter);
    }

    @Override
    public int getItemCount() {
        return debtors.size();
    }

    public List<Debtors> getData() {
        return debtors;
    }

}
