/*
 * Lets staff look up users by mobile number or full name, show the matches in a list, and open the
 * NFC course-edit screen for a chosen user. When attendance is enabled, it can also enrol a user
 * on an attendance device through a bound local service. Typing or tapping the search button leads
 * to checkUser, which sends one of two requests. The shared callback then fills the adapter, which
 * starts empty. The service is bound in onStart and unbound in onStop. Enrolment reports its
 * progress through a shared LiveData stream that is observed per call.
 */
package ir.brametor.shahrsportpos.Activities.Nfc;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.brametor.shahrsportpos.Adapters.UserAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByFullNameRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
import ir.brametor.shahrsportpos.Api.Response.UsersDataResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.DeviceRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.EditTextActionClicked;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceAndroidService;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceEventRepository;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityGetUsersForEditNfcBinding;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUsersForEditNfcActivity extends BaseActivity {

    private ActivityGetUsersForEditNfcBinding binding;
    private AppUserDataHelper appUserDataHelper;
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private DeviceRoute deviceRoute;
    private TokenManagerHelper tokenManagerHelper;
    private UserAdapter userAdapter;

    /**
     * Assigned when the bind from onStart connects. Before the first connection it is null, and
     * onRegisterUserOnDevice then shows an error toast and returns without enrolling.
     */
    private AttendanceAndroidService attendanceService;
    /**
     * Guards unbindService in onStop so the unbind runs only after a connection has been reported.
     */
    private boolean isBound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casting to the service's LocalBinder gives a direct reference to the in-process
            // service object, so later enrol calls are plain method calls.
            AttendanceAndroidService.LocalBinder binder = (AttendanceAndroidService.LocalBinder) service;
            attendanceService = binder.getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost unexpectedly, not on unbindService.
            // Here only the flag is cleared.
            isBound = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, AttendanceAndroidService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. Binding here and unbinding in
        // onStop ties the connection to the activity's visible lifetime.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isBound) {
            unbindService(connection);
            isBound = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setDecorFitsSystemWindows exists from API 30 (R). The call is skipped from API 35
        // onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityGetUsersForEditNfcBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
        toastManager = new CustomToastManager(this);
        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        appUserDataHelper = AppUserDataHelper.getInstance(this);
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
        deviceRoute = ApiHelper.GetApi(this).create(DeviceRoute.class);

        setupRecycler();
        setupInputAndButtons();
    }

    /**
     * Builds the list with an empty adapter. createUserCallback later replaces its contents
     * through setData. Item taps go to userItemClicked, and the device-register action goes to
     * onRegisterUserOnDevice.
     */
    private void setupRecycler() {
        binding.usersRecycler.setHasFixedSize(true);
        binding.usersRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.usersRecycler.setItemAnimator(new DefaultItemAnimator());

        binding.clearCard.setOnClickListener(view -> {
            Intent i = new Intent(this, ResetRfidActivity.class);
            startActivity(i);
        });

        // The attendance flag is read once, when the adapter is built. A change to the setting
        // takes effect only when this activity is created again.
        SharedPreferences settings = getSharedPreferences("SETTING_KEY", MODE_PRIVATE);
        boolean isAttendanceEnabled = settings.getBoolean("ENABLE_ATTENDANCE_KEY", false);

        userAdapter = new UserAdapter(
                Collections.emptyList(),
                this,
                this::userItemClicked, isAttendanceEnabled, this::onRegisterUserOnDevice);
        binding.usersRecycler.setAdapter(userAdapter);
    }

    /**
     * Shows a loading dialog, then attaches a fresh observer to the repository's alert event
     * stream, then starts enrolment. Events that are not ended only rewrite the dialog text. An
     * ended event closes the dialog and shows a toast with the event's own message and type.
     */
    private void onRegisterUserOnDevice(User user) {
        if (attendanceService == null) {
            toastManager.showToast("سرویس حضور و غیاب آماده نیست", ToastType.Error);
            return;
        }

        AlertDialog dialog = LoadingDialogHelper.showLoading(this);

        // Each enrol call replaces this activity's observer on the shared event stream, bound to
        // this activity's lifecycle, and ignores the event already held from an earlier run.
        AttendanceEventRepository.getAlertEvent().removeObservers(this);
        // LiveData delivers its current value to a newly attached observer at once. Capturing that
        // value and comparing by reference drops the replay, so only a new event object posted
        // after this point counts.
        final Object previousEvent = AttendanceEventRepository.getAlertEvent().getValue();
        AttendanceEventRepository.getAlertEvent().observe(this, event -> {
            if (event == previousEvent) {
                return;
            }
            if (event.isEnded) {
                // رفتار برای اتمام فرآیند
                AttendanceEventRepository.getAlertEvent().removeObservers(GetUsersForEditNfcActivity.this);
                LoadingDialogHelper.closeLoading(dialog);
                CustomToastManager toastManager = new CustomToastManager(GetUsersForEditNfcActivity.this);
                toastManager.showToast(event.msg, event.type);
            } else {
                // رفتار برای آپدیت متن در حال انجام
                LoadingDialogHelper.updateMessage(dialog, event.msg);
            }
        });

        // شروع فرآیند ثبت در سرویس
        attendanceService.enrollUserOnDevice(user.GetFullName(), String.valueOf(user.getId()));
    }

    /**
     * The field starts in text mode for name searches, and the end icon switches between text and
     * number keyboards. In number mode the search fires by itself once the text reaches 11
     * characters; otherwise the search button calls checkUser.
     */
    private void setupInputAndButtons() {
        binding.getCourse.setOnClickListener(view -> checkUser());

        binding.nfcPhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.nfcPhoneInputLayout.setEndIconDrawable(getDrawable(R.drawable.numeric));

        binding.nfcPhoneInput.setOnClickListener(view -> TextInputClear.ClearTextInput(binding.nfcPhoneInput));
        binding.nfcPhoneInput.setOnEditorActionListener(new EditTextActionClicked());

        binding.nfcPhoneInputLayout.setEndIconOnClickListener(view -> toggleInputType());
        binding.nfcPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Masking with TYPE_MASK_CLASS compares only the class bits, so number mode is
                // detected even if variation flags are set. For example, typing the eleventh
                // character in number mode hides the keyboard, drops focus and runs checkUser
                // without a button press.
                if ((binding.nfcPhoneInput.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER && s.length() == 11) {
                    Helper.hideKeyboard(GetUsersForEditNfcActivity.this);
                    binding.nfcPhoneInput.clearFocus();
                    checkUser();
                }
            }
        });
    }

    /**
     * The end icon shows the other mode: the numeric icon while in text mode, the keyboard icon
     * while in number mode.
     */
    private void toggleInputType() {
        if (binding.nfcPhoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            binding.nfcPhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.nfcPhoneInputLayout.setEndIconDrawable(getDrawable(R.drawable.numeric));
        } else {
            binding.nfcPhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.nfcPhoneInputLayout.setEndIconDrawable(getDrawable(R.drawable.keyboard));
        }
    }

    /**
     * Empty input returns before any dialog is shown. Text that is all digits and passes
     * Helper.CheckMobileNumber goes to the mobile search. Anything else, such as "Ali" or a digit
     * string that the check rejects, goes to the full-name search. Both requests share one
     * callback that owns the dialog shown here.
     */
    private void checkUser() {
        try {
            String inputValue = binding.nfcPhoneInput.getText().toString();
            if (TextUtils.isEmpty(inputValue))
                return;

            final AlertDialog dialog = LoadingDialogHelper.showLoading(this);

            if (TextUtils.isDigitsOnly(inputValue) && Helper.CheckMobileNumber(inputValue)) {
                GetUserDataByMobileRequest request = new GetUserDataByMobileRequest(inputValue);
                Call<UsersDataResponse> responseCall = secretaryRoute.GetUsersDataByMobile(request, tokenManagerHelper.getAccessToken());
                responseCall.enqueue(createUserCallback(dialog));
            } else {
                GetUserDataByFullNameRequest request = new GetUserDataByFullNameRequest(inputValue);
                Call<UsersDataResponse> responseCall = secretaryRoute.GetUsersDataByFullName(request, tokenManagerHelper.getAccessToken());
                responseCall.enqueue(createUserCallback(dialog));
            }
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * Every path closes the dialog first. Only a successful HTTP response whose body is present
     * and reports users found replaces the list. Otherwise the current list stays as it is and a
     * toast explains why.
     */
    private Callback<UsersDataResponse> createUserCallback(AlertDialog dialog) {
        return new Callback<UsersDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<UsersDataResponse> call, @NonNull Response<UsersDataResponse> response) {
                try {
                    LoadingDialogHelper.closeLoading(dialog);
                    if (response.isSuccessful() && response.body() != null && response.body().isUsersFound()) {
                        userAdapter.setData(response.body().getUsers());
                    } else {
                        // A successful response without users gets the fixed not-found message. An
                        // HTTP error gets the first message parsed from the error body, or the
                        // given default when none is found.
                        String errorMessage = response.isSuccessful() ? "کاربری یافت نشد" : ResponseErrorHelper.getFirstErrorMessage(ResponseErrorHelper.GetErrorResponse(response), "خطا در دریافت کاربران");
                        toastManager.showToast(errorMessage, ToastType.Error);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<UsersDataResponse> call, @NonNull Throwable t) {
                LoadingDialogHelper.closeLoading(dialog);
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        };
    }

    /**
     * The edit screen receives the user only through these two extras, so any other user field it
     * needs must be added here.
     */
    private void userItemClicked(User user) {
        Intent i = new Intent(this, EditNfcUserCourseActivity.class);
        i.putExtra("userId", user.getId());
        i.putExtra("userFullName", user.GetFullName());
        startActivity(i);
    }
}
