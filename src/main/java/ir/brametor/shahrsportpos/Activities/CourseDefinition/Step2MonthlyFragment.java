/*
 * Collects the monthly pricing step of a course definition and writes it into a view model shared
 * with the host activity. A radio group picks how the course ends. Ending this month shows a
 * per-session price field, and ending in the middle of next month shows a session-count field;
 * either choice stores the end type in the view model. Text watchers parse each field as the user
 * types and push the number into the view model, and the price is reformatted in place. The bottom
 * button runs validateForm and, only when it passes, posts the step-three event so the wizard can
 * move on.
 */
package ir.brametor.shahrsportpos.Activities.CourseDefinition;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSteps;
import ir.brametor.shahrsportpos.Models.CourseDefinition.MonthlyEndType;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.FragmentStep2MonthlyBinding;

public class Step2MonthlyFragment extends Fragment {

    /**
     * Created in onCreateView and used by every listener and by validateForm, so those only run
     * while a view exists.
     */
    private FragmentStep2MonthlyBinding binding;
    /**
     * Taken from the activity's ViewModelProvider so every step fragment reads and writes the same
     * values.
     */
    private CourseDefinitionSharedViewModel sharedViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentStep2MonthlyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // اتصال به ViewModel
        sharedViewModel = new ViewModelProvider(requireActivity())
            .get(CourseDefinitionSharedViewModel.class);

        // ست کردن حالت هزینه جلسه با توجه به سوئیچ
        binding.endStatus.setOnCheckedChangeListener((group, checkedId) -> {
            // Example: picking endThisMonth shows the price layout, hides the count layout and
            // sets END_OF_CURRENT_MONTH; endNextMonth does the reverse.
            if (checkedId == R.id.endThisMonth) { //دوره پایان این ماه است
                binding.sessionTuitionLT.setVisibility(View.VISIBLE);
                binding.sessionNumLT.setVisibility(View.GONE);
                sharedViewModel.monthlyEndType.setValue(MonthlyEndType.END_OF_CURRENT_MONTH);

            } else if (checkedId == R.id.endNextMonth) { //دوره میانه ماه بعدی است
                binding.sessionTuitionLT.setVisibility(View.GONE);
                binding.sessionNumLT.setVisibility(View.VISIBLE);
                sharedViewModel.monthlyEndType.setValue(MonthlyEndType.MID_NEXT_MONTH);

            }
        });

        // مرحله دوم مربوط به ثبت قیمت جلسه
        binding.sessionTuition.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                // detach while reformatting so setText does not retrigger this watcher
                binding.sessionTuition.removeTextChangedListener(this);
                // Commas from earlier formatting are stripped so "12,500" parses back to 12500.
                String textValue = s.toString().trim().replace(",", "");
                if (textValue.isEmpty()) {
                    // An emptied field resets the price to 0 rather than keeping the previous
                    // value.
                    sharedViewModel.sessionPrice.setValue(0);
                } else {
                    try {
                        int number = Integer.parseInt(textValue);
                        sharedViewModel.sessionPrice.setValue(number);
                        // The formatted text replaces the typed text, and the cursor moves to the
                        // end so typing continues after the last digit.
                        String formatted = FixFormatHelper.NumberFormated(number);
                        binding.sessionTuition.setText(formatted);
                        binding.sessionTuition.setSelection(formatted.length());
                    } catch (NumberFormatException e) {
                        // Non-digits, or a number beyond int range (above 2147483647), leave the
                        // stored price and the typed text unchanged.
                        Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    }
                }
                // The watcher is re-attached on every path, including a failed parse; otherwise
                // later edits would never reach the view model.
                binding.sessionTuition.addTextChangedListener(this);

            }
        });

        binding.sessionNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the price field, no commas are stripped because this field is never
                // reformatted.
                String textValue = s.toString().trim();
                if (textValue.isEmpty()) {

                    sharedViewModel.totalSessionsMonthly.setValue(0);
                } else {
                    try {
                        int number = Integer.parseInt(textValue);
                        sharedViewModel.totalSessionsMonthly.setValue(number);
                    } catch (NumberFormatException e) {
                        Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    }
                }

            }

        });

        //برای ارسال اطلاعات به مرحله بعد
        binding.bottomActionButton.setOnClickListener(view1 -> {
            // A failed validation leaves the error texts on the layouts and does not navigate.
            if(validateForm()){
                sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP3_MORE_DATA);
            }
        });

    }

    /**
     * Checks only the field that belongs to the selected end type, sets or clears that layout's
     * error, and returns false if its check failed.
     */
    private boolean validateForm() {
        boolean isValid = true;
        if(binding.endThisMonth.isChecked()){
            //حالت پایان این ماه
            //بررسی هزینه جلسه
            String amount = binding.sessionTuition.getText().toString().trim();
            // The price is only checked for being non-empty; its number is not parsed here.
            if(amount.isEmpty()){
                binding.sessionTuitionLT2.setError("قیمت را وارد کنید");
                isValid = false;
            } else {
                binding.sessionTuitionLT2.setError(null);
            }

        }else if(binding.endNextMonth.isChecked()){

            //حالت پایان میانه ماه بعدی

            //بررسی تعداد جلسات ماه بعد
            String sessionCount = binding.sessionNum.getText().toString().trim();
            if(sessionCount.isEmpty()){
                binding.sessionNumLT2.setError("تعداد جلسات را وارد کنید");
                isValid = false;
            } else {
                try {
                    // Zero is accepted and only negative counts are rejected.
                    if(Integer.parseInt(sessionCount) < 0){
                        binding.sessionNumLT2.setError("تعداد جلسات نامعتبر است");
                        isValid = false;
                    } else {
                        binding.sessionNumLT2.setError(null);
                    }
                } catch (NumberFormatException e) {
                    binding.sessionNumLT2.setError("تعداد جلسات نامعتبر است");
                    isValid = false;
                }
            }

        }else{
            // When no end type is selected, nothing is required and the method returns true.
            binding.sessionNumLT2.setError(null);
        }

        return isValid;
    }

}
