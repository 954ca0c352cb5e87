/*
 * Shows a member's courses in a RecyclerView using one layout for the whole adapter, chosen by the
 * view type passed to the constructor. Type 1 is a title-only row whose tap reports the course.
 * Any other value gives a detailed row with fee, paid and remaining amounts, dates, session count
 * and action buttons. Detailed rows either report the course with an action code through
 * ICustomerCourseItemClick or open the installment, cancellation and relocation screens directly.
 * Relocation passes through two confirmation dialogs and an optional Persian date picker before
 * OpenNext builds the registration intent.
 */
package ir.brametor.shahrsportpos.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Activities.CancelMembership.CancelMembershipActivity;
import ir.brametor.shahrsportpos.Activities.Installment.InstallmentListActivity;
import ir.brametor.shahrsportpos.Activities.ListActiveClass.EditFanaticalActivity;
import ir.brametor.shahrsportpos.Activities.Register.Football.SelectCourseActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectCategoryActivity;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.CustomerCourseDocViewHolder;
import ir.brametor.shahrsportpos.Adapters.ViewHolders.CustomerCourseViewHolder;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Interfaces.ICustomerCourseItemClick;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are reused across rows, so each bind resets the styles, visibility and enablement it may
 * change.
 */
public class CustomerCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference and replaced wholesale by SetData; getItemCount calls size() on it, so it
     * must not be null.
     */
    private List<CustomerCourse> courses;
    /**
     * Fixed for the adapter's lifetime and unboxed from the constructor's Integer, so passing null
     * to the constructor throws a NullPointerException.
     */
    private final int viewType;
    /**
     * Receives the one-argument callback from type-1 rows and the two-argument callback, with an
     * action code, from detailed rows.
     */
    private ICustomerCourseItemClick courseItemClick;

    public CustomerCourseAdapter(ArrayList<CustomerCourse> courses, Context context, ICustomerCourseItemClick iCustomerCourseItemClick, Integer viewType) {
        this.courses = courses;
        this.context = context;
        courseItemClick = iCustomerCourseItemClick;
        this.viewType = viewType;
    }

    /**
     * Swaps in the new list without copying it and makes the RecyclerView rebind every row.
     */
    public void SetData(List<CustomerCourse> data) {
        this.courses = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The viewType received here is the adapter's own value from getItemViewType. 1 gets the
        // simple layout and any other number gets the detailed one, and the holder class must
        // match its layout because each holder binds its own views.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.recycler_course_item : R.layout.recycler_course_item_3, parent, false);
        if (viewType == 1) {
            holder = new CustomerCourseViewHolder(view);
        } else {
            holder = new CustomerCourseDocViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomerCourse course = courses.get(position);
        // Branches on the adapter field rather than the holder; since the field never changes, the
        // instanceof checks below always match the holder that onCreateViewHolder built.
        if (viewType == 1) {
            if (holder instanceof CustomerCourseViewHolder) {
                CustomerCourseViewHolder customerCourseHolder = (CustomerCourseViewHolder) holder;
                customerCourseHolder.binding.courseTitle.setText(course.getTitle());
                // A tap on the whole simple row reports the course with no action code.
                holder.itemView.setOnClickListener(v -> {
                    courseItemClick.onCustomerCourseClicked(course);
                });
            }
        } else {
            if (holder instanceof CustomerCourseDocViewHolder) {
                CustomerCourseDocViewHolder holderDoc = null;

                // Any exception while binding, such as a missing contract or member or an
                // unparsable end date, is logged and clears the row's click handlers, though the
                // row may still show a recycled row's values.
                try {
                    holderDoc = (CustomerCourseDocViewHolder) holder;
                    holderDoc.binding.courseTitle.setText(course.getTitle());
                    // The fee shown is the price before discount: total cost for the customer plus
                    // the discount. For example, 900000 + 100000 shows 1000000 formatted, while
                    // the discount line further down shows the 100000.
                    holderDoc.binding.coursePrice.setText(String.format("شهریه : %s", FixFormatHelper.NumberFormated(course.getContract().getTotalCostForCustomer() + course.getContract().getDiscountPrice())));
                    holderDoc.binding.paidCoursePrice.setText(String.format("پرداخت شده : %s", FixFormatHelper.NumberFormated(course.getContract().getTotalReceivedPrice())));
                    // The balance is read from the contract's priceToPay as is; it is not worked
                    // out from the fee and received totals.
                    var remain = course.getContract().getPriceToPay();
                    holderDoc.binding.remainCoursePrice.setText(String.format("باقی مانده : %s", FixFormatHelper.NumberFormated(remain)));
                    // A positive balance turns the remaining-amount label into a highlighted,
                    // tappable control that opens the installment list for this contract. A zero
                    // or negative balance takes the plain style.
                    if (remain > 0) {
                        holderDoc.binding.remainCoursePrice.setBackgroundResource(R.drawable.bg_brown_rounded);
                        holderDoc.binding.remainCoursePrice.setTextColor(Color.WHITE);
                        holderDoc.binding.remainCoursePrice.setTypeface(null, Typeface.BOLD);
                        holderDoc.binding.remainCoursePrice.setFocusable(true);
                        holderDoc.binding.remainCoursePrice.setClickable(true);
                        holderDoc.binding.remainCoursePrice.setOnClickListener(v -> {
                            // Uses the same extra keys that InstallmentAdapter sends to
                            // InstallmentListActivity, but here the customer's name and mobile
                            // come from the course's member.
                            Intent intent = new Intent(context, InstallmentListActivity.class);
                            intent.putExtra("contractId", course.getContractId());
                            intent.putExtra("fullname", course.getMember().getCustomer().GetFullName());
                            intent.putExtra("phone", course.getMember().getCustomer().getMobile());
                            intent.putExtra("courseTitle", course.getTitle());
                            intent.putExtra("courseSlug", course.getSlug());
                            intent.putExtra("courseSheba", course.getSheba());
                            intent.putExtra("courseMellat", course.getMellatAccountId());
                            context.startActivity(intent);
                        });
                    } else {
                        // Resets the background, colour, weight and clickable state that a
                        // recycled row with a balance may have left behind.
                        holderDoc.binding.remainCoursePrice.setBackground(null);
                        holderDoc.binding.remainCoursePrice.setTextColor(Color.BLACK);
                        holderDoc.binding.remainCoursePrice.setTypeface(null, Typeface.NORMAL);
                        holderDoc.binding.remainCoursePrice.setClickable(false);
                        holderDoc.binding.remainCoursePrice.setFocusable(false);
                    }

                    holderDoc.binding.registerDate.setText(String.format("تاریخ ثبت نام : %s", course.getMember().getRegisterDate()));
                    holderDoc.binding.startDate.setText(String.format("شروع : %s", course.getMember().getStartCourseDate()));
                    // The same end date is parsed below after its slashes are replaced with
                    // dashes. A date the parser cannot read throws into the catch block.
                    holderDoc.binding.endDate.setText(String.format("پایان : %s", course.getMember().getEndCourseDate()));
                    holderDoc.binding.sessionCount.setText(String.format("%s جلسه", course.getMember().getSessionCount()));
                    int discount = course.getContract().getDiscountPrice();
                    // The discount line is hidden only when the discount is exactly zero; any
                    // other value, negative included, is shown.
                    if (discount != 0) {
                        holderDoc.binding.discountPrice.setText(String.format("تخفیف : %s", FixFormatHelper.NumberFormated(discount)));
                        holderDoc.binding.discountPrice.setVisibility(View.VISIBLE);
                    } else
                        holderDoc.binding.discountPrice.setVisibility(View.GONE);
                    // Action codes passed to the listener: 1 for the row, 2 for roll call, 3 for
                    // payment, 4 for edit.
                    holderDoc.itemView.setOnClickListener(v -> {
                        courseItemClick.onCustomerCourseClicked(course, 1);
                    });

                    holderDoc.binding.rollCallBtn.setOnClickListener(v -> {
                        courseItemClick.onCustomerCourseClicked(course, 2);
                    });

                    holderDoc.binding.paymentBtn.setOnClickListener(v -> {
                        courseItemClick.onCustomerCourseClicked(course, 3);
                    });

                    holderDoc.binding.penEdit.setOnClickListener(v -> {
                        courseItemClick.onCustomerCourseClicked(course, 4);
                    });
                    // Hidden on every row. Its listener still copies the contract onto the
                    // course's own member object, changing it in place, and sends that member as
                    // the membership extra with openPassword false.
                    holderDoc.binding.editFanatical.setVisibility(View.GONE);
                    holderDoc.binding.editFanatical.setOnClickListener(v -> {
                        Intent intent = new Intent(context, EditFanaticalActivity.class);
                        var member = course.getMember();
                        member.setContract(course.getContract());
                        intent.putExtra(
                                "membership",
                                member);
                        intent.putExtra("openPassword", false);
                        context.startActivity(intent);
                    });

                    // Expired memberships can no longer be cancelled or relocated
                    var isNotActive = PersianDate.parse(course.getMember().getEndCourseDate().replace("/", "-")).isBefore(PersianDate.now());
                    // Expired rows hide and disable the buttons; active rows restore both, since
                    // holders are reused across rows.
                    if (isNotActive) {
                        // An end date equal to today is not before today, so the membership still
                        // counts as active on its last day.
                        holderDoc.binding.cancleMemberShip.setEnabled(false);
                        holderDoc.binding.relocate.setEnabled(false);
                        holderDoc.binding.cancleMemberShip.setVisibility(View.GONE);
                        holderDoc.binding.relocate.setVisibility(View.GONE);
                    } else {
                        // Active rows re-enable and show both buttons and attach fresh listeners.
                        // Expired rows keep any listeners from an earlier bind, but those buttons
                        // are disabled and hidden.
                        holderDoc.binding.cancleMemberShip.setEnabled(true);
                        holderDoc.binding.relocate.setEnabled(true);
                        holderDoc.binding.cancleMemberShip.setVisibility(View.VISIBLE);
                        holderDoc.binding.relocate.setVisibility(View.VISIBLE);
                        // The confirmation names the course and the customer. Only the positive
                        // button opens the cancel screen; the neutral one just closes the dialog.
                        holderDoc.binding.cancleMemberShip.setOnClickListener(view1 -> {
                            String text = String.format("آیا اطمینان دارید دوره %s برای %s عضویت لغو شود", course.getTitle(), course.getMember().getCustomer().GetFullName());
                            new AlertDialog.Builder(context).setMessage(text)
                                    .setPositiveButton("بلی کنسل شود", (dialog, which) -> {
                                        // The cancel screen receives the course title, the
                                        // membership id and the total received so far as
                                        // payAmount.
                                        var intent = new Intent(context, CancelMembershipActivity.class);
                                        intent.putExtra("courseName", course.getTitle());
                                        intent.putExtra("memberId", course.getMemberId());
                                        intent.putExtra("payAmount", course.getContract().getTotalReceivedPrice());
                                        context.startActivity(intent);
                                    })
                                    .setNeutralButton("خیر", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).show();
                        });
                        // Relocation asks two questions in turn: whether to move the athlete, then
                        // whether to change the registration date. Yes to the second opens a date
                        // picker starting at today, and No goes straight to OpenNext with no date.
                        holderDoc.binding.relocate.setOnClickListener(view1 -> {
                            new AlertDialog.Builder(context).setMessage("آیا مایل به انتقال ورزشکار می باشید؟")
                                    .setPositiveButton("بله انتقال پیدا کند", (dialog, which) -> {
                                        new AlertDialog.Builder(context).setMessage("آیا مایل به تغییر تاریخ ثبت نام می باشید").setPositiveButton("بلی", (dialog1, which1) -> {
                                                    final PersianDatePickerDialog picker = new PersianDatePickerDialog(context)
                                                            .setMinYear(1300)
                                                            .setPositiveButtonString("تایید")
                                                            .setNegativeButton("انصراف")
                                                            .setAllButtonsTextSize(18)
                                                            .setTitleType(2)
                                                            .setShowInBottomSheet(true)
                                                            .setMaxYear(-1)
                                                            .setActionTextColor(ContextCompat.getColor(context, R.color.primary))
                                                            .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth())
                                                            .setListener(new PersianPickerListener() {
                                                                @Override
                                                                public void onDateSelected(PersianPickerDate persianPickerDate) {
                                                                    // Month and day are zero-padded to two digits, so
                                                                    // year Y, month 3, day 7 becomes Y/03/07. This
                                                                    // matches the slash-separated form the end date
                                                                    // above is parsed from.
                                                                    var month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                                                                    var day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                                                                    OpenNext(
                                                                            course,
                                                                            persianPickerDate.getPersianYear() + "/" + month + "/" + day);
                                                                }

                                                                // Dismissing the picker without choosing a date ends
                                                                // the relocation, because OpenNext is not called.
                                                                @Override
                                                                public void onDismissed() {
                                                                }
                                                            });
                                                    picker.show();

                                                })
                                                .setNeutralButton("خیر", (dialog1, which1) -> {
                                                    // Answering No still relocates, just without a new
                                                    // registration date.
                                                    OpenNext(
                                                            course,
                                                            null);
                                                }).show();
                                    })
                                    .setNeutralButton("خیر", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).show();
                        });
                    }

                } catch (Exception ex) {
                    // holderDoc is set by the first statement in the try, so it stays null only if
                    // that cast fails. Otherwise every listener this method can attach is cleared,
                    // so taps on a partly bound row do nothing.
                    if (holderDoc != null) {
                        holderDoc.itemView.setOnClickListener(null);
                        holderDoc.binding.rollCallBtn.setOnClickListener(null);
                        holderDoc.binding.paymentBtn.setOnClickListener(null);
                        holderDoc.binding.penEdit.setOnClickListener(null);
                        holderDoc.binding.editFanatical.setOnClickListener(null);
                        holderDoc.binding.remainCoursePrice.setOnClickListener(null);
                        holderDoc.binding.cancleMemberShip.setOnClickListener(null);
                        holderDoc.binding.relocate.setOnClickListener(null);
                    }
                    Log.e("CustomerCourseAdapter", ex.getMessage());
                }
            }
        }

    }

    /**
     * Opens the next registration screen in relocate mode for this membership. Football users go
     * to course selection with the birth date converted to English digits; all other users go to
     * category selection.
     */
    public void OpenNext(CustomerCourse course, String checkDate) {
        Intent intent;
        if (AppUserDataHelper.getInstance(context).getUserData().isFootball()) {
            intent = new Intent(context, SelectCourseActivity.class);
            intent.putExtra("birthDate",
                    Helper.toEnglishNumbers(course.getMember().getCustomer().getPersianBirthDate()));
        } else {
            intent = new Intent(context, SelectCategoryActivity.class);
        }
        // A null checkDate leaves the check_date extra out entirely instead of sending it as null.
        if (checkDate != null)
            intent.putExtra("check_date", checkDate);
        // payAmount carries the total already received on the contract being left.
        // sourceCourseTitle and sourceCourseId identify that course, and relocate is always true
        // from this method.
        intent.putExtra("payAmount", course.getContract().getTotalReceivedPrice());
        intent.putExtra("sourceCourseTitle", course.getTitle());
        intent.putExtra("sourceCourseId", course.getId());
        intent.putExtra("fullName", course.getMember().getCustomer().GetFullName());
        intent.putExtra("mobile", course.getMember().getCustomer().getMobile());
        intent.putExtra("relocate", true);
        intent.putExtra("membershipId", course.getMemberId());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Returns the constructor's value for every position, so all rows share one holder type and
     * the pool never mixes layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
}
