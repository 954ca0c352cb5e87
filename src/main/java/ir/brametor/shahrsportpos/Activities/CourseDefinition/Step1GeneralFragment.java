/*
 * Collects a new course's general data and its weekly sessions into the
 * CourseDefinitionSharedViewModel held by the host activity. Text watchers push the titles and
 * tuition on every edit, and dropdown item clicks push the sport field, registration type and
 * gender. The add button turns the five time pickers into a session through addSession, and the
 * list flows back into SessionAdapter, whose delete callback calls removeSession. When
 * validateForm passes, the bottom button sets navigateToFragmentEvent to the step-2 screen
 * matching registrationType, and the activity does the switch.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.brametor.shahrsportpos.Adapters.SessionAdapter;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSteps;
import ir.brametor.shahrsportpos.Models.CourseDefinition.Gender;
import ir.brametor.shahrsportpos.Models.CourseDefinition.RegistrationType;
import ir.brametor.shahrsportpos.Models.SportField;
import ir.brametor.shahrsportpos.databinding.FragmentStep1GeneralBinding;

import java.time.LocalTime;

import java.util.ArrayList;
import java.util.List;

public class Step1GeneralFragment extends Fragment {

    private FragmentStep1GeneralBinding binding;
    private CourseDefinitionSharedViewModel sharedViewModel;
    SessionAdapter sessionAdapter;
    CustomToastManager toastManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStep1GeneralBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment and the later steps read and write one shared
        // instance.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(CourseDefinitionSharedViewModel.class);
        toastManager = new CustomToastManager(requireActivity());
        // The activity sets currentComplexId before this fragment is committed. The fetched list
        // arrives through getSportFieldsLiveData, which setupSpinner observes.
        sharedViewModel.fetchSportFields(sharedViewModel.currentComplexId.getValue());
        setupRecyclerView();

        binding.btnAddSession.setOnClickListener(v -> {
            String selectedDay = binding.dayAutoComplete.getText().toString();
            String selectedStartHour = binding.starthourAutoComplete.getText().toString();
            String selectedStartMinute = binding.startminuteAutoComplete.getText().toString();
            String selectedEndHour = binding.endhourAutoComplete.getText().toString();
            String selectedEndMinute = binding.endminuteAutoComplete.getText().toString();

            // All five pickers must hold text. If one is missing, the method stops here and
            // nothing is added.
            if (selectedDay.isEmpty() || selectedStartHour.isEmpty() || selectedStartMinute.isEmpty() || selectedEndHour.isEmpty() || selectedEndMinute.isEmpty()) {
                toastManager.showToast("لطفاً روز، ساعت و دقیقه را انتخاب کنید", ToastType.Error);
                return;
            }

            String dayCode = getWeekDayCode(selectedDay); // تبدیل نام روز به کد عددی

            // ساخت زمان کامل شروع و پایان
            String startTime = selectedStartHour + ":" + selectedStartMinute + ":00";
            // Picker values are zero-padded, so hour 08 and minute 30 give "08:30:00", the ISO
            // form that LocalTime.parse accepts.
            String endTime = selectedEndHour + ":" + selectedEndMinute + ":00";

            LocalTime start = LocalTime.parse(startTime);
            LocalTime end = LocalTime.parse(endTime);

            // Only a start strictly later than the end is rejected. Equal times pass, for example
            // 10:00 to 10:00.
            if (start.isAfter(end)) {
                toastManager.showToast("زمان پایان نمی تواند قبل از زمان شروع باشد", ToastType.Error);
                return; // خروج تا لیست به‌روزرسانی نشود
            }

            // ساخت یک عنوان فارسی و نمایشی برای کاربر
            String displayTitle = selectedDay + " -  " + selectedStartHour + ":" + selectedStartMinute + " تا " + selectedEndHour + ":" + selectedEndMinute;

            // افزودن جلسه در ViewModel
            sharedViewModel.addSession(startTime, endTime, dayCode, displayTitle);

            // پاک کردن انتخاب‌ها
            binding.dayAutoComplete.setText("", false);
            // Passing false to setText on these autocomplete fields clears them without running
            // the filter, so no dropdown opens during the reset.
            binding.starthourAutoComplete.setText("", false);
            binding.startminuteAutoComplete.setText("", false);
            binding.endhourAutoComplete.setText("", false);
            binding.endminuteAutoComplete.setText("", false);

            // برداشتن فوکوس
            binding.dayAutoComplete.clearFocus();
            binding.starthourAutoComplete.clearFocus();
            binding.startminuteAutoComplete.clearFocus();
            binding.endhourAutoComplete.clearFocus();
            binding.endminuteAutoComplete.clearFocus();
        });

        binding.siteTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit, webTitle is overwritten with the whole current text, so the
                // view model follows the field.
                sharedViewModel.webTitle.setValue(s.toString());
            }
        });

        binding.devTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the device title into deviceTitle after each edit, the same way
                // siteTitle feeds webTitle.
                sharedViewModel.deviceTitle.setValue(s.toString());
            }
        });

        binding.tuition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 1. خیلی مهم: قبل از هر کاری، لیسنر را حذف کن تا حلقه بی‌نهایت ایجاد نشود
                binding.tuition.removeTextChangedListener(this);

                // 2. متن فعلی را از فیلد ورودی بخوان
                String currentText = s.toString();

                // 3. فاصله‌های ابتدا و انتها و تمام کاماها را حذف کن تا فقط عدد خالص بماند
                String cleanString = currentText.trim().replace(",", "");

                // An emptied field stores 0 instead of keeping the previous fee in the view model.
                if (cleanString.isEmpty()) {
                    // اگر کاربر همه چیز را پاک کرد، مقدار شهریه را در ViewModel صفر کن
                    sharedViewModel.tuitionFee.setValue(0);
                    // لیسنر را دوباره فعال کن و از متد خارج شو
                    binding.tuition.addTextChangedListener(this);
                    return;
                }

                // A value above Integer.MAX_VALUE, or any character other than digits, throws
                // here. The catch only logs, so the text stays as typed and tuitionFee keeps its
                // last parsed value.
                try {
                    // 4. رشته تمیز شده را به عدد تبدیل کن و در ViewModel ذخیره کن
                    int valueInt = Integer.parseInt(cleanString);
                    // Commas are removed before parsing, so formatted text such as "1,2345"
                    // becomes "12345" and is stored as 12345.
                    sharedViewModel.tuitionFee.setValue(valueInt);

                    // 5. عدد را با استفاده از کلاس خودت به فرمت دلخواه تبدیل کن
                    String formattedNumber = FixFormatHelper.NumberFormated(valueInt);

                    // 6. متن فرمت‌شده را نمایش بده و مکان‌نما (Cursor) را به انتهای آن ببر
                    binding.tuition.setText(formattedNumber);
                    // Replacing the text moves the cursor, so it is put back at the end and the
                    // next digit appends after the last one.
                    binding.tuition.setSelection(formattedNumber.length());

                } catch (NumberFormatException e) {
                    // ورودی قابل تبدیل به عدد نیست
                    Log.e("NumberFormat", "مقدار وارد شده عدد معتبری نیست");
                }

                // 7. در نهایت، لیسنر را دوباره برای شنیدن تغییرات بعدی فعال کن
                binding.tuition.addTextChangedListener(this);
            }
        });

        binding.bottomActionButton.setOnClickListener(v -> {
            if (validateForm()) {
                // validateForm checks only the text shown in the dropdown. If a type is showing
                // but was never chosen by an item click, registrationType stays null and the
                // button does nothing.
                if (sharedViewModel.registrationType.getValue() == null)
                    return;

                // The activity observes navigateToFragmentEvent and loads Step2TermicFragment,
                // Step2MonthlyFragment or Step2PeriodicFragment. This fragment never replaces
                // itself.
                if (sharedViewModel.registrationType.getValue() == RegistrationType.TERM) {
                    // اینجا Activity با ViewModel کنترل می‌شود
                    sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP2_TERMIC);
                } else if (sharedViewModel.registrationType.getValue() == RegistrationType.MONTHLY) {
                    sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP2_MONTHLY);
                } else if (sharedViewModel.registrationType.getValue() == RegistrationType.PERIODIC) {
                    sharedViewModel.navigateToFragmentEvent.setValue(CourseDefinitionSteps.STEP2_PERIODIC);
                }
            }
        });
    }

    // متد کمکی برای تبدیل نام روز به کد
    private String getWeekDayCode(String dayName) {
        // Maps the seven names of daysOfWeek, in list order, to "1" through "7". The match is
        // exact, so any other text, including a typed variant, returns "0".
        switch (dayName) {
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
                return "0";
        }
    }

    /**
     * Rebuilds every dropdown adapter and item listener. It runs from onResume, so all of this is
     * set again whenever the fragment resumes, including after going back from a step-2 screen.
     */
    private void setupSpinner() {

        ArrayAdapter<Object> adapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                RegistrationType.values()
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerRegistrationType.setAdapter(adapter);

        binding.spinnerRegistrationType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from RegistrationType.values(), so the clicked item is the
                // enum constant itself and the cast holds.
                RegistrationType selectedItem = (RegistrationType) parent.getItemAtPosition(position);
                sharedViewModel.registrationType.setValue(selectedItem);
            }
        });

        // --- محیط خالی اولیه برای Spinner ---
        final ArrayAdapter<SportField> spinnerAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                new ArrayList<>()
        );
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Starts with no entries and is filled when the fetched sport fields arrive.
        binding.sportFieldSpinner.setAdapter(spinnerAdapter);

        // --- مشاهده تغییرات از ViewModel ---
        sharedViewModel.getSportFieldsLiveData().observe(getViewLifecycleOwner(), new Observer<List<SportField>>() {
            @Override
            public void onChanged(List<SportField> sportFields) {
                // A null or empty result leaves the entries already shown in place.
                if (sportFields != null && !sportFields.isEmpty()) {
                    spinnerAdapter.clear();
                    spinnerAdapter.addAll(sportFields);
                    spinnerAdapter.notifyDataSetChanged();
                }
            }
        });

        // --- ذخیره انتخاب کاربر در ViewModel ---
        binding.sportFieldSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SportField selectedItem = (SportField) parent.getItemAtPosition(position);
                sharedViewModel.sportField.setValue(selectedItem);
            }
        });

        // --- لیست جنسیت‌ها ---
        ArrayAdapter<Object> adapter1 = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                Gender.values()
        );
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerGender.setAdapter(adapter1);
        binding.spinnerGender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built from Gender.values(), so the clicked item is a Gender constant.
                Gender selectedItem = (Gender) parent.getItemAtPosition(position);
                sharedViewModel.gender.setValue(selectedItem);
            }
        });

        // --- آرایه‌های مربوط به زمان‌بندی ---
        String[] daysOfWeek = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه", "جمعه"};
        // Hours run from "00" to "23" for both start and end, so with the minute list the latest
        // possible end is 23:45.
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.format("%02d", i); // فرمت 00, 01, ...
        }
        // Minutes offered by the pickers are limited to quarter hours.
        String[] minutes = {"00", "15", "30", "45"}; // مقادیر دقیقه

        // --- Adapter ها ---
        // Adapter برای انتخاب روز
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, daysOfWeek);
        binding.dayAutoComplete.setAdapter(dayAdapter);

        // Adapter برای ساعت شروع
        ArrayAdapter<String> startHourAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, hours);
        binding.starthourAutoComplete.setAdapter(startHourAdapter);

        // Adapter برای دقیقه شروع
        ArrayAdapter<String> startMinuteAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, minutes);
        binding.startminuteAutoComplete.setAdapter(startMinuteAdapter);

        // Adapter برای ساعت پایان
        ArrayAdapter<String> endHourAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, hours);
        binding.endhourAutoComplete.setAdapter(endHourAdapter);

        // Adapter برای دقیقه پایان
        ArrayAdapter<String> endMinuteAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, minutes);
        binding.endminuteAutoComplete.setAdapter(endMinuteAdapter);
    }

    /**
     * Runs from onViewCreated, before any resume, so sessionAdapter exists by the time
     * validateForm counts sessions.
     */
    private void setupRecyclerView() {
        // 1. تنظیم LayoutManager برای نمایش آیتم‌ها در یک لیست عمودی
        binding.rvSessions.setLayoutManager(new LinearLayoutManager(getContext()));

        // 2. ساخت instance از Adapter و ارسال listener برای مدیریت کلیک روی دکمه حذف
        sessionAdapter = new SessionAdapter(indexToRemove -> {
            // این کد زمانی اجرا می‌شود که کاربر روی آیکون حذف در یک آیتم کلیک کند
            sharedViewModel.removeSession(indexToRemove);
        });

        // 3. اتصال Adapter به RecyclerView
        binding.rvSessions.setAdapter(sessionAdapter);

        // 4. مشاهده تغییرات لیست از ViewModel
        sharedViewModel.getSessionsList().observe(getActivity(), sessions -> {
            // The list in the view model is the source of truth. Additions from the button and
            // removals from the delete callback both reach the adapter through here.
            sessionAdapter.submitList(sessions); // لیست به‌روزرسانی شده را به Adapter می‌دهیم
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapter را در RecyclerView به null تنظیم کنید
        if (binding.rvSessions != null) {
            // Detaching the adapter releases the RecyclerView's reference to it before the binding
            // is dropped.
            binding.rvSessions.setAdapter(null);
        }
        binding = null; // برای جلوگیری از نشت حافظه
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called after onViewCreated has created sharedViewModel, which setupSpinner needs for its
        // observer and listeners.
        setupSpinner();
    }

    private boolean validateForm() {
        // Every field is checked even after one fails, so all missing fields show their errors
        // together. A filled field has any earlier error cleared.
        boolean isValid = true;

        // بررسی فیلد رشته ورزشی
        String selectedSport = binding.sportFieldSpinner.getText().toString().trim();
        if (selectedSport.isEmpty()) {
            binding.sportFieldSpinnerLT.setError("لطفاً رشته ورزشی را انتخاب کنید");
            isValid = false;
        } else {
            binding.sportFieldSpinnerLT.setError(null);
        }

        // بررسی فیلد عنوان کلاس در سایت (siteTitle)
        String siteTitle = binding.siteTitle.getText().toString().trim();
        if (siteTitle.isEmpty()) {
            binding.siteTitleLT.setError("وارد کردن عنوان کلاس در سایت الزامی است");
            isValid = false;
        } else {
            binding.siteTitleLT.setError(null);
        }

        // بررسی فیلد عنوان کلاس در دستگاه (devTitle)
        String devTitle = binding.devTitle.getText().toString().trim();
        if (devTitle.isEmpty()) {
            binding.devTitleLT.setError("وارد کردن عنوان کلاس در دستگاه الزامی است");
            isValid = false;
        } else {
            binding.devTitleLT.setError(null);
        }

        // بررسی نحوه ثبت‌نام
        String registrationType = binding.spinnerRegistrationType.getText().toString().trim();
        if (registrationType.isEmpty()) {
            binding.spinnerRegistrationTypeLT.setError("لطفاً نحوه ثبت‌نام را مشخص کنید");
            isValid = false;
        } else {
            binding.spinnerRegistrationTypeLT.setError(null);
        }

        // بررسی فیلد شهریه
        String tuition = binding.tuition.getText().toString().trim();
        // The tuition text is only checked for presence. Its parsed value is kept in tuitionFee by
        // the text watcher.
        if (tuition.isEmpty()) {
            binding.tuitionLT.setError("وارد کردن مبلغ شهریه الزامی است");
            isValid = false;
        } else {
            binding.tuitionLT.setError(null);
        }

        // بررسی جنسیت
        String gender = binding.spinnerGender.getText().toString().trim();
        if (gender.isEmpty()) {
            binding.spinnerGenderLT.setError("لطفاً جنسیت را انتخاب کنید");
            isValid = false;
        } else {
            binding.spinnerGenderLT.setError(null);
        }

        // بررسی بخش زمان جلسات
        if (sessionAdapter == null || sessionAdapter.getItemCount() == 0) {
            toastManager.showToast("لطفاً حداقل یک زمان‌بندی برای جلسه اضافه کنید", ToastType.Error); // پیام خطا
            isValid = false;
        }

        return isValid;
    }


    private void navigateToStep2(RegistrationType type) {

    }

}
