/*
 * Runs the second step of a course-definition flow, where the user picks course dates, a tuition
 * mode and optional installments. Every accepted choice is written into a view model shared with
 * the hosting activity. onCreateView inflates the binding and onViewCreated wires all listeners,
 * so the binding exists before any listener runs. One Persian date picker is reused by five date
 * fields: each field swaps in its own listener before showing it, formats the choice as
 * year/MM/DD, may check it against the start or end date, then writes both the text view and the
 * view model. The two amount fields reformat their own text as the user types, and the bottom
 * button runs validateForm before asking the shared model to move to the next step.
 */
package ir.brametor.shahrsportpos.Activities.CourseDefinition;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSteps;
import ir.brametor.shahrsportpos.Models.CourseDefinition.PaymentMethod;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.FragmentStep2TermicBinding;

public class Step2TermicFragment extends Fragment {

    /**
     * Set in onCreateView and read by every listener and by validateForm; it holds the views of
     * this step's layout.
     */
    private FragmentStep2TermicBinding binding;
    /**
     * Obtained from a ViewModelProvider scoped to the activity, so the values written here are
     * held by the same instance that other fragments of that activity see, and they outlive this
     * fragment's view.
     */
    private CourseDefinitionSharedViewModel sharedViewModel;

    /**
     * Created in onViewCreated from the host activity and used for every error message this step
     * shows.
     */
    private CustomToastManager toastManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentStep2TermicBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be fetched before any listener below is installed, because each listener writes
        // into this model.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(CourseDefinitionSharedViewModel.class);

        toastManager = new CustomToastManager(getActivity());

        binding.tuitionRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids are handled. Any other checkedId, such as the one sent
                // when the group is cleared, leaves visibility and the payment method as they
                // were.
                if (checkedId == R.id.partlyTuition) {
                    binding.partlyTuitionDeadLineLT.setVisibility(View.VISIBLE);
                    binding.partlySessionTuitionLT.setVisibility(View.VISIBLE);
                    // Per-session payment needs a deadline and a per-session amount, so those two
                    // layouts are shown; validateForm requires both only while this radio is
                    // checked.
                    sharedViewModel.paymentMethod.setValue(PaymentMethod.PER_SESSION);
                } else if (checkedId == R.id.completeTuition) {
                    binding.partlyTuitionDeadLineLT.setVisibility(View.GONE);
                    binding.partlySessionTuitionLT.setVisibility(View.GONE);
                    // Hiding the layouts does not clear their text or the stored deadline and
                    // amount; validateForm simply stops checking them.
                    sharedViewModel.paymentMethod.setValue(PaymentMethod.FULL_TUITION);
                }
            }
        });

        // One dialog serves all five date fields. Its earliest selectable year is the current
        // Persian year, and it opens on today's date.
        PersianDatePickerDialog picker = new PersianDatePickerDialog(getContext())
                .setMinYear(PersianDate.now().getYear())
                .setPositiveButtonString("تایید")
                .setNegativeButton("انصراف")
                .setAllButtonsTextSize(18)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setMaxYear(-1)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.primary))
                .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth());

        // Because the picker is shared, the listener is replaced on every click before show.
        // Otherwise the callback of the field clicked last would receive the date.
        binding.deadLineDate.setOnClickListener((view_) -> {
            picker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    String pMonth;
                    // Month and day are zero-padded so the text has a fixed two-digit layout;
                    // month 7, day 3 of year 1403 becomes 1403/07/03.
                    if (persianPickerDate.getPersianMonth() < 10) {
                        pMonth = "0" + persianPickerDate.getPersianMonth();
                    } else {
                        pMonth = String.valueOf(persianPickerDate.getPersianMonth());
                    }

                    String pDay;
                    if (persianPickerDate.getPersianDay() < 10) {
                        pDay = "0" + persianPickerDate.getPersianDay();
                    } else {
                        pDay = String.valueOf(persianPickerDate.getPersianDay());
                    }

                    String picked = persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay;
                    // The end date text is turned into hyphens before parsing, so 1403/07/03 is
                    // read as 1403-07-03. An empty end date skips the check entirely.
                    String endDateString = binding.tvEndDate.getText().toString().replace('/', '-');

                    if (!endDateString.isEmpty()) {
                        PersianDate endDate = PersianDate.parse(endDateString);
                        // isBefore is strict, so a deadline equal to the end date is accepted.
                        // With end 1403/07/03, picking 1403/07/04 shows an error and leaves both
                        // the field and the model unchanged.
                        if (endDate.isBefore(PersianDate.parse(picked.replace('/', '-')))) {
                            toastManager.showToast("مهلت محاسبه کامل شهریه نمی تواند بعد از تاریخ پایان باشد", ToastType.Error);
                            return;
                        }
                    }

                    binding.deadLineDate.setText(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                    // The text view and the view model receive the same string, so the display and
                    // the stored value stay aligned.
                    sharedViewModel.partlyDeadLineDate.setValue(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                }

                @Override
                public void onDismissed() {

                }
            });

            picker.show();

        });

        binding.tvStartDate.setOnClickListener((view_) -> {
            picker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    // Same zero-padding as the other date handlers, written with ternaries.
                    String pMonth = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                    String pDay = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                    String picked = persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay;

                    // The start date is compared only with the end date. With no end date chosen
                    // yet, any start date is accepted, and the end-date handler guards the reverse
                    // order later.
                    String endDateString = binding.tvEndDate.getText().toString().replace('/', '-');
                    if (!endDateString.isEmpty()) {
                        PersianDate endDate = PersianDate.parse(endDateString);
                        if (endDate.isBefore(PersianDate.parse(picked.replace('/', '-')))) {
                            toastManager.showToast("تاریخ شروع نمی تواند بعد از تاریخ پایان باشد", ToastType.Error);
                            return;
                        }
                    }

                    binding.tvStartDate.setText(picked);
                    sharedViewModel.startDate.setValue(picked);
                }

                @Override
                public void onDismissed() {

                }
            });
            picker.show();
        });
        binding.tvEndDate.setOnClickListener((view_) -> {
            picker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    String pMonth;
                    if (persianPickerDate.getPersianMonth() < 10) {
                        pMonth = "0" + persianPickerDate.getPersianMonth();
                    } else {
                        pMonth = String.valueOf(persianPickerDate.getPersianMonth());
                    }

                    String pDay;
                    if (persianPickerDate.getPersianDay() < 10) {
                        pDay = "0" + persianPickerDate.getPersianDay();
                    } else {
                        pDay = String.valueOf(persianPickerDate.getPersianDay());
                    }
                    String picked = persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay;

                    String startDateString = binding.tvStartDate.getText().toString().replace('/', '-');
                    if (!startDateString.isEmpty()) {
                        PersianDate startDate = PersianDate.parse(startDateString);
                        // Here the comparison runs the other way: the picked end date is rejected
                        // only if it lies strictly before the current start date, so equal start
                        // and end dates are allowed.
                        if (PersianDate.parse(picked.replace('/', '-')).isBefore(startDate)) {
                            toastManager.showToast("تاریخ پایان نمی تواند قبل از تاریخ شروع باشد", ToastType.Error);
                            return;
                        }
                    }

                    binding.tvEndDate.setText(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                    sharedViewModel.endDate.setValue(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                }

                @Override
                public void onDismissed() {

                }
            });
            picker.show();
        });

        binding.registrationDeadline.setOnClickListener((view_) -> {
            picker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    String pMonth;
                    if (persianPickerDate.getPersianMonth() < 10) {
                        pMonth = "0" + persianPickerDate.getPersianMonth();
                    } else {
                        pMonth = String.valueOf(persianPickerDate.getPersianMonth());
                    }

                    String pDay;
                    if (persianPickerDate.getPersianDay() < 10) {
                        pDay = "0" + persianPickerDate.getPersianDay();
                    } else {
                        pDay = String.valueOf(persianPickerDate.getPersianDay());
                    }

                    String picked = persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay;
                    String endDateString = binding.tvEndDate.getText().toString().replace('/', '-');

                    if (!endDateString.isEmpty()) {
                        PersianDate endDate = PersianDate.parse(endDateString);
                        // The registration deadline is compared only against the end date, with
                        // the same strict test as the tuition deadline.
                        if (endDate.isBefore(PersianDate.parse(picked.replace('/', '-')))) {
                            toastManager.showToast("مهلت ثبت نام نمی تواند بعد از تاریخ پایان باشد", ToastType.Error);
                            return;
                        }
                    }

                    binding.registrationDeadline.setText(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                    sharedViewModel.registrationDeadline.setValue(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                }

                @Override
                public void onDismissed() {

                }
            });

            picker.show();
        });


        binding.sessionTuition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The watcher detaches itself first, because the setText calls below would
                // otherwise fire afterTextChanged again and loop on their own output.
                binding.sessionTuition.removeTextChangedListener(this);

                // Commas are stripped so grouped text such as 12,345 parses back to 12345.
                String input = s.toString().trim().replace(",", "");

                if (input.isEmpty()) {
                    // Clearing the field stores 0 instead of keeping the last amount, and the text
                    // is left empty.
                    sharedViewModel.sessionTuition.setValue(0);
                    binding.sessionTuition.addTextChangedListener(this);
                    return;
                }

                try {

                    // Input that does not fit an int or is not a number throws here; the field
                    // is reset to the view model's previous value, and the watcher is still
                    // reattached below.
                    int value = Integer.parseInt(input);
                    sharedViewModel.sessionTuition.setValue(value);

                    String formatted = FixFormatHelper.NumberFormated(value);

                    // The formatted text replaces the typed text, and the cursor is moved to its
                    // end so typing continues after the last digit even when the length changed.
                    binding.sessionTuition.setText(formatted);
                    binding.sessionTuition.setSelection(formatted.length());
                } catch (NumberFormatException e) {
                    Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    Integer previous = sharedViewModel.sessionTuition.getValue();
                    // With no stored value the field is emptied instead.
                    String restored = previous == null ? "" : FixFormatHelper.NumberFormated(previous);
                    binding.sessionTuition.setText(restored);
                    binding.sessionTuition.setSelection(restored.length());
                    toastManager.showToast("مقدار وارد شده عدد معتبری نیست", ToastType.Error);
                }
                // Reattached after both the success branch and the failure branch.
                binding.sessionTuition.addTextChangedListener(this);
            }
        });

        binding.cbInstallment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The three installment layouts are shown or hidden together, and the flag is
                // stored on every toggle in either direction.
                if (isChecked) {
                    binding.installmentAmountLT.setVisibility(View.VISIBLE);
                    binding.installmentDeadLineDateLT.setVisibility(View.VISIBLE);
                    binding.installmentNumLT.setVisibility(View.VISIBLE);
                } else {
                    binding.installmentAmountLT.setVisibility(View.GONE);
                    binding.installmentDeadLineDateLT.setVisibility(View.GONE);
                    binding.installmentNumLT.setVisibility(View.GONE);
                }

                sharedViewModel.isInstallment.setValue(isChecked);
            }
        });

        binding.addInstallment.setOnClickListener((v) -> {
            // Increments have no upper limit, and the new count goes to both the model and the
            // label. This relies on the model already holding a count.
            int value = sharedViewModel.instllmentNum.getValue() + 1;
            sharedViewModel.instllmentNum.setValue(value);
            binding.installmentNum.setText(String.valueOf(value));
        });

        binding.removeInstallment.setOnClickListener((v) -> {
            // A count of 2 or less is never decreased. From 3, one press gives 2, and the next
            // press only shows the error.
            if (sharedViewModel.instllmentNum.getValue() <= 2) {
                toastManager.showToast("تعداد اقساط نمی تواند کمتر از 2 باشد", ToastType.Error);
                return;
            }
            int value = sharedViewModel.instllmentNum.getValue() - 1;
            sharedViewModel.instllmentNum.setValue(value);
            binding.installmentNum.setText(String.valueOf(value));
        });


        binding.installmentDeadLineDate.setOnClickListener((view_) -> {
            picker.setListener(new PersianPickerListener() {
                @Override
                public void onDateSelected(PersianPickerDate persianPickerDate) {
                    String pMonth;
                    if (persianPickerDate.getPersianMonth() < 10) {
                        pMonth = "0" + persianPickerDate.getPersianMonth();
                    } else {
                        pMonth = String.valueOf(persianPickerDate.getPersianMonth());
                    }
                    String pDay;
                    if (persianPickerDate.getPersianDay() < 10) {
                        pDay = "0" + persianPickerDate.getPersianDay();
                    } else {
                        pDay = String.valueOf(persianPickerDate.getPersianDay());
                    }
                    // The installment deadline is written straight to the field and the model as
                    // soon as it is picked.
                    binding.installmentDeadLineDate.setText(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                    sharedViewModel.installmentDeadLineDate.setValue(persianPickerDate.getPersianYear() + "/" + pMonth + "/" + pDay);
                }

                @Override
                public void onDismissed() {

                }
            });
            picker.show();

        });

        // Works like the session tuition watcher, step for step, but writes to installmentAmount.
        binding.installmentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Detached during its own edits for the same reason as the session tuition
                // watcher, and reattached on every path.
                binding.installmentAmount.removeTextChangedListener(this);

                String input = s.toString().trim().replace(",", "");

                if (input.isEmpty()) {
                    sharedViewModel.installmentAmount.setValue(0);
                    binding.installmentAmount.addTextChangedListener(this);
                    return;
                }

                try {

                    // A NumberFormatException resets the field to the stored amount; the watcher
                    // is reattached after the catch either way.
                    int value = Integer.parseInt(input);
                    sharedViewModel.installmentAmount.setValue(value);

                    String formatted = FixFormatHelper.NumberFormated(value);

                    binding.installmentAmount.setText(formatted);
                    binding.installmentAmount.setSelection(formatted.length());
                } catch (NumberFormatException e) {
                    Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    Integer previous = sharedViewModel.installmentAmount.getValue();
                    String restored = previous == null ? "" : FixFormatHelper.NumberFormated(previous);
                    binding.installmentAmount.setText(restored);
                    binding.installmentAmount.setSelection(restored.length());
                    toastManager.showToast("مقدار وارد شده عدد معتبری نیست", ToastType.Error);
                }
                binding.installmentAmount.addTextChangedListener(this);
            }
        });

        // Validates this step before moving on to the next one
        binding.bottomActionButton.setOnClickListener((view_) -> {
            // Navigation is requested through the shared model's event rather than directly, and
            // only when validateForm returns true.
            if (validateForm()) {
                sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP3_MORE_DATA);
            }
        });
    }

    /**
     * Validates the form fields.
     * Marks empty required fields and displays a Toast if the dates are inconsistent.
     *
     * @return true if the form is valid, false otherwise.
     */
    private boolean validateForm() {
        // Every required field is checked even after one fails, so all missing fields show their
        // error at once, and fields that are now filled have old errors cleared with null.
        boolean isValid = true;

        if (binding.tvStartDate.getText().toString().trim().isEmpty()) {
            binding.tvStartDateLT.setError("انتخاب تاریخ شروع الزامی است");
            isValid = false;
        } else {
            binding.tvStartDateLT.setError(null);
        }

        if (binding.tvEndDate.getText().toString().trim().isEmpty()) {
            binding.tvEndDateLT.setError("انتخاب تاریخ پایان الزامی است");
            isValid = false;
        } else {
            binding.tvEndDateLT.setError(null);
        }

        if (binding.registrationDeadline.getText().toString().trim().isEmpty()) {
            binding.registrationDeadlineLT.setError("انتخاب مهلت ثبت\u200cنام الزامی است");
            isValid = false;
        } else {
            binding.registrationDeadlineLT.setError(null);
        }

        // The per-session fields are required only while partlyTuition is checked. Otherwise their
        // errors are cleared so a hidden layout keeps no stale message.
        if (binding.partlyTuition.isChecked()) {
            if (binding.deadLineDate.getText().toString().trim().isEmpty()) {
                binding.deadLineDateLT.setError("تاریخ را مشخص کنید");
                isValid = false;
            } else {
                binding.deadLineDateLT.setError(null);
            }

            if (binding.sessionTuition.getText().toString().trim().isEmpty()) {
                binding.sessionTuitionLT.setError("مبلغ را وارد کنید");
                isValid = false;
            } else {
                binding.sessionTuitionLT.setError(null);
            }

        } else {
            binding.deadLineDateLT.setError(null);
            binding.sessionTuitionLT.setError(null);
        }

        if (binding.cbInstallment.isChecked()) {

            if (binding.installmentDeadLineDate.getText().toString().trim().isEmpty()) {
                // Installment errors go to the layouts ending in LT2, not to the LT layouts whose
                // visibility the checkbox toggles.
                binding.installmentDeadLineDateLT2.setError("تاریخ را مشخص کنید");
                isValid = false;
            } else {
                binding.installmentDeadLineDateLT2.setError(null);
            }

            String installmentAmountStr = binding.installmentAmount.getText().toString().trim();

            if (installmentAmountStr.isEmpty()) {
                binding.installmentAmountLT2.setError("مبلغ را وارد کنید");
                isValid = false;
            } else if (installmentAmountStr.equals("0")) {
                binding.installmentAmountLT2.setError("مبلغ نمی\u200cتواند صفر باشد");
                isValid = false;
            } else {
                binding.installmentAmountLT2.setError(null);
            }

        } else {
            binding.installmentDeadLineDateLT2.setError(null);
            binding.installmentAmountLT2.setError(null);
        }


        // Date order is checked only once every required date is present, because parsing an empty
        // field would give no date. The checks stop at the first failure and show a single toast.
        if (isValid) {


            // Slashes become hyphens before parsing, matching how the pickers compare dates.
            PersianDate startDate = PersianDate.parse(binding.tvStartDate.getText().toString().replace('/', '-'));
            PersianDate endDate = PersianDate.parse(binding.tvEndDate.getText().toString().replace('/', '-'));
            PersianDate registrationDeadline = PersianDate.parse(binding.registrationDeadline.getText().toString().replace('/', '-'));

            // As in the pickers, isBefore is strict: a start and end on the same day pass.
            if (endDate.isBefore(startDate)) {
                toastManager.showToast("تاریخ شروع نمی تواند بعد از تاریخ پایان باشد", ToastType.Error);
                return false;
            }

            if (endDate.isBefore(registrationDeadline)) {
                toastManager.showToast("مهلت ثبت نام نمی تواند بعد از تاریخ پایان باشد", ToastType.Error);
                return false;
            }

            // The tuition deadline is parsed only when partlyTuition is checked, and in that case
            // the field checks above have already required it to be non-empty.
            if (binding.partlyTuition.isChecked()
                    && endDate.isBefore(PersianDate.parse(binding.deadLineDate.getText().toString().replace('/', '-')))) {
                toastManager.showToast("مهلت محاسبه کامل شهریه نمی تواند بعد از تاریخ پایان باشد", ToastType.Error);
                return false;
            }
        }
        // True here means every required field was filled and, where checked, the dates are in
        // order. False from the field checks is passed through unchanged.
        return isValid;
    }
}
