/*
 * Collects the third step of course definition (category, coaches, age-limit dates, capacity, SMS
 * flag and an optional single-session price) and writes each change into a view model shared with
 * the other steps through the activity. onViewCreated gets that view model, asks it to fetch
 * categories and coaches for the current complex id, and wires every listener. onResume then calls
 * setupSpinner, which fills the category and coach dropdowns from the fetched LiveData. A coach
 * reaches the list only in two moves: pick it in the autocomplete, then press add. The bottom
 * button runs validateForm and only on success posts the final step as the navigation event.
 */
package ir.brametor.shahrsportpos.Activities.CourseDefinition;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Adapters.CoachAdapter;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.Category;
import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSteps;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.FragmentStep3MoreDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond view wiring; every value the user enters lives in the shared
 * view model so the final step can read it.
 */
public class Step3MoreDataFragment extends Fragment {

    /**
     * Set in onCreateView and read by every listener below, so all of them assume the view has
     * been inflated.
     */
    private FragmentStep3MoreDataBinding binding;

    /**
     * RecyclerView adapter for coaches already added with the add button; validateForm counts its
     * items. The local ArrayAdapter of the same name in setupSpinner is a different object and
     * never assigns this field.
     */
    CoachAdapter coachAdapter;

    /**
     * Obtained from the activity's ViewModelProvider, so the same instance and its values are seen
     * by every step fragment of the flow.
     */
    private CourseDefinitionSharedViewModel sharedViewModel;
    private CustomToastManager toastManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentStep3MoreDataBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize SharedViewModel
        sharedViewModel = new ViewModelProvider(requireActivity()).get(CourseDefinitionSharedViewModel.class);
        // Initialize Toast manager
        toastManager = new CustomToastManager(getActivity());

        // All setup runs in one try block: if any step throws, the crash toast is shown and every
        // listener after the failing point stays unset. One date-picker dialog, opened on today's
        // Persian date, is built here and shared by both date fields.
        try {
            // Date Picker
            PersianDatePickerDialog startDatePicker = new PersianDatePickerDialog(getContext())
                    .setMinYear(1300)
                    .setPositiveButtonString("تایید")
                    .setNegativeButton("انصراف")
                    .setAllButtonsTextSize(18)
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setMaxYear(-1)
                    .setActionTextColor(ContextCompat.getColor(getContext(), R.color.primary))
                    .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth());

            // --Fetch Categories-- //
            sharedViewModel.fetchCategories(sharedViewModel.currentComplexId.getValue());
            // --Fetch Coaches-- //
            sharedViewModel.fetchCoaches(sharedViewModel.currentComplexId.getValue());


            // Programmatically set click listeners
            binding.startDateAutoComplete.setOnClickListener(v -> {
                // The shared dialog's listener is replaced on each click, so the chosen date goes
                // to whichever field was tapped last.
                startDatePicker.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        // Month and day are zero-padded to two digits: year 1402, month 3, day 7
                        // gives "1402/03/07". validateForm relies on this shape when it swaps '/'
                        // for '-' and parses the text.
                        String month = (persianPickerDate.getPersianMonth() < 10) ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = (persianPickerDate.getPersianDay() < 10) ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());

                        String sDate = persianPickerDate.getPersianYear() + "/" + month + "/" + day;

                        binding.startDateAutoComplete.setText(sDate);
                        // The start field's date is stored as startAgeLimit, which the final step
                        // shows as the minimum age limit.
                        sharedViewModel.startAgeLimit.setValue(sDate);

                    }

                    @Override
                    public void onDismissed() {
                    }
                }).show();
            });

            binding.endDateAutoComplete.setOnClickListener(v -> {
                // Same dialog as the start field; setting a new listener here redirects the result
                // to the end field.
                startDatePicker.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        String month = (persianPickerDate.getPersianMonth() < 10) ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = (persianPickerDate.getPersianDay() < 10) ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());

                        String sDate = persianPickerDate.getPersianYear() + "/" + month + "/" + day;

                        binding.endDateAutoComplete.setText(sDate);
                        // The end field's date becomes endAgeLimit, shown by the final step as the
                        // maximum age limit.
                        sharedViewModel.endAgeLimit.setValue(sDate);

                    }

                    @Override
                    public void onDismissed() {

                    }
                }).show();
            });


            //* Event Listeners *//
            // ------------ Course Capacity -------------//
            // Event for capacity input
            binding.capacity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, so the view model tracks the field on each keystroke
                    // rather than only on submit.
                    String capacityInputStr = editable.toString().trim();
                    // If the field is empty, set the value to 0
                    if (capacityInputStr.isEmpty()) {
                        sharedViewModel.courseCapacity.setValue(0); // Set capacity to 0 if empty
                    } else {
                        // If parsing fails, for text such as "12a" or a number too large for an
                        // int, only a log line is written and courseCapacity keeps its last good
                        // value.
                        try {
                            // Try to parse the amount as an integer
                            int amount = Integer.parseInt(capacityInputStr);
                            // Set the parsed amount in the ViewModel
                            sharedViewModel.courseCapacity.setValue(amount);
                        } catch (NumberFormatException e) {
                            // Handle the case where capacityInputStr is not a valid number
                            Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No action needed
                }
            });
            //------------ END *Course Capacity *-------------//

            //------------ Send SMS On Session *-------------//
            binding.cbSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Mirrors the checkbox into sendSMS on every toggle; the final step shows it
                    // as yes or no.
                    sharedViewModel.sendSMS.setValue(isChecked);

                }
            });
            //------------ END *Send SMS On Session *-------------//


            //------------ Single Session *-------------//
            binding.cbSingleSession.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking only hides the price layout; singleSessionAmount keeps its last
                    // value, and validateForm checks the price only while this box is checked.
                    if (isChecked) {
                        binding.singleSessionLT.setVisibility(View.VISIBLE);
                    } else {
                        binding.singleSessionLT.setVisibility(View.GONE);
                    }
                    sharedViewModel.singleSession.setValue(isChecked);

                }
            });

            //------------ Single Session Price *-------------//
            binding.singleSessionAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed here
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No action needed here
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Remove this TextWatcher to avoid recursive calls
                    binding.singleSessionAmount.removeTextChangedListener(this);

                    // Commas are stripped before parsing, so text that was re-set with grouping
                    // commas on an earlier pass still parses back to a plain integer.
                    String amountInputStr = s.toString().trim().replace(",", "");

                    // If the field is empty, set the value to 0
                    if (amountInputStr.isEmpty()) {
                        sharedViewModel.singleSessionAmount.setValue(0); // Set default amount to 0 if empty
                    } else {
                        try {
                            // Try to parse the amount as an integer
                            int amount = Integer.parseInt(amountInputStr);

                            // Set the parsed amount in the ViewModel
                            sharedViewModel.singleSessionAmount.setValue(amount);

                            // Setting the formatted text would fire afterTextChanged again, which
                            // is why the watcher was detached above and is re-attached only after
                            // this.
                            String formattedAmount = FixFormatHelper.NumberFormated(amount);
                            binding.singleSessionAmount.setText(formattedAmount);
                            binding.singleSessionAmount.setSelection(formattedAmount.length()); // Move cursor to the end
                        } catch (NumberFormatException e) {
                            // Handle the case where amountInputStr is not a valid number
                            Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                        }
                    }
                    // Re-add the TextWatcher after updating the text
                    binding.singleSessionAmount.addTextChangedListener(this);
                }
            });
            //------------ END *Single Session Price *-------------//
            //------------ *Single Session *-------------//

            //------------ Add More Coachs -------------//
            binding.btnAddCoach.setOnClickListener(v -> {
                // coacheField is set by the autocomplete's item-click listener in setupSpinner and
                // holds the coach last picked from the dropdown.
                Coach selectedCoach = sharedViewModel.coacheField.getValue();
                String coachText = binding.coachAutoComplete.getText().toString();
                // The check fails if the field is empty, nothing was ever picked, or the text was
                // edited after picking. The dropdown shows each coach's toString, which is why
                // that string is what the text is compared to.
                if (coachText.isEmpty() || selectedCoach == null || !coachText.equals(selectedCoach.toString())) {
                    toastManager.showToast("لطفا مربی را انتخاب کنید", ToastType.Error);

                } else {
                    // The coach is added only when the field text matches the coach last chosen
                    // from the dropdown.
                    sharedViewModel.addCoach(selectedCoach);
                    // reset text field
                    binding.coachAutoComplete.setText("");
                    // Clearing the text and dropping focus readies the field for the next pick;
                    // coacheField still holds the old coach, but the empty text blocks a second
                    // add.
                    binding.coachAutoComplete.clearFocus();
                }

            });
            // Vertical list of the coaches added so far.
            binding.rvCoches.setLayoutManager(new LinearLayoutManager(getContext()));

            // The adapter reports only a row position; removeCoach changes the list in the view
            // model, and the observer below pushes the new list back into this adapter.
            coachAdapter = new CoachAdapter(position -> {
                // Handle remove action here
                sharedViewModel.removeCoach(position);
            });

            binding.rvCoches.setAdapter(coachAdapter);
            // Observed with the activity as lifecycle owner, so this observer stays registered for
            // the activity's lifetime rather than this view's.
            sharedViewModel.getCoaches().observe(getActivity(), coaches -> {
                // submitList hands the adapter the view model's current coach list; validateForm
                // reads the resulting item count.
                coachAdapter.submitList(coaches);
            });

            // ------------ Navigation Between Steps -------------//
            binding.bottomActionButton.setOnClickListener(view1 -> {
                // Do some validation here
                if (validateForm()) {
                    // Navigate to the final step
                    sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP_FINAL);
                }
            });

        } catch (Exception e) {
            // Any setup failure is reported only as a generic crash toast; the exception itself is
            // not logged.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }

    }

    //------------ Get Categories From ViewModel -------------//
    private void setupSpinner() {
        // Initialize and set up the adapter
        List<Category> itemList = new ArrayList<>();

        // The adapter starts on an empty list and is filled by the observer below once the fetched
        // categories arrive.
        ArrayAdapter<Category> adapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                itemList
        );

        // The dropdown rows use the platform's spinner dropdown layout, while the collapsed item
        // uses simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // ------------  Get Category -------------//
        binding.sportCategorySpinner.setAdapter(adapter);

        // Observe the LiveData
        sharedViewModel.getCategoriesLiveData().observe(getViewLifecycleOwner(), new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> newItems) {
                // A null or empty list is ignored, so the dropdown keeps whatever categories it
                // already showed.
                if (newItems != null && !newItems.isEmpty()) {
                    // The items are replaced rather than appended, so repeated emissions do not
                    // duplicate entries.
                    adapter.clear();
                    adapter.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // set listener on item click
        binding.sportCategorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it is a Category; the field's text alone
                // does not set categoryField, only a click on a row does.
                Category selectedItem = (Category) parent.getItemAtPosition(position);
                int selectedItemId = selectedItem.getId();
                String selectedItemText = selectedItem.getTitle();
                // The final step reads categoryField and shows it through toString.
                sharedViewModel.categoryField.setValue(
                        selectedItem
                );
            }
        });
//------------ END --Get Categories From ViewModel -------------//

        //------------ Get Coaches From ViewModel -------------//
        ArrayAdapter<Coach> coachAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                new ArrayList<Coach>()
        );
        // This local adapter shadows the coachAdapter field for the rest of this method; the field
        // stays the RecyclerView adapter.
        coachAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // ------------ Coachs Autocomplete -------------//
        binding.coachAutoComplete.setAdapter(coachAdapter);

        // Observe the LiveData
        sharedViewModel.getCoachesLiveData().observe(getViewLifecycleOwner(), new Observer<List<Coach>>() {
            @Override
            public void onChanged(List<Coach> newCoaches) {
                // Same rule as categories: a null or empty emission leaves the previous coach
                // options in place.
                if (newCoaches != null && !newCoaches.isEmpty()) {
                    coachAdapter.clear();
                    coachAdapter.addAll(newCoaches);
                    coachAdapter.notifyDataSetChanged();
                }
            }
        });

        // set listener on item click
        binding.coachAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cast is safe for rows of this adapter, which holds only Coach objects.
                Coach selectedItem = (Coach) parent.getItemAtPosition(position);
                int selectedItemId = selectedItem.getId();
                String selectedItemText = selectedItem.getSlug();
                // Storing the pick here is what lets the add button accept the coach, as long as
                // the text still equals this coach's toString.
                sharedViewModel.coacheField.setValue(
                        selectedItem
                );
            }
        });


    }

    /**
     * Runs after onViewCreated, so sharedViewModel and binding are already set when setupSpinner
     * uses them.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both dropdown adapters and their view-lifecycle observers are
        // built anew each time the fragment comes back to the foreground.
        setupSpinner();
    }
//------------  END Get Coaches From ViewModel -------------//

    private boolean validateForm() {
        // Every check below runs even after an earlier one fails, so all errors are shown in one
        // pass.
        boolean isValid = true;

        // ------------ Sport Category -------------//
        String categoryCurrentText = binding.sportCategorySpinner.getText().toString().trim();
        // Only the field's text is checked; it does not confirm that categoryField was set by a
        // dropdown click.
        if (categoryCurrentText.isEmpty()) {
            binding.sportCategorySpinnerLT.setError("لطفاً دسته‌بندی را انتخاب کنید");
            isValid = false;
        } else {
            binding.sportCategorySpinnerLT.setError(null);
        }
        //* Coach (Add more button)
        if (coachAdapter == null || coachAdapter.getItemCount() == 0) {
            // Counts coaches actually added with the add button; a name typed or picked but not
            // added does not count.
            toastManager.showToast("لطفاً حداقل یک مربی به لیست اضافه کنید", ToastType.Error);
            isValid = false;
        }
        // Age limit
        //Check the startDate is before endDate:
        String currentTextStartAgeLimit = binding.startDateAutoComplete.getText().toString().trim();
        String currentTextEndAgeLimit = binding.endDateAutoComplete.getText().toString().trim();
        // The dates are optional: if either is blank there is no comparison and no error.
        if (!currentTextStartAgeLimit.isEmpty() && !currentTextEndAgeLimit.isEmpty()) {
            // Turns "1402/03/07" into "1402-03-07", the form PersianDate.parse reads.
            PersianDate startRange = PersianDate.parse(currentTextStartAgeLimit.replace('/', '-'));
            PersianDate endRange = PersianDate.parse(currentTextEndAgeLimit.replace('/', '-'));

            // A reversed range is corrected rather than rejected, and isValid is not touched. For
            // example, start 1402/05/01 with end 1401/01/01 leaves start 1401/01/01 and end
            // 1402/05/01, in both the fields and the view model.
            if (endRange.isBefore(startRange)) {
                // Swap the dates
                String temp = currentTextStartAgeLimit;
                binding.startDateAutoComplete.setText(currentTextEndAgeLimit);
                sharedViewModel.startAgeLimit.setValue(currentTextEndAgeLimit); // Update the ViewModel

                binding.endDateAutoComplete.setText(temp);
                sharedViewModel.endAgeLimit.setValue(temp); // Update the ViewModel

            }
        }

        // Capacity
        String currentTextCapacity = binding.capacity.getText().toString().trim();
        // An empty field is an error here, although the text watcher stores 0 for it in the view
        // model.
        if (currentTextCapacity.isEmpty()) {
            binding.capacityLT.setError("لطفاً ظرفیت کلاس را وارد کنید");
            isValid = false;
        } else {
            // The text is parsed with parseInt. A value that is not a plain integer, or one too
            // large for an int, is reported as an invalid capacity.
            try {
                int capacity = Integer.parseInt(currentTextCapacity);
                // 0 and negative values such as "-3" parse fine but are rejected here.
                if (capacity <= 0) {
                    binding.capacityLT.setError("ظرفیت باید بیشتر از صفر باشد");
                    isValid = false;
                } else {
                    binding.capacityLT.setError(null);
                }
            } catch (NumberFormatException e) {
                binding.capacityLT.setError("لطفاً ظرفیت کلاس را وارد کنید");
                isValid = false;
            }
        }

        //Single Session Price
        if (binding.cbSingleSession.isChecked()) {

            // Only emptiness is checked; the text may hold grouping commas, so it is not parsed
            // here.
            String currentTextFinalTotalAmount = binding.singleSessionAmount.getText().toString().trim();
            if (currentTextFinalTotalAmount.isEmpty()) {
                binding.singleSessionLT2.setError("لطفاً قیمت تک جلسه را وارد کنید");
                isValid = false;
            } else {
                binding.singleSessionLT2.setError(null);
            }
        } else {
            // Clearing the error when the box is unchecked keeps an earlier price error from
            // staying on screen.
            binding.singleSessionLT2.setError(null);

        }


        // The caller moves to the final step only when this is true.
        return isValid;
    }
}
