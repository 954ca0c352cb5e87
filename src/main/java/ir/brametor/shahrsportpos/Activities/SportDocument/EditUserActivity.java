/*
 * Shows a form for editing an existing user's national code, names, mobile and Persian birth date,
 * and sends the changes to the server. `onCreate` reads the user from the launching intent, wires
 * the validators and the date picker, then fills the fields from that user. `SubmitEdit` checks
 * the fields in a fixed order and stops at the first failure. On success it sends the returned
 * mobile back to the user search screen so that screen can search for it again. `currentUser` and
 * `datePickerDialog` are set up in `onCreate` and used later by the submit and click handlers.
 */
package ir.brametor.shahrsportpos.Activities.SportDocument;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.github.mfathi91.time.PersianDate;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.EditUserRequest;
import ir.brametor.shahrsportpos.Api.Response.EditUserResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityEditUserBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the form state only in the bound views. The sole data kept across calls is `currentUser`,
 * whose id identifies the record being edited.
 */
public class EditUserActivity extends BaseActivity {

    private ActivityEditUserBinding binding;
    CustomToastManager toastManager;


    TokenManagerHelper tokenManagerHelper;
    SecretaryRoute secretaryRoute;
    /**
     * Built near the end of `onCreate`, after the click listener that shows it is registered. That
     * works because the click can only arrive once `onCreate` has returned.
     */
    PersianDatePickerDialog datePickerDialog;
    /**
     * Comes from the `userInfo` Serializable extra. If the extra is missing, this is null and
     * filling the fields throws, which the catch in `onCreate` reports as a crash.
     */
    User currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Apply window insets only for API level 30 and above (excluding 35 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }


        binding = ActivityEditUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        //setup keyboard on above button pages
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(EditUserActivity.this);
        // Any exception during setup, including a null `currentUser`, shows the crash toast and is
        // logged with the `true` flag. The screen stays open, possibly half wired.
        try {
            //handel top header button
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);


            //initilize
            secretaryRoute = ApiHelper.GetApi(EditUserActivity.this).create(SecretaryRoute.class);

            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            currentUser = (User) getIntent().getSerializableExtra("userInfo");


            // Stops the soft keyboard from opening on this field, so the birth date is normally
            // entered through the picker opened on click.
            binding.birthDateInput.setShowSoftInputOnFocus(false);
            binding.birthDateInput.setOnClickListener(view -> datePickerDialog.show());


            CheckBox checkBoxNotIranian = binding.notIranianCheck;
            CheckBox checkBoxNationalDelay = binding.nationalCodeLaterCheck;

            // Only swaps the hint texts on both the input and its layout. Validation reads the
            // checkbox state directly each time it runs.
            checkBoxNotIranian.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    binding.nationalCodeInput.setHint("کد اتباع");
                    binding.nationalCode.setHint("کد اتباع");

                } else {
                    binding.nationalCodeInput.setHint("کد ملی ورزشکار");
                    binding.nationalCode.setHint("کد ملی ورزشکار");

                }
            });

            // Disabling also clears the field. The resulting empty text passes both the watcher
            // and the submit check, so the request is sent with an empty national code.
            checkBoxNationalDelay.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    binding.nationalCodeInput.setEnabled(false);
                    binding.nationalCodeInput.setText("");
                } else {
                    binding.nationalCodeInput.setEnabled(true);
                }
            });


            // Runs when the field loses focus. It catches any non-empty code the validator
            // rejects, including short ones the text watcher ignores. The check is skipped when
            // the foreign-national box is ticked.
            binding.nationalCodeInput.setOnFocusChangeListener((view, b) -> {
                if (!b) {
                    String National = binding.nationalCodeInput.getEditableText().toString();
                    if (!binding.notIranianCheck.isChecked() && !Helper.CheckNationalCodeValid(National)) {
                        if (!TextUtils.isEmpty(National)) {
                            toastManager.showToast("کد ملی اشتباه وارد شده است", ToastType.Error);
                            binding.nationalCodeInput.setText("");
                        }
                    }
                }
            });

            // Also fires when the stored national code is written into the field further down, so
            // a saved 10-character code that fails validation is cleared right away.
            binding.nationalCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String National = editable.toString();

                    // Only checks at exactly 10 characters, so partial input is not flagged while
                    // typing. Clearing the field re-enters this watcher with length 0, which stops
                    // the cycle.
                    if (!binding.notIranianCheck.isChecked() && !Helper.CheckNationalCodeValid(National) && National.length() == 10) {
                        toastManager.showToast("کد ملی اشتباه وارد شده است", ToastType.Error);
                        binding.nationalCodeInput.setText("");
                    }

                }
            });

            //Date Picker dialog------------------------------------------------------------------


            datePickerDialog = new PersianDatePickerDialog(EditUserActivity.this)
                    .setMinYear(1300)
                    .setPositiveButtonString("انتخاب")
                    .setNegativeButton("انصراف")
                    .setAllButtonsTextSize(18)
                    .setMaxYear(-1) // set max year to any year you want
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setActionTextColor(ContextCompat.getColor(EditUserActivity.this, R.color.primary))
                    .setInitDate(PersianDate.now().getYear() - 10, PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth())
                    .setListener(new PersianPickerListener() {
                        // The picker starts ten years before today's Persian date and calls this
                        // on confirm.
                        @Override
                        public void onDateSelected(PersianPickerDate persianPickerDate) {

                            // Pads month and day to two digits. For example, 1370, 3, 5 becomes
                            // "1370/03/05".
                            String monthDate = persianPickerDate.getPersianMonth() < 10 ?
                                    "0" + persianPickerDate.getPersianMonth() :
                                    String.valueOf(persianPickerDate.getPersianMonth());

                            String dayDate = persianPickerDate.getPersianDay() < 10 ?
                                    "0" + persianPickerDate.getPersianDay() :
                                    String.valueOf(persianPickerDate.getPersianDay());

                            binding.birthDateInput.setText(persianPickerDate.getPersianYear() + "/" + monthDate + "/" + dayDate);
                            binding.birthDate.setHint("تاریخ تولد ورزشکار");
                            // Reopening the picker then starts at the last chosen date rather than
                            // the initial one.
                            datePickerDialog.setInitDate(persianPickerDate);
                        }

                        @Override
                        public void onDismissed() {
                        }
                    });

            //end for date picker dialog----------------------------------------------------------


            //set current user data to field
            binding.nationalCodeInput.setText(currentUser.getNationalCode());
            binding.firstnameInput.setText(currentUser.getFirstName());
            // A null last name becomes an empty field. The other fields are set directly from the
            // user.
            binding.lastnameInput.setText(currentUser.getLastName() == null ? "" : currentUser.getLastName());
            binding.phoneInput.setText(currentUser.getMobile());
            binding.birthDateInput.setText(currentUser.getPersianBirthDate());

            //end for set current user data to field
            binding.submitBtn.setOnClickListener(view -> SubmitEdit());


        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(EditUserActivity.this, e, true);
        }

    }

    /**
     * Validates in order: mobile and birth date present, first name present, national code, then
     * mobile format. The first failing check shows a toast and returns without sending anything.
     */
    public void SubmitEdit() {
        String nationalcode = binding.nationalCodeInput.getEditableText().toString();
        String phone = binding.phoneInput.getEditableText().toString();
        String fistName = binding.firstnameInput.getEditableText().toString();
        String lastName = binding.lastnameInput.getEditableText().toString();
        // Persian digits in the birth date are converted before they are checked and sent, so the
        // request carries converted digits.
        String birthDate = FixFormatHelper.convertPersianDigitsToEnglish(binding.birthDateInput.getEditableText().toString());
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(birthDate)) {
            toastManager.showToast("موبایل و تاریخ تولد اجباری می باشد", ToastType.Error);
            return;
        }

        if (TextUtils.isEmpty(fistName)) {
            toastManager.showToast("نام نمی تواند خالی باشد", ToastType.Error);
            return;
        }

        // An empty code is allowed, for example after "later" is ticked. Non-empty codes are
        // validated only when the foreign-national box is unticked.
        if (!nationalcode.isEmpty() && !binding.notIranianCheck.isChecked() && !Helper.CheckNationalCodeValid(nationalcode)) {
            toastManager.showToast("کد ملی صحیح نمی باشد", ToastType.Error);
            binding.nationalCodeInput.requestFocus();
            return;
        }

        if (!Helper.CheckMobileNumber(phone)) {
            toastManager.showToast("فیلد شماره موبایل ورزشکار اجباری می باشد", ToastType.Error);
            binding.phoneInput.requestFocus();
            return;
        }

        try {
            //show loading dialog
            AlertDialog loadingDialog = LoadingDialogHelper.showLoading(this);

            // The user id comes from the intent's `currentUser`, not from any field, so the edited
            // record is always the one this screen was opened with.
            EditUserRequest req = new EditUserRequest(currentUser.getId(), nationalcode, phone, fistName, lastName, birthDate, null);
            secretaryRoute.EditUser(req, tokenManagerHelper.getAccessToken()).enqueue(new Callback<EditUserResponse>() {
                @Override
                public void onResponse(Call<EditUserResponse> call, Response<EditUserResponse> response) {
                    try {
                        LoadingDialogHelper.closeLoading(loadingDialog);
                        if (response.isSuccessful()) {
                            toastManager.showToast("اطلاعات بروزرسانی شد", ToastType.Success);
                            Bundle bundle = new Bundle();
                            // Passes the mobile from the response, or null if the body is empty,
                            // as `mobileToSearch`. The search screen reads that extra on start and
                            // searches for it.
                            bundle.putString("mobileToSearch", response.body() != null ? response.body().getUser().getMobile() : null);

                            ActivityHelper.CloseAllActivity(EditUserActivity.this, GetSpotDocumentUsers.class, bundle);

                        } else {
                            // For non-2xx responses, shows the server's first error message, or a
                            // default text if it has none.
                            String errorResponse = ResponseErrorHelper.getFirstErrorMessage(ResponseErrorHelper.GetErrorResponse(response), "خطا در ویرایش کاربر");
                            toastManager.showToast(errorResponse, ToastType.Error);
                        }
                    } catch (Exception ex) {
                        // Any exception while handling the response still closes the loading
                        // dialog, so the form becomes usable again.
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loadingDialog);
                    }

                }

                @Override
                public void onFailure(Call<EditUserResponse> call, Throwable t) {
                    // Reached on transport failures such as no connection, not on HTTP error
                    // codes.
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(loadingDialog);
                }
            });
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(EditUserActivity.this, ex, false);
        }

    }


}
