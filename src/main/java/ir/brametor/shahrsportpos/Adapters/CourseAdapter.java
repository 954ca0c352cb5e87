/*
 * Backs several course screens with one adapter that picks among three row layouts: a priced list
 * row with a capacity notice, a title-only edit row, and a report row whose buttons open the
 * editing, SMS, roll-call and renewal screens for that course. The first constructor chooses
 * between list and report rows through listClassReport, and between full and single-session price
 * through singleCourse. The second constructor sets the type directly, and only the value 3
 * selects the edit row. getItemViewType returns a code, onCreateViewHolder maps that code to a
 * layout and holder, and onBindViewHolder fills the holder according to its class.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Activities.EditCoursesActivity;
import ir.brametor.shahrsportpos.Activities.ListActiveClass.ExtendRegistrationActivity;
import ir.brametor.shahrsportpos.Activities.ListActiveClass.RollCallReportActivity;
import ir.brametor.shahrsportpos.Activities.ListActiveClass.SendSmsToMembersActivity;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.CourseEditViewHolder;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.CourseListReportViewHolder;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.CourseViewHolder;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Interfaces.ICourseItemClick;
import ir.brametor.shahrsportpos.Interfaces.IPaymentReportClick;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Course> courses;
    private ICourseItemClick courseItemClick;
    private IPaymentReportClick paymentReportClick;

    private boolean listClassReport;

    private boolean singleCourse;

    private Context context;

    /**
     * Type forced by the second constructor. -1 means none, and getItemViewType only honors the
     * value 3.
     */
    private int TviewType = -1;

    /**
     * Codes returned by getItemViewType. The edit row's code 3 is written as a literal in both
     * places that use it.
     */
    private int VIEW_TYPE_REPORT = 1, VIEW_TYPE_LIST = 2;

    public CourseAdapter(ArrayList<Course> courses, Context context, ICourseItemClick courseItemClick, IPaymentReportClick paymentReportClick, boolean listClassReport, boolean singleCourse) {
        this.courses = courses;
        this.context = context;
        this.paymentReportClick = paymentReportClick;
        this.courseItemClick = courseItemClick;
        this.listClassReport = listClassReport;
        this.singleCourse = singleCourse;
    }

    /**
     * Here paymentReportClick is null, so the report row's payment button does nothing. Any type
     * other than 3 falls back to list rows because listClassReport is false.
     */
    public CourseAdapter(ArrayList<Course> courses, Context context, ICourseItemClick courseItemClick, int type) {
        this.courses = courses;
        this.context = context;
        this.paymentReportClick = null;
        this.courseItemClick = courseItemClick;
        this.listClassReport = false;
        this.singleCourse = false;
        TviewType = type;
    }

    /**
     * Replaces the list by reference and redraws all rows. A null list would make getItemCount
     * throw.
     */
    public void SetData(ArrayList<Course> data) {
        this.courses = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any code other than the list and edit codes ends up with the report layout,
        // VIEW_TYPE_REPORT included.
        if (viewType == VIEW_TYPE_LIST) {
            // نمای فهرست دوره‌ها
            View view = inflater.inflate(R.layout.recycler_course_item_2, parent, false);
            return new CourseViewHolder(view);
        } else if (viewType == 3) {
            // نمای ویرایش
            View view = inflater.inflate(R.layout.recycler_course_item_edit, parent, false);
            return new CourseEditViewHolder(view);
        } else {
            // نمای گزارش
            View view = inflater.inflate(R.layout.recycler_course_item_report, parent, false);
            return new CourseListReportViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught. The row then keeps whatever was set on it before
        // the failure.
        try {
            Course course = courses.get(position);

            // The holder's class, not the view type, decides which branch runs, so this must stay
            // in step with the mapping in onCreateViewHolder.
            if (holder instanceof CourseViewHolder) {

                CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
                // پر کردن داده‌های نمای فهرست دوره‌ها
                courseViewHolder.binding.courseTitle.setText(course.getTitle());

                // Example: with singleCourse true, a course priced 1200000 per term and 150000 per
                // session shows 150000, formatted by FixFormatHelper.
                int price = singleCourse == true ? course.getSingleSessionPrice() : course.getPrice();
                courseViewHolder.binding.coursePrice.setText(FixFormatHelper.NumberFormated(price));

                courseViewHolder.itemView.setOnClickListener(v -> {
                    // This call has no null check, unlike the edit row, so list rows need a
                    // non-null courseItemClick.
                    courseItemClick.onCourseClicked(course);
                });

                int remainCapasity = course.getRemainingCapacity();
                // Bands: 0 shows the full-capacity message, 1 to 4 the fewer-than-five warning,
                // and 5 or more the normal message, each in its own color. A negative value falls
                // into the warning band because it is below 5 and not 0.
                if (remainCapasity == 0) {
                    courseViewHolder.binding.courseRemainText.setText("ظرفیت دوره تکمیل شده است");
                    courseViewHolder.binding.courseRemainText.setTextColor(Color.parseColor("#FF0000"));
                } else if (remainCapasity < 5) {
                    courseViewHolder.binding.courseRemainText.setText("ظرفیت کمتر از 5 نفر باقی مانده است");
                    courseViewHolder.binding.courseRemainText.setTextColor(Color.parseColor("#FFA500"));
                } else {
                    courseViewHolder.binding.courseRemainText.setText("ظرفیت مجاز");
                    courseViewHolder.binding.courseRemainText.setTextColor(Color.parseColor("#2b6300"));
                }


            } else if (holder instanceof CourseEditViewHolder) {

                CourseEditViewHolder courseEditViewHolder = (CourseEditViewHolder) holder;
                // پر کردن داده‌های نمای ویرایش
                courseEditViewHolder.binding.courseTitle.setText(course.getTitle());

                courseEditViewHolder.itemView.setOnClickListener(v -> {
                    if (courseItemClick != null)
                        courseItemClick.onCourseClicked(course);
                });
            } else {

                // Any holder that is not a list or edit holder is cast to the report holder.
                // onCreateViewHolder only ever creates these three classes.
                CourseListReportViewHolder courseListReportViewHolder = (CourseListReportViewHolder) holder;

                courseListReportViewHolder.binding.courseTitle.setText(course.getTitle());

                courseListReportViewHolder.binding.penEdit.setOnClickListener(v -> {
                    // The edit screen is given the course slug, while the SMS, roll-call and
                    // renewal screens below are given the course id and title.
                    Intent etin = new Intent(context, EditCoursesActivity.class);
                    etin.putExtra("courseSlug", course.getSlug());
                    context.startActivity(etin);
                });

                courseListReportViewHolder.binding.sendSmsToMembers.setOnClickListener(v->{

                    Intent sendsms = new Intent(context, SendSmsToMembersActivity.class);
                    sendsms.putExtra("course_id", course.getId());
                    sendsms.putExtra("course_title", course.getTitle());
                    context.startActivity(sendsms);
                });

                courseListReportViewHolder.binding.rollCallReport.setOnClickListener(v->{

                    Intent rollCall = new Intent(context, RollCallReportActivity.class);
                    rollCall.putExtra("course_id", course.getId());
                    rollCall.putExtra("course_title", course.getTitle());
                    context.startActivity(rollCall);
                });

                // The active-members button reuses the same courseItemClick callback as the list
                // rows, without a null check.
                courseListReportViewHolder.binding.activeUserListButton.setOnClickListener(v -> {
                    courseItemClick.onCourseClicked(course);
                });

                courseListReportViewHolder.binding.paymentClassButton.setOnClickListener(v -> {
                    if (paymentReportClick != null)
                        paymentReportClick.onCourseClicked(course);
                });

                // Only the renewal screen also receives the course GUID.
                courseListReportViewHolder.binding.ExtendRegistrations.setOnClickListener(v -> {
                    Intent activity = new Intent(context, ExtendRegistrationActivity.class);
                    activity.putExtra("course_id", course.getId());
                    activity.putExtra("course_title", course.getTitle());
                    activity.putExtra("course_guid", course.getGUID());
                    context.startActivity(activity);
                });


            }
        } catch (Exception ex) {

        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The forced type is checked first, so 3 gives edit rows whatever listClassReport holds.
        if (TviewType == 3)
            return TviewType;
        else if (listClassReport)
            return VIEW_TYPE_REPORT;
        else
            return VIEW_TYPE_LIST;
    }
}
