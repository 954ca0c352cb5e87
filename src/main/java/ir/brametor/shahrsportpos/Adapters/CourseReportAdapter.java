/*
 * Lists course registrations from a report response, showing the register date, customer name and
 * course title. A tap opens the registration print screen in reprint mode, with the contract's
 * figures and payments packed into intent extras. SetData swaps the list by reference and redraws,
 * and getData returns that same list. Course and contract are read without null checks, unlike
 * customer, so every row needs both.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.Register.FinalPrintRegisterActivity;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.CourseReportViewHolder;
import ir.brametor.shahrsportpos.Api.Response.ReportCourseRegistrationResponse;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;
import java.util.List;

public class CourseReportAdapter extends RecyclerView.Adapter<CourseReportViewHolder> {

    private ArrayList<ReportCourseRegistrationResponse.RegisterReportData> reportData;
    private Context context;

    public CourseReportAdapter(Context context, ArrayList<ReportCourseRegistrationResponse.RegisterReportData> reportData) {
        this.reportData = reportData;
        this.context = context;
    }
    public void SetData(ArrayList<ReportCourseRegistrationResponse.RegisterReportData> reportData) {
        this.reportData = reportData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CourseReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // inflate کردن layout و ایجاد ViewHolder
        View view = inflater.inflate(R.layout.recycler_course_report_item, parent, false);
        return new CourseReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseReportViewHolder holder, int position) {
        // تنظیم داده‌ها در هر ViewHolder
        ReportCourseRegistrationResponse.RegisterReportData item = reportData.get(position);
        holder.binding.customerRegisterDate.setText(item.getRegisterDate());
        // Customer may be null when the row is drawn, so it is checked here and in the click handler
        // below.
        if (item.getCustomer() != null)
            holder.binding.customerName.setText(item.getCustomer().GetFullName());

        holder.binding.courseTitle.setText(item.getCourse().getTitle());
        // The handler captures this row's item, so the extras describe the row as it was when last
        // bound.
        holder.itemView.setOnClickListener(v -> {
            // با کلیک روی آیتم، صفحه چاپ مجدد ثبت‌نام باز می‌شود
            var reIntent = new Intent(context, FinalPrintRegisterActivity.class);
            reIntent.putExtra("contractId", item.getContract().getId());
            reIntent.putExtra("courseTitle", item.getCourse().getTitle());
            if (item.getCustomer() != null) {
                reIntent.putExtra("registerName", item.getCustomer().GetFullName());
                reIntent.putExtra("registerPhone", item.getCustomer().getMobile());
            }
            reIntent.putExtra("registerDate", item.getRegisterDate());
            reIntent.putExtra("registerTime", item.getRegisterTime());
            // Start and end dates travel as one string, for example "A|B", so the receiver must
            // split it on the pipe.
            reIntent.putExtra("startEndDate", item.getStartCourseDate() + "|" + item.getEndCourseDate());
            // The received amount is put as a long, so the print screen must read it with a long
            // getter. The discount below is handled the same way.
            reIntent.putExtra("finalPayAmount", (long) item.getContract().getTotalReceivedPrice());
            // The remaining amount is cost minus received: a cost of 3000000 with 1800000 received
            // sends 1200000. Its extra type follows the contract getters rather than a cast.
            reIntent.putExtra("remainAmount", item.getContract().getTotalCostForCustomer() - item.getContract().getTotalReceivedPrice());
            reIntent.putExtra("payType", item.getContract().getType());
            reIntent.putExtra("injuries", item.getInjuries());
            // Marks the screen as a reprint and switches off its installment button.
            reIntent.putExtra("showInstallmentButton", false);
            reIntent.putExtra("rePrint", true);
            reIntent.putExtra("discount", (long) item.getContract().getDiscountPrice());
            reIntent.putExtra("sessionCount", item.getSessionCount());
            // Payment extras are added only when there is at least one payment. The whole list
            // goes as Gson JSON, and the first payment's date fills transferInfo, so the receiver
            // must cope with both extras being absent.
            if (item.getContract().getPayments() != null && !item.getContract().getPayments().isEmpty()) {
                String jsonFiles = new Gson().toJson(item.getContract().getPayments());
                reIntent.putExtra("paymentInfo", jsonFiles);
                String date = item.getContract().getPayments().get(0).getPaymentDateTimePersianOrCreatedAtPersian();
                reIntent.putExtra("transferInfo", date);
            }
            context.startActivity(reIntent);
        });
    }

    @Override
    public int getItemCount() {
        return reportData.size();
    }

    public List<ReportCourseRegistrationResponse.RegisterReportData> getData() {
        return reportData;
    }
}
