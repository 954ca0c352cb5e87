/*
 * Collects the periodic pricing step of a course definition: the course duration, the number of
 * sessions and a session price. Each value is written into a view model shared with the host
 * activity. Duration and session count can be changed with plus and minus buttons or by typing. A
 * button first updates the view model and then writes the new number into its text field, whose
 * watcher parses it back into the same value, so the field and the view model stay equal. The
 * price field is parsed and reformatted with separators as the user types. The bottom button
 * advances to step three only when validateForm passes.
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

import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSteps;
import ir.brametor.shahrsportpos.databinding.FragmentStep2PeriodicBinding;

public class Step2PeriodicFragment extends Fragment {

    private FragmentStep2PeriodicBinding binding;
    private CourseDefinitionSharedViewModel sharedViewModel;
    /**
     * Created in onViewCreated and used only to report when a minus button would go below its
     * floor.
     */
    private CustomToastManager toastManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentStep2PeriodicBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //اتصال به ViewModel هسته
        sharedViewModel = new ViewModelProvider(requireActivity())
            .get(CourseDefinitionSharedViewModel.class);
        // Built with the hosting activity as its context once the view exists.
        toastManager = new CustomToastManager(getActivity());

        binding.addTimes.setOnClickListener(view1 -> {
            // Reads the current duration, adds one and writes it to the view model; setText then
            // triggers the periodLength watcher, which stores the same number again.
            sharedViewModel.courseDuration.setValue(sharedViewModel.courseDuration.getValue() + 1);
            binding.periodLength.setText(sharedViewModel.courseDuration.getValue().toString());
        });

        binding.removeTimes.setOnClickListener(view1 -> {
            // The floor is 1: pressing minus at 1 shows an error toast and changes nothing.
            // Example: 3 gives 2, then 1, then the toast.
            if (sharedViewModel.courseDuration.getValue() > 1) {
                sharedViewModel.courseDuration.setValue(sharedViewModel.courseDuration.getValue() - 1);
                binding.periodLength.setText(sharedViewModel.courseDuration.getValue().toString());
            } else {
                toastManager.showToast("طول دوره نمی تواند کمتر از 1 باشد", ToastType.Error);
            }
        });

        binding.periodLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String textValue = s.toString().trim();
                if (textValue.isEmpty()) {
                    // Clearing the field stores 0; pressing plus from there gives 1, and
                    // validateForm rejects 0.
                    sharedViewModel.courseDuration.setValue(0);
                } else {
                    try {
                        // A typed value bypasses the button floor, so "-2" parses and is stored;
                        // validateForm later rejects it.
                        int number = Integer.parseInt(textValue);
                        sharedViewModel.courseDuration.setValue(number);
                    } catch (NumberFormatException e) {
                        Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    }
                }
            }
        });

        binding.addSession.setOnClickListener(view1 -> {
            // Same pattern as the duration buttons: update the view model, then echo the value
            // into periodSession, whose watcher stores it again.
            sharedViewModel.totalSessionsPeriodic.setValue(sharedViewModel.totalSessionsPeriodic.getValue() + 1);
            binding.periodSession.setText(sharedViewModel.totalSessionsPeriodic.getValue().toString());
        });

        binding.removeSession.setOnClickListener(view1 -> {
            // The session count may reach 0 but not go below it, unlike the duration, whose floor
            // is 1.
            if (sharedViewModel.totalSessionsPeriodic.getValue() > 0) {
                sharedViewModel.totalSessionsPeriodic.setValue(sharedViewModel.totalSessionsPeriodic.getValue() - 1);
                binding.periodSession.setText(sharedViewModel.totalSessionsPeriodic.getValue().toString());
            } else {
                toastManager.showToast("تعداد جلسات نمی تواند کمتر از 0 باشد", ToastType.Error);
            }
        });

        binding.periodSession.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String textValue = s.toString().trim();
                if (textValue.isEmpty()) {

                    // An empty session field counts as 0 sessions.
                    sharedViewModel.totalSessionsPeriodic.setValue(0);
                } else {
                    try {
                        int number = Integer.parseInt(textValue);
                        sharedViewModel.totalSessionsPeriodic.setValue(number);
                    } catch (NumberFormatException e) {
                        Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    }
                }

            }

        });

        // Works like the monthly step's price watcher but stores the value in
        // optionalSessionAmount; it detaches itself while it rewrites the text so the rewrite does
        // not call it again.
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
                // Removes the commas added by earlier formatting so the digits parse, for example
                // "1,200" to 1200.
                String textValue = s.toString().trim().replace(",", "");
                if (textValue.isEmpty()) {
                    sharedViewModel.optionalSessionAmount.setValue(0);
                } else {
                    try {
                        int number = Integer.parseInt(textValue);
                        sharedViewModel.optionalSessionAmount.setValue(number);
                        String formatted = FixFormatHelper.NumberFormated(number);
                        // Replacing the text and moving the cursor to the end keeps typing after
                        // the last digit.
                        binding.sessionTuition.setText(formatted);
                        binding.sessionTuition.setSelection(formatted.length());
                    } catch (NumberFormatException e) {
                        // On a bad parse the stored amount and the text stay as they were.
                        Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                    }
                }
                // Re-attached on every path so later edits are still captured.
                binding.sessionTuition.addTextChangedListener(this);

            }
        });

        //برای ارسال اطلاعات به مرحله بعد
        binding.bottomActionButton.setOnClickListener(view1 -> {
            if(validateForm()){
                sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP3_MORE_DATA);
            }
        });

    }

    /**
     * Checks duration and session count separately, so both errors can show at once, and returns
     * false if either fails. The price field is not checked.
     */
    private boolean validateForm() {
        boolean isValid = true;

        //اعتبارسنجی طول دوره
        String periodLength = binding.periodLength.getText().toString().trim();
        if (periodLength.isEmpty()) {
            binding.periodLengthLT.setError("مدت دوره را وارد کنید");
            isValid = false;
        } else {
            try {
                int length = Integer.parseInt(periodLength);
                // Duration must be at least 1, matching the minus button's floor; for example "0"
                // or "-1" sets the error.
                if (length <= 0) {
                    binding.periodLengthLT.setError("مدت دوره باید بیشتر از 0 باشد");
                    isValid = false;
                } else {
                    binding.periodLengthLT.setError(null);
                }
            } catch (NumberFormatException e) {
                binding.periodLengthLT.setError("عدد نامعتبر است");
                isValid = false;
            }
        }

        //اعتبارسنجی تعداد جلسات
        String sessionCount = binding.periodSession.getText().toString().trim();
        if (sessionCount.isEmpty()) {
            binding.periodSessionLT.setError("تعداد جلسات را وارد کنید");
            isValid = false;
        } else {
            try {
                int sessions = Integer.parseInt(sessionCount);
                // Zero sessions passes and only negative counts fail, matching the session minus
                // button.
                if (sessions < 0) {
                    binding.periodSessionLT.setError("تعداد جلسات نمی\u200cتواند منفی باشد");
                    isValid = false;
                } else {
                    binding.periodSessionLT.setError(null);
                }
            } catch (NumberFormatException e) {
                binding.periodSessionLT.setError("عدد نامعتبر است");
                isValid = false;
            }
        }

        return isValid;
    }

}
