/*
 * Collects an athlete's national code, phone, names and birth date, checks the code and its sports
 * insurance, then creates or edits the user on the server before opening the next registration
 * screen. onCreate wires the inputs and a Persian date picker, and FillFields prefills them from
 * the launching intent, where a nationalCode extra of "-1" marks a new athlete. A valid
 * 10-character code starts CheckSportInsurance, whose asynchronous reply fills the name fields and
 * sets insurance flags held in fields. Submit validates the form and, when insurance is active,
 * waits for that reply; FixUserData then calls RegisterUser or EditUser, and OpenNextStep forwards
 * the form and the flags to SelectCourseActivity or FinalRegistrationActivity. The flags, userId
 * and haveAccount are state shared by these methods and rewritten across calls.
 */
package ir.brametor.shahrsportpos.Activities.Register;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Activities.Register.Football.SelectCourseActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.EditUserRequest;
import ir.brametor.shahrsportpos.Api.Request.RegisterUserRequest;
import ir.brametor.shahrsportpos.Api.Response.EditUserResponse;
import ir.brametor.shahrsportpos.Api.Response.InsuranceResponse;
import ir.brametor.shahrsportpos.Api.Response.RegisterUserResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityInfoRegisterBinding;

import java.util.Objects;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoRegisterActivity extends BaseActivity {
    private ActivityInfoRegisterBinding binding;
    PersianDatePickerDialog datePickerDialog;
    /**
     * Expiry date from the last insurance reply, stored only when that reply names the person. An
     * empty value means none and reaches RegisterUser as null. Every insurance check clears it
     * before its request.
     */
    String insuranceExpireDate = "";
    TokenManagerHelper tokenManagerHelper;
    int fieldId;
    SecretaryRoute secretaryRoute;
    /**
     * Server id of the athlete. It stays 0 until it is read from the intent extras for an existing
     * account or from the reply to a successful register or edit.
     */
    int userId = 0;
    AppUserData appUserData;
    /**
     * edited marks user interaction and decides, for an existing account, between EditUser and
     * going straight to the next step. haveAccount is true for an athlete named in the intent, or
     * after a successful register, which turns a later submit into an edit. insuranceRun becomes
     * true once an insurance reply has been handled, and Submit waits on it while insurance is
     * active. haveInsurance and insuranceCheck hold that reply's outcome. forceInsurance is set
     * only on the no-code submit path. OpenNextStep forwards all of these.
     */
    boolean edited = false, haveAccount = false, haveInsurance = false, insuranceRun = false, forceInsurance = false, insuranceCheck = false;
    CustomToastManager toastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system fits the window to the insets only on API 30 through 34. The method does not
        // exist below 30, and it is not called from 35 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityInfoRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);
        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            appUserData = AppUserDataHelper.getInstance(this).getUserData();
            // The picker opens on the date ten years before today's Persian date and reports each
            // pick through the listener below.
            datePickerDialog = new PersianDatePickerDialog(this)
                    .setMinYear(1300)
                    .setPositiveButtonString("انتخاب")
                    .setNegativeButton("انصراف")
                    .setAllButtonsTextSize(18)
                    .setMaxYear(-1)
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                    .setInitDate(PersianDate.now().getYear() - 10, PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth())
                    .setListener(new PersianPickerListener() {
                        @Override
                        public void onDateSelected(PersianPickerDate persianPickerDate) {
                            // Month and day are zero-padded, so the field reads year/MM/dd. For
                            // example, picking year 1380, month 3, day 7 gives "1380/03/07".
                            String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                            String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                            binding.birthDateInput.setText(persianPickerDate.getPersianYear() + "/" + month + "/" + day);
                            binding.birthDate.setHint("تاریخ تولد ورزشکار");
                            // Reopening the picker starts from the last chosen date rather than
                            // from the initial one.
                            datePickerDialog.setInitDate(persianPickerDate);
                        }

                        @Override
                        public void onDismissed() {
                        }
                    });
            // Taps on this field open the picker instead of the soft keyboard.
            binding.birthDateInput.setShowSoftInputOnFocus(false);

            // Any focus change counts as an edit, whether focus is gained or lost. Nothing in this
            // class sets edited back to false, so once it is true an existing account always goes
            // through EditUser.
            binding.firstnameInput.setOnFocusChangeListener((view, b) -> {
                edited = true;
            });
            binding.lastnameInput.setOnFocusChangeListener((view, b) -> {
                edited = true;
            });
            binding.phoneInput.setOnFocusChangeListener((view, b) -> {
                edited = true;
            });

            CheckBox notIranianCheckCheck = binding.notIranianCheck;
            CheckBox nationalCodeLaterCheck = binding.nationalCodeLaterCheck;

            // Checking the foreign-national box unchecks and hides the later-code box. That
            // setChecked(false) fires the later-code listener, which re-enables the code input if
            // it had been disabled. Unchecking restores the national-code hints and shows the
            // later-code box again.
            notIranianCheckCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    nationalCodeLaterCheck.setChecked(false);
                    nationalCodeLaterCheck.setVisibility(View.GONE);
                    binding.nationalCodeInput.setHint("کد اتباع");
                    binding.nationalCode.setHint("کد اتباع");
                } else {
                    binding.nationalCodeInput.setHint("کد ملی ورزشکار");
                    binding.nationalCode.setHint("کد ملی ورزشکار");
                    nationalCodeLaterCheck.setChecked(false);
                    nationalCodeLaterCheck.setVisibility(View.VISIBLE);
                }
            });

            // Checking this box clears and locks the code field. Submit then takes its empty-code
            // path, which needs only a phone number.
            nationalCodeLaterCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    binding.nationalCodeInput.setEnabled(false);
                    binding.nationalCodeInput.setText("");
                } else {
                    binding.nationalCodeInput.setEnabled(true);
                }
            });

            binding.nationalCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String national = s.toString();
                    // Validation runs only once the code reaches 10 characters, so partial input
                    // is not rejected while typing, and not for a foreign-national code. The setText("") below fires this watcher again
                    // with an empty string, which does nothing.
                    if (!binding.notIranianCheck.isChecked() && !Helper.CheckNationalCodeValid(national) && national.length() == 10) {
                        toastManager
                                .showToast("کد ملی اشتباه وارد شده است", ToastType.Error);
                        binding.nationalCodeInput.setError("کد ملی اشتباه وارد شده است");
                        binding.nationalCodeInput.setText("");
                    }
                    // At 10 characters, focus moves to the first name and the form is marked
                    // edited. National is still the typed text even if the block above cleared the
                    // field, so the code is validated again before the insurance lookup, which can
                    // fill the name fields.
                    if (national.length() == 10) {
                        Helper.hideKeyboard(InfoRegisterActivity.this);
                        binding.firstnameInput.requestFocus();
                        edited = true;
                        if (Helper.CheckNationalCodeValid(national)) {
                            CheckSportInsurance(national);
                        }
                    }
                }
            });

            // On losing focus, any non-empty invalid code is rejected, including codes shorter
            // than 10 characters that the watcher let through, unless it is a foreign-national code.
            binding.nationalCodeInput.setOnFocusChangeListener((view, b) -> {
                if (!b) {
                    String national = binding.nationalCodeInput.getEditableText().toString();
                    if (!binding.notIranianCheck.isChecked() && !Helper.CheckNationalCodeValid(national) && !TextUtils.isEmpty(national)) {
                        toastManager
                                .showToast("کد ملی اشتباه وارد شده است", ToastType.Error);
                        binding.nationalCodeInput.setError("کد ملی اشتباه وارد شده است");
                        binding.nationalCodeInput.setText("");
                    }
                }
            });

            // A click and a gain of focus both open the picker, because the first tap on an
            // unfocused field only gives it focus and produces no click.
            binding.birthDateInput.setOnClickListener(v -> {
                datePickerDialog.show();
                edited = true;
            });

            binding.birthDateInput.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    edited = true;
                    datePickerDialog.show();
                }
            });

            binding.submitBtn.setOnClickListener(v -> {
                Submit();
            });

            // FillFields runs after the listeners are attached. Its setText on the code field
            // therefore passes through the watcher and the edited logic above.
            FillFields();

            binding.nationalCodeInput.setOnClickListener(v-> TextInputClear.ClearTextInput(binding.nationalCodeInput));
            binding.phoneInput.setOnClickListener(v-> TextInputClear.ClearTextInput(binding.phoneInput));
            binding.firstnameInput.setOnClickListener(v-> TextInputClear.ClearTextInput(binding.firstnameInput));
            binding.lastnameInput.setOnClickListener(v-> TextInputClear.ClearTextInput(binding.lastnameInput));

            binding.nationalCodeInput.setOnEditorActionListener(new EditTextActionClicked());
            binding.phoneInput.setOnEditorActionListener(new EditTextActionClicked());
            binding.firstnameInput.setOnEditorActionListener(new EditTextActionClicked());
            binding.lastnameInput.setOnEditorActionListener(new EditTextActionClicked());

        } catch (Exception e) {

            toastManager
                    .showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * Chooses a path from the national code. An empty code needs only a phone number. Any other
     * code must pass validation, and while insurance is active the insurance reply must have been
     * handled before anything is sent. Each accepted path ends in FixUserData: tempNational is 1
     * for the paths that require only a phone and null for a full Iranian record.
     */
    private void Submit() {
        try {

            String nationalCode = binding.nationalCodeInput.getEditableText().toString();
            String phone = binding.phoneInput.getEditableText().toString();
            String firstname = binding.firstnameInput.getEditableText().toString();
            String lastname = binding.lastnameInput.getEditableText().toString();
            // The birth date is converted to English digits, so the request carries ASCII numerals
            // whatever digits the field shows.
            String birthDate = FixFormatHelper.convertPersianDigitsToEnglish(binding.birthDateInput.getEditableText().toString());

            if (TextUtils.isEmpty(nationalCode)) {
                if (!TextUtils.isEmpty(phone)) {
                    // forceInsurance is set only here, only while insurance is active, and is
                    // forwarded as the forceInsurance extra.
                    if (appUserData.isInsuranceActive()) {
                        forceInsurance = true;
                    }
                    FixUserData(nationalCode, phone, firstname, lastname, birthDate, 1);
                } else {
                    toastManager
                            .showToast("موبایل اجباری می باشد", ToastType.Error);
                }
            } else {
                // && binds tighter than ||. A checked foreign-national box therefore accepts any
                // non-empty code of any length, while an Iranian code must both validate and be
                // exactly 10 characters.
                if (binding.notIranianCheck.isChecked() || Helper.CheckNationalCodeValid(nationalCode) && nationalCode.length() == 10) {

                    // A lookup is started only when no reply has been handled yet. insuranceRun is
                    // not tied to a particular code. CheckSportInsurance resets insuranceRun to
                    // false before its reply arrives, so a submit that starts a lookup while
                    // insurance is active ends at the waiting toast below, and the user must
                    // submit again after the reply.
                    if (!insuranceRun) {
                        CheckSportInsurance(nationalCode);
                    }

                    // The request goes ahead once an insurance reply has been handled, or at once
                    // when insurance is not active for this app user.
                    if (insuranceRun || !appUserData.isInsuranceActive()) {
                        CheckBox notIranianCheckCheck = binding.notIranianCheck;
                        CheckBox nationalCodeLaterCheck = binding.nationalCodeLaterCheck;

                        // The foreign-national and later-code branches check only the phone
                        // number. The first name may be empty and is sent as "-".
                        if (notIranianCheckCheck.isChecked()) {
                            if (!TextUtils.isEmpty(phone)) {
                                FixUserData(nationalCode, phone, firstname, lastname, birthDate, 1);
                            } else {
                                toastManager
                                        .showToast("شماره موبایل اجباری می باشد", ToastType.Error);
                            }
                        } else if (nationalCodeLaterCheck.isChecked()) {
                            if (!TextUtils.isEmpty(phone)) {
                                FixUserData(nationalCode, phone, firstname, lastname, birthDate, 1);
                            } else {
                                toastManager
                                        .showToast("شماره موبایل  اجباری می باشد", ToastType.Error);
                            }
                        } else {
                            // Each failing field shows its own toast. Because later requestFocus
                            // calls override earlier ones, focus ends on the last failing field
                            // among national code, first name and last name.
                            if (!Helper.CheckNationalCodeValid(nationalCode) || TextUtils.isEmpty(firstname) || TextUtils.isEmpty(lastname) || TextUtils.isEmpty(phone) ||
                                    TextUtils.isEmpty(birthDate)) {
                                if (!Helper.CheckNationalCodeValid(nationalCode)) {
                                    toastManager
                                            .showToast("کد ملی صحیح نمی باشد", ToastType.Error);
                                    binding.nationalCodeInput.requestFocus();
                                }
                                if (TextUtils.isEmpty(firstname)) {
                                    toastManager
                                            .showToast("فیلد نام ورزشکار اجباری می باشد", ToastType.Error);
                                    binding.firstnameInput.requestFocus();
                                }
                                if (TextUtils.isEmpty(lastname)) {
                                    toastManager
                                            .showToast("فیلد نام خانوادگی ورزشکار اجباری می باشد", ToastType.Error);
                                    binding.lastnameInput.requestFocus();
                                }
                                if (TextUtils.isEmpty(phone)) {
                                    toastManager
                                            .showToast("فیلد شماره موبایل ورزشکار اجباری می باشد", ToastType.Error);
                                }
                            } else {
                                // A null tempNational marks a complete record with a real national
                                // code.
                                FixUserData(nationalCode, phone, firstname, lastname, birthDate, null);
                            }
                        }
                    } else {
                        toastManager
                                .showToast("در انتظار دریافت نتیجه بیمه ورزشی", ToastType.Info);
                    }

                } else {
                    toastManager
                            .showToast("کد ملی اشتباه وارد شده است", ToastType.Error);
                    binding.nationalCodeInput.setError("کد ملی اشتباه وارد شده است");
                    binding.nationalCodeInput.setText("");
                }
            }

        } catch (RuntimeException ex) {

            toastManager
                    .showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, true);
        }
    }

    /**
     * Prefills the form from the launching intent's extras. A nationalCode of "-1" means a new
     * athlete: only the phone is prefilled and the birth-date hint asks for input. Any other value
     * marks an existing account, and its userId, names and birth date are loaded.
     */
    private void FillFields() {
        try {
            Bundle bundle = getIntent().getExtras();

            haveAccount = !Objects.equals(bundle.getString("nationalCode"), "-1");

            String phone = bundle.getString("phone");
            // A phone that contains anything but digits is not shown.
            if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
                binding.phoneInput.setText(phone);
            }

            if (haveAccount) {

                // A valid code starts an insurance lookup and is then shown. If it is 10
                // characters long, the setText also fires the watcher, which sets edited and
                // starts a second lookup that resets the flags again.
                if (Helper.CheckNationalCodeValid(bundle.getString("nationalCode"))) {
                    CheckSportInsurance(bundle.getString("nationalCode"));
                    binding.nationalCodeInput.setText(bundle.getString("nationalCode"));
                } else {
                    // A code that fails validation is treated as one to be supplied later.
                    // Checking the box makes its listener clear and disable the field.
                    binding.nationalCodeLaterCheck.setChecked(true);
                    binding.nationalCodeInput.setEnabled(false);
                }

                userId = bundle.getInt("userId");
                binding.firstnameInput.setText(bundle.getString("firstname"));
                binding.lastnameInput.setText(bundle.getString("lastname"));

                String birthDate = bundle.getString("birthDate");
                if (TextUtils.isEmpty(birthDate)) {
                    binding.birthDate.setHint("تاریخ تولد ورزشکار را وارد کنید");
                } else {
                    binding.birthDateInput.setText(birthDate);
                }
            } else {
                binding.birthDate.setHint("تاریخ تولد ورزشکار را وارد کنید");
            }
        } catch (Exception e) {
            toastManager
                    .showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }

    /**
     * Sends the form and, on success, opens the next step. An existing account goes through
     * EditUser only when edited is true, and otherwise no request is made. A new athlete goes
     * through RegisterUser, which also carries any insurance expiry date. tempNational is passed
     * through unchanged.
     */
    private void FixUserData(String nationalCode, String phone, String firstname, String lastname, String birthDate, Integer tempNational) {
        try {
            // The loading dialog is closed in every response and failure path below, and before
            // moving on when the edited check is false.
            AlertDialog loading = LoadingDialogHelper.showLoading(this);
            // An empty first name is both sent and forwarded as "-".
            String name = TextUtils.isEmpty(firstname) ? "-" : firstname;
            if (haveAccount) {
                if (edited) {

                    secretaryRoute.EditUser(new EditUserRequest(userId, nationalCode, phone, name, lastname, birthDate, tempNational)
                            , tokenManagerHelper.getAccessToken()).enqueue(new Callback<EditUserResponse>() {
                        @Override
                        public void onResponse(Call<EditUserResponse> call, Response<EditUserResponse> response) {
                            try {
                                LoadingDialogHelper.closeLoading(loading);
                                if (response.isSuccessful()) {
                                    toastManager
                                            .showToast(haveAccount ? "اطلاعات بروزرسانی شد" : "کاربر با موفقیت ساخته شد", ToastType.Success);

                                    // The next step opens only when the reply has a body, and
                                    // userId is taken from that body.
                                    if (response.body() != null) {
                                        userId = response.body().getUser().getId();
                                        haveAccount = true;
                                        OpenNextStep(nationalCode, phone, name, lastname, birthDate);
                                    }
                                } else {

                                    ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                                    String errorResponse = ResponseErrorHelper.getFirstErrorMessage(error, "خطا در ثبت نام");

                                    // For a duplicate national code the toast invites a tap. The
                                    // tap returns to CheckUserForRegisterActivity, passing along
                                    // any mobile number found in the message and the single-course
                                    // mode.
                                    if (errorResponse.contains("این کد ملی قبلا در سامانه ثبت نام شده")) {
                                        errorResponse += "\nبرای ثبت نام با کاربر موجود کلیک کنید ";
                                    }

                                    // The first match of 09 followed by nine digits, an 11-digit
                                    // mobile number, becomes phoneExtra for the lookup screen.
                                    // Without a match, only singleCourse is passed.
                                    String patternPhone = "09\\d{9}";
                                    Pattern compiledPatternPhone = Pattern.compile(patternPhone);

                                    Matcher matcherPhone = compiledPatternPhone.matcher(errorResponse);
                                    Bundle bundle = new Bundle();
                                    if (matcherPhone.find()) {
                                        bundle.putString("phoneExtra", matcherPhone.group(0));
                                    }
                                    bundle.putBoolean("singleCourse", getIntent().getBooleanExtra("singleCourse", false));

                                    toastManager
                                            .showToast(errorResponse, ToastType.Error, view -> {
                                                ActivityHelper.CloseAllActivity(InfoRegisterActivity.this, CheckUserForRegisterActivity.class, bundle);
                                            });
                                }
                            } catch (Exception ex) {
                                toastManager
                                        .showToast(getString(R.string.appCrash), ToastType.Error);
                                LoadingDialogHelper.closeLoading(loading);
                            }

                        }

                        @Override
                        public void onFailure(Call<EditUserResponse> call, Throwable t) {
                            toastManager
                                    .showToast(getString(R.string.networkError), ToastType.Error);
                            LoadingDialogHelper.closeLoading(loading);
                        }
                    });
                } else {
                    // The data of an unedited existing account is forwarded as it stands, and no
                    // request is sent.
                    LoadingDialogHelper.closeLoading(loading);
                    OpenNextStep(nationalCode, phone, name, lastname, birthDate);
                }
            } else {
                // An empty expiry date is sent as null instead of an empty string.
                secretaryRoute.RegisterUser(new RegisterUserRequest(nationalCode, phone, name, lastname, birthDate, tempNational, insuranceExpireDate.isEmpty() ? null : insuranceExpireDate)
                        , tokenManagerHelper.getAccessToken()).enqueue(new Callback<RegisterUserResponse>() {
                    @Override
                    public void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {
                        LoadingDialogHelper.closeLoading(loading);
                        if (response.isSuccessful()) {
                            toastManager
                                    .showToast("کاربر با موفقیت ساخته شد", ToastType.Success);

                            if (response.body() != null) {
                                userId = response.body().getUser().getId();
                                // With haveAccount now true, a later submit from this screen, for
                                // example after coming back from the next step, edits this user
                                // instead of registering it again.
                                haveAccount = true;
                                OpenNextStep(nationalCode, phone, name, lastname, birthDate);
                            }
                        } else {

                            ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                            String errorResponse = ResponseErrorHelper.getFirstErrorMessage(error, "خطا در ثبت نام");

                            // The duplicate-code handling and phone extraction match the edit path
                            // above.
                            if (errorResponse.contains("این کد ملی قبلا در سامانه ثبت نام شده")) {
                                errorResponse += "\nبرای ثبت نام با کاربر موجود کلیک کنید ";
                            }

                            String patternPhone = "09\\d{9}";
                            Pattern compiledPatternPhone = Pattern.compile(patternPhone);

                            Matcher matcherPhone = compiledPatternPhone.matcher(errorResponse);
                            Bundle bundle = new Bundle();
                            if (matcherPhone.find()) {
                                bundle.putString("phoneExtra", matcherPhone.group(0));
                            }
                            bundle.putBoolean("singleCourse", getIntent().getBooleanExtra("singleCourse", false));

                            toastManager
                                    .showToast(errorResponse, ToastType.Error, view -> {
                                        ActivityHelper.CloseAllActivity(InfoRegisterActivity.this, CheckUserForRegisterActivity.class, bundle);
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterUserResponse> call, Throwable t) {
                        toastManager
                                .showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loading);
                    }
                });
            }
        } catch (Exception e){
            toastManager
                    .showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this,e,true);
        }
    }

    /**
     * Picks the next screen from the app user's football setting. It forwards the form values
     * along with the insurance and account flags as they stand at call time, and copies course and
     * singleCourse from this screen's intent.
     */
    private void OpenNextStep(String nationalCode, String phone, String firstname, String lastname, String birthDate) {
        Intent intent;

        // اگر فوتبال است، مستقیم به SelectCourseActivity برو
        if (appUserData.isFootball()) {
            intent = new Intent(this, SelectCourseActivity.class);
        } else {
            // در غیر این صورت به FinalRegistrationActivity برو
            intent = new Intent(this, FinalRegistrationActivity.class);
        }

        // پاس دادن همه پارامترهای لازم
        intent.putExtra("field_id", fieldId);
        intent.putExtra("course", getIntent().getStringExtra("course"));
        intent.putExtra("insurance", haveInsurance);
        intent.putExtra("userId", userId);
        intent.putExtra("forceInsurance", forceInsurance);
        intent.putExtra("checkInsurance", insuranceCheck);
        intent.putExtra("runInsurance", insuranceRun);
        intent.putExtra("account", haveAccount);
        intent.putExtra("nationalCode", nationalCode);
        intent.putExtra("phone", phone);
        intent.putExtra("firstname", firstname);
        intent.putExtra("lastname", lastname);
        intent.putExtra("birthDate", birthDate);
        intent.putExtra("singleCourse", getIntent().getBooleanExtra("singleCourse", false));
        startActivity(intent);
    }

    /**
     * Resets insuranceRun, the insurance flags, the expiry date and the notice, then fetches
     * insurance for the code. Only a response
     * that is handled without exception sets insuranceRun back to true.
     */
    private void CheckSportInsurance(String nationalCode) {
        insuranceRun = false;
        haveInsurance = false;
        insuranceCheck = false;
        insuranceExpireDate = "";
        binding.userNoInsurance.setText("");
        secretaryRoute.GetInsurance(nationalCode).enqueue(new Callback<InsuranceResponse>() {
            @Override
            public void onResponse(Call<InsuranceResponse> call, Response<InsuranceResponse> response) {

                try {
                    if (response.isSuccessful()) {
                        InsuranceResponse todoosResponse = response.body();

                        if (todoosResponse != null) {
                            // Only the first element of the data array is read. Its names
                            // overwrite the form fields, and its expiry date is kept only when at
                            // least one name is present.
                            InsuranceResponse.InsuranceData pepoleData = todoosResponse.getData()[0];

                            if (!TextUtils.isEmpty(pepoleData.getFirstName()) || !TextUtils.isEmpty(pepoleData.getLastName())) {
                                binding.firstnameInput.setText(pepoleData.getFirstName());
                                binding.lastnameInput.setText(pepoleData.getLastName());
                                insuranceExpireDate = pepoleData.getPersianExpireDate();
                            }

                            // INVISIBLE hides the notice but keeps its space in the layout.
                            if (todoosResponse.isInsurance()) {
                                haveInsurance = true;
                                binding.userNoInsurance.setVisibility(View.INVISIBLE);
                            } else {
                                // With neither name present, the person is reported as having no
                                // sports insurance. With a name present, the insurance is reported
                                // as expired.
                                if (TextUtils.isEmpty(pepoleData.getFirstName()) && TextUtils.isEmpty(pepoleData.getLastName())) {
                                    binding.userNoInsurance.setText("شخص مورد نظر بیمه ورزشی ندارد");
                                } else {
                                    binding.userNoInsurance.setText("بیمه ورزشی منقضی شده است");
                                }
                                binding.userNoInsurance.setTextColor(Color.RED);
                                insuranceCheck = true;
                                haveInsurance = false;
                                binding.userNoInsurance.setVisibility(View.VISIBLE);
                                insuranceCheck = true;
                            }
                        }
                    } else {
                        // An unsuccessful HTTP reply shows the service-down notice only while
                        // insurance is active. In both cases insuranceRun becomes true below, so
                        // Submit stops waiting.
                        if (appUserData.isInsuranceActive()) {
                            binding.userNoInsurance.setTextColor(Color.RED);
                            insuranceCheck = true;
                            haveInsurance = false;
                            binding.userNoInsurance.setText("سرویس بیمه ورزشی قطع می باشد");
                            binding.userNoInsurance.setVisibility(View.VISIBLE);
                        }
                    }
                    // This line is reached for every reply handled without an exception, including
                    // an empty body, which leaves the flags as reset.
                    insuranceRun = true;
                } catch (RuntimeException e) {
                    toastManager
                            .showToast("خطایی در فراخوانی سرویس بیمه رخ داد", ToastType.Error);
                    MyCrashHandler.Log(InfoRegisterActivity.this, e, true);
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse> call, Throwable t) {

            }
        });
    }
}
