/*
 * Shows a read-only summary of every value the earlier course-definition steps stored in the
 * activity-scoped shared view model, then sends them to the server when the bottom button is
 * pressed. onViewCreated reads each value once with getValue, so later changes to the view model
 * are not reflected on screen. Sections are shown or hidden by registration type (term, monthly or
 * periodic), payment method, installment flag, monthly end type and the single-session flag. Every
 * value read is dereferenced or unboxed directly, so all of them must have been set by the earlier
 * steps before this fragment's view is created.
 */
package ir.brametor.shahrsportpos.Activities.CourseDefinition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseSession;
import ir.brametor.shahrsportpos.Models.CourseDefinition.MonthlyEndType;
import ir.brametor.shahrsportpos.Models.CourseDefinition.PaymentMethod;
import ir.brametor.shahrsportpos.Models.CourseDefinition.RegistrationType;
import ir.brametor.shahrsportpos.databinding.FragmentStep4FinalBinding;

import java.util.Iterator;

public class StepFinalFragment extends Fragment {

    /**
     * Inflated in onCreateView; every summary field below is written through it.
     */
    private FragmentStep4FinalBinding binding;

    /**
     * The same instance the earlier step fragments wrote into, because it is scoped to the
     * activity.
     */
    private CourseDefinitionSharedViewModel sharedViewModel;

    /**
     * Maps a Persian weekday name to a code string, "1" for شنبه through "7" for جمعه. Matching is
     * exact string equality, so any other spelling or null-free unknown text falls to the default.
     */
    private String getWeekDayCode(String inputDayName) {
        // تبدیل نام روز هفته به کد مربوطه
        switch (inputDayName) {
            case "شنبه":
                return "1";
            case "یکشنبه":
                return "2";
            case "دوشنبه":
                return "3";
            case "سه‌شنبه":
                return "4";
            case "چهارشنبه":
                return "5";
            case "پنج‌شنبه":
                return "6";
            case "جمعه":
                return "7";
            default:
                // Unknown names yield "0", a code outside the 1 to 7 range.
                return "0"; // مقدار پیش‌فرض برای ورودی نامعتبر
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root view.
        binding = FragmentStep4FinalBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize SharedViewModel
        sharedViewModel = new ViewModelProvider(requireActivity()).get(CourseDefinitionSharedViewModel.class);

        // sportField, tuitionFee and gender are dereferenced directly, so an unset value in any of
        // them throws here.
        binding.sportField.setText(sharedViewModel.sportField.getValue().getName());
        binding.webTitle.setText(sharedViewModel.webTitle.getValue());
        binding.deviceTitle.setText(sharedViewModel.deviceTitle.getValue());
        binding.tuitionFee.setText(sharedViewModel.tuitionFee.getValue().toString());
        binding.gender.setText(sharedViewModel.gender.getValue().getDisplayName());

        // The registration type is shown through its enum toString, not a translated label.
        binding.registrationType.setText(sharedViewModel.registrationType.getValue().toString());
        //TERM
        // -------- Pay ----------//
        if (sharedViewModel.registrationType.getValue() == RegistrationType.TERM) {
            // In each branch exactly one of the three data sections is visible; a registration
            // type matching none leaves all three as the layout declares them.
            binding.TermicData.setVisibility(View.VISIBLE);
            binding.MonthlyData.setVisibility(View.GONE);
            binding.PeriodicData.setVisibility(View.GONE);
            binding.startDate.setText(sharedViewModel.startDate.getValue());
            binding.endDate.setText(sharedViewModel.endDate.getValue());
            binding.registrationDeadline.setText(sharedViewModel.registrationDeadline.getValue());

            // Full tuition hides the part-payment deadline and per-session fee; per-session fills
            // them. A payment method matching neither leaves the label unset and both rows as the
            // layout declares them.
            if (sharedViewModel.paymentMethod.getValue() == PaymentMethod.FULL_TUITION) {
                binding.paymentMethod.setText("شهریه کامل");
                binding.partlyDeadLineDateLT.setVisibility(View.GONE);
                binding.sessionTuitionLT.setVisibility(View.GONE);
            } else if (sharedViewModel.paymentMethod.getValue() == PaymentMethod.PER_SESSION) {
                binding.paymentMethod.setText("جلسه ای");
                binding.partlyDeadLineDate.setText(sharedViewModel.partlyDeadLineDate.getValue());
                binding.sessionTuition.setText(sharedViewModel.sessionTuition.getValue().toString());
            }
            // --------  Is Installment ----------//
            if (sharedViewModel.isInstallment.getValue()) {
                // isInstallment is unboxed by the if above, so it must be non-null; when true, the
                // count, deadline and amount must be set too.
                binding.isInstallment.setText("بله");
                binding.instllmentNum.setText(sharedViewModel.instllmentNum.getValue().toString());
                binding.installmentDeadLineDate.setText(sharedViewModel.installmentDeadLineDate.getValue());
                binding.installmentAmount.setText(sharedViewModel.installmentAmount.getValue().toString());
            } else {
                binding.isInstallment.setText("خیر");
                binding.instllmentNumLT.setVisibility(View.GONE);
                binding.installmentDeadLineDateLT.setVisibility(View.GONE);
                binding.installmentAmountLT.setVisibility(View.GONE);
            }
        }
        //Monthly
        else if (sharedViewModel.registrationType.getValue() == RegistrationType.MONTHLY) {
            binding.TermicData.setVisibility(View.GONE);
            binding.MonthlyData.setVisibility(View.VISIBLE);
            binding.PeriodicData.setVisibility(View.GONE);
            // --------- Monthly End type  ----------//
            if (sharedViewModel.monthlyEndType.getValue() == MonthlyEndType.END_OF_CURRENT_MONTH) {
                // End of current month shows a per-session price and hides the monthly session
                // total.
                binding.monthlyEndType.setText("تا پایان ماه جاری");
                binding.sessionPrice.setText(sharedViewModel.sessionPrice.getValue().toString());
                binding.totalSessionsMonthlyLT.setVisibility(View.GONE);
            } else if (sharedViewModel.monthlyEndType.getValue() == MonthlyEndType.MID_NEXT_MONTH) {
                // Mid next month does the opposite: the session price row is hidden and the
                // monthly session total is shown.
                binding.monthlyEndType.setText("تا اواسط ماه بعد");
                binding.sessionPriceLT.setVisibility(View.GONE);
                binding.totalSessionsMonthly.setText(sharedViewModel.totalSessionsMonthly.getValue().toString());
            }
        }
        //Periodic
        else if (sharedViewModel.registrationType.getValue() == RegistrationType.PERIODIC) {
            binding.TermicData.setVisibility(View.GONE);
            binding.MonthlyData.setVisibility(View.GONE);
            binding.PeriodicData.setVisibility(View.VISIBLE);
            // --------  Periodic ----------//
            binding.courseDuration.setText(sharedViewModel.courseDuration.getValue().toString());
            // Periodic courses show only a duration and a total session count; both are
            // dereferenced and must be set.
            binding.totalSessionsPeriodic.setText(sharedViewModel.totalSessionsPeriodic.getValue().toString());
        }

        // --------- Day and Time  ----------//

        String currentSessionsSummary = "";
        // Each session's display text is followed by a newline, so sessions "A" and "B" give
        // "A\nB\n", with a trailing newline; an empty list gives an empty summary.
        Iterator iterator = sharedViewModel.sessions.getValue().iterator();
        while (iterator.hasNext()) {
            currentSessionsSummary = currentSessionsSummary + ((CourseSession) iterator.next()).getDisplayText() + "\n";
        }
        binding.sessions.setText(currentSessionsSummary);

        // Sport Category
        binding.sportCategory.setText(sharedViewModel.categoryField.getValue().toString());
        // --------- Coach  ----------//
        String currentCoachesSummary = "";
        // Coaches are listed by slug, one per line, in list order, with the same trailing newline.
        Iterator coachIterator = sharedViewModel.coaches.getValue().iterator();
        while (coachIterator.hasNext()) {
            currentCoachesSummary = currentCoachesSummary + ((Coach) coachIterator.next()).getSlug() + "\n";
        }
        binding.coaches.setText(currentCoachesSummary);
        // Age limit
        binding.minAgeLimit.setText(sharedViewModel.startAgeLimit.getValue());
        // The age limits are the date strings picked in step three, after any swap done by its
        // validation.
        binding.maxAgeLimit.setText(sharedViewModel.endAgeLimit.getValue());
        // Capacity
        binding.capacity.setText(sharedViewModel.courseCapacity.getValue().toString());
        // Single Session
        if (sharedViewModel.singleSession.getValue()) {
            // singleSession is unboxed, so it must be non-null; when true, the stored price is
            // shown as a plain number.
            binding.singleSession.setText("بله");
            binding.singleSessionAmountLT.setVisibility(View.VISIBLE);
            binding.singleSessionAmount.setText(sharedViewModel.singleSessionAmount.getValue().toString());
        } else {
            binding.singleSession.setText("خیر");
            binding.singleSessionAmountLT.setVisibility(View.GONE);
        }
        // Send SMS
        if (sharedViewModel.sendSMS.getValue()) {
            // sendSMS is unboxed the same way and only switches between the yes and no labels. The
            // bottom button below hands the whole view model to submitDataToServer.
            binding.sendSMS.setText("بله");
        } else {
            binding.sendSMS.setText("خیر");
        }
// **** Final Submit ****//
        binding.bottomActionButton.setOnClickListener(view1 -> {

            // Submit form to server
            sharedViewModel.submitDataToServer();

        });

    }
}
