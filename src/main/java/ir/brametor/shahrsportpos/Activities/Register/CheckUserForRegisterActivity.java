/*
 * Finds an existing athlete by mobile number or by name and sends the operator on to the next
 * registration screen. onCreate wires the views, then runs the init steps inside a single try, so
 * a failure in any of them shows the crash toast instead of crashing. A search starts from the
 * check button, or on its own once 11 characters are typed in numeric mode. checkUser sends
 * all-digit text to checkMobile and anything else to checkFullName, and both feed
 * handleUserResponse. That handler lists the matches and appends an "add athlete" placeholder
 * whose national code is "-1". UserItemClicked treats the placeholder as a new athlete and picks
 * the next activity from the app's football setting, passing the user's fields as extras.
 */
package ir.brametor.shahrsportpos.Activities.Register;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.brametor.shahrsportpos.Activities.Register.Football.SelectCourseActivity;
import ir.brametor.shahrsportpos.Activities.Register.Other.SelectCategoryActivity;
import ir.brametor.shahrsportpos.Adapters.UserAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByFullNameRequest;
import ir.brametor.shahrsportpos.Api.Request.GetUserDataByMobileRequest;
import ir.brametor.shahrsportpos.Api.Response.UsersDataResponse;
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
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityCheckUserForRegisterBinding;

import java.util.Objects;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUserForRegisterActivity extends BaseActivity {
    /**
     * Kept as a field because the listeners, the response handlers and UserItemClicked all read
     * the phone field after onCreate returns.
     */
    private ActivityCheckUserForRegisterBinding binding;
    private UserAdapter userAdapter;
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    /**
     * Read only in UserItemClicked, where isFootball decides which screen comes next.
     */
    private AppUserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        
        binding = ActivityCheckUserForRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);

        ActivityHelper.HandelTopHeaderButton(
                this,
                binding.ivLogo,
                binding.backBtn
        );

        // The order matters. initDependencies must run first, because a search needs
        // secretaryRoute. loadIntentData runs after initViews has attached the text watcher, so an
        // 11-character phone extra in numeric mode starts a search as soon as it is set.
        try {
            initDependencies();
            initViews();
            initRecycler();
            setupListeners();
            loadIntentData();
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void initDependencies() {
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        userData = AppUserDataHelper.getInstance(this).getUserData();
    }

    private void initViews() {
        // The end icon switches the field between number and text keyboards, which also decides
        // whether the auto-search below can fire.
        binding.phone.setEndIconOnClickListener(view -> toggleInputType());

        binding.phoneInput.setOnClickListener(view ->
                TextInputClear.ClearTextInput(binding.phoneInput));

        binding.phoneInput.setOnEditorActionListener(new EditTextActionClicked());

        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Masking with TYPE_MASK_CLASS compares only the input class, so extra flags on a
                // number input still count. The search fires whenever the length becomes exactly
                // 11, for example on the eleventh digit, or again after deleting one digit and
                // retyping it. It does not fire at 12.
                int inputType = binding.phoneInput.getInputType();
                if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER &&
                    s.toString().length() == 11) {
                    Helper.hideKeyboard(CheckUserForRegisterActivity.this);
                    binding.phoneInput.clearFocus();
                    checkUser();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        userAdapter = new UserAdapter(new ArrayList<>(), this, this::UserItemClicked);
        binding.usersRecycler.setHasFixedSize(true);
        binding.usersRecycler.setLayoutManager(layoutManager);
        binding.usersRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.usersRecycler.setAdapter(userAdapter);
    }

    private void setupListeners() {
        binding.check.setOnClickListener(view -> checkUser());
    }

    private void loadIntentData() {
        String phone = getIntent().getStringExtra("phoneExtra");
        if (!TextUtils.isEmpty(phone)) {
            binding.phoneInput.setText(phone);
        }

        if (getIntent().getBooleanExtra("singleCourse", false)) {
            binding.title.setText("ثبت نام در دوره تک جلسه ای");
            binding.title.setTextSize(20);
        }
    }

    private void toggleInputType() {
        // The whole input type is compared without masking. Any value other than the bare number
        // class is treated as text mode, so a tap switches it to the number class.
        if (binding.phoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.phone.setEndIconDrawable(getDrawable(R.drawable.numeric));
        } else {
            binding.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.phone.setEndIconDrawable(getDrawable(R.drawable.keyboard));
        }
    }

    private void checkUser() {
        // This dialog is passed down to the request methods and closed by whichever handler
        // finishes. If dispatching throws first, the catch closes it.
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        String input = binding.phoneInput.getText().toString();

        try {
            if (TextUtils.isDigitsOnly(input)) {
                checkMobile(input, dialog);
            } else {
                checkFullName(input, dialog);
            }
        } catch (Exception e) {
            LoadingDialogHelper.closeLoading(dialog);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }

    private void checkMobile(String mobile, AlertDialog dialog) {
        // An invalid number sends no request: the dialog closes, the field is cleared and
        // refocused for another try.
        if (!Helper.CheckMobileNumber(mobile)) {
            LoadingDialogHelper.closeLoading(dialog);
            toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
            binding.phoneInput.setText("");
            binding.phoneInput.requestFocus();
            return;
        }

        // Success and failure go to the same handlers the name search uses, so both searches
        // produce the same list shape.
        secretaryRoute.GetUsersDataByMobile(
                new GetUserDataByMobileRequest(mobile),
                tokenManagerHelper.getAccessToken()
        ).enqueue(new Callback<UsersDataResponse>() {
            @Override
            public void onResponse(Call<UsersDataResponse> call, Response<UsersDataResponse> response) {
                handleUserResponse(response, dialog);
            }

            @Override
            public void onFailure(Call<UsersDataResponse> call, Throwable t) {
                handleNetworkFailure(dialog);
            }
        });
    }

    private void checkFullName(String fullName, AlertDialog dialog) {
        secretaryRoute.GetUsersDataByFullName(
                new GetUserDataByFullNameRequest(fullName),
                tokenManagerHelper.getAccessToken()
        ).enqueue(new Callback<UsersDataResponse>() {
            @Override
            public void onResponse(Call<UsersDataResponse> call, Response<UsersDataResponse> response) {
                handleUserResponse(response, dialog);
            }

            @Override
            public void onFailure(Call<UsersDataResponse> call, Throwable t) {
                handleNetworkFailure(dialog);
            }
        });
    }

    /**
     * Builds a fresh list on every response, so earlier results are replaced rather than appended.
     * The finally block closes the dialog even if parsing or the adapter throws.
     */
    private void handleUserResponse(Response<UsersDataResponse> response, AlertDialog dialog) {
        try {
            ArrayList<User> users = new ArrayList<>();
            Helper.hideKeyboard(this);

            if (response.isSuccessful()) {
                UsersDataResponse dataResponse = response.body();
                // A successful response adds users only when the body is present and reports users
                // found; otherwise the list holds just the placeholder.
                if (dataResponse != null && dataResponse.isUsersFound()) {
                    users.addAll(dataResponse.getUsers());
                }
            } else {
                // On 404, tapping the toast has the same effect as tapping the placeholder row,
                // which is still added below.
                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    toastManager.showToast(
                            "کاربری با این شماره یافت نشد بر روی افزودن ورزشکار کلیک کنید",
                            ToastType.Error,
                            view -> UserItemClicked(new User("افرودن ورزشکار", "-1", ""))
                    );
                } else {
                    ApiError error = ResponseErrorHelper.GetErrorResponse(response);
                    toastManager.showToast(
                            ResponseErrorHelper.getFirstErrorMessage(error, "خطا در جستجوی کاربر"),
                            ToastType.Error
                    );
                }
            }

            // The "-1" national code is the marker UserItemClicked checks to detect a new athlete.
            // Because it is appended last, it always sits at the bottom, below any matches. For
            // example, two matches give a list of three rows.
            users.add(new User("افرودن ورزشکار", "-1", ""));
            userAdapter.setData(users);
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        } finally {
            LoadingDialogHelper.closeLoading(dialog);
        }
    }

    /**
     * A network failure leaves the list untouched, so the previous search's rows stay visible.
     */
    private void handleNetworkFailure(AlertDialog dialog) {
        Helper.hideKeyboard(this);
        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
        LoadingDialogHelper.closeLoading(dialog);
    }

    /**
     * Routing: football with a new athlete goes to InfoRegisterActivity, and football with an
     * existing athlete goes to SelectCourseActivity. When football is off, every choice goes to
     * SelectCategoryActivity.
     */
    private void UserItemClicked(User user) {
        try {
            boolean isNewUser = Objects.equals(user.getNationalCode(), "-1");

            Intent intent = userData.isFootball() ? 
                    new Intent(this, isNewUser ? InfoRegisterActivity.class : SelectCourseActivity.class) :
                    new Intent(this, SelectCategoryActivity.class);

            // The singleCourse flag is passed on from this activity's own intent, so that mode
            // carries into the next screen.
            intent.putExtra("customDate", true);
            intent.putExtra("singleCourse",
                    getIntent().getBooleanExtra("singleCourse", false));

            intent.putExtra("userExist", !isNewUser);
            intent.putExtra("userId", user.getId());
            intent.putExtra("account", !isNewUser);
            intent.putExtra("nationalCode", user.getNationalCode());
            // A new athlete takes whatever is typed in the field as the phone, which after a name
            // search is the name text. An existing athlete takes the stored mobile.
            intent.putExtra("phone", isNewUser ? 
                    binding.phoneInput.getText().toString() : user.getMobile());
            intent.putExtra("firstname", user.getFirstName());
            intent.putExtra("lastname", user.getLastName());
            intent.putExtra("birthDate", user.getPersianBirthDate());

            startActivity(intent);
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }
}
