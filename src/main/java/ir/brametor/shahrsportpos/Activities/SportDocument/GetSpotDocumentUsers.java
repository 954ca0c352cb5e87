/*
 * Looks up users by mobile number or by name, lists the matches, and acts on the chosen user.
 * `onCreate` wires the input field so it can switch between text and number keyboards, and can
 * search by itself when started with a `mobileToSearch` extra. `CheckUser` picks the mobile or
 * name endpoint from the field's content and loads the results into the adapter. A single match is
 * chosen automatically. `UserItemClicked` either opens the user's registered courses or, when the
 * `replacement` extra is set, returns the choice to the caller and finishes.
 */
package ir.brametor.shahrsportpos.Activities.SportDocument;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityGetSpotDocumentUsersBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in the views and the adapter. The intent extras `replacement`, `haveMessage` and
 * `mobileToSearch` select how the screen behaves.
 */
public class GetSpotDocumentUsers extends BaseActivity {


    private ActivityGetSpotDocumentUsersBinding binding;

    CustomToastManager toastManager;
    SecretaryRoute secretaryRoute;
    TokenManagerHelper tokenManagerHelper;
    UserAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply window insets only for API level 30 and above (excluding 35 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityGetSpotDocumentUsersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //setup keyboard on above button pages
        setupKeyboardAboveButton(binding.getRoot());

        //handel top header button
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);


        toastManager = new CustomToastManager(GetSpotDocumentUsers.this);
        try {

            //initial user adapter
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Starts empty; each successful search replaces the data. Row taps go to the same
            // `UserItemClicked` used for automatic single-match selection.
            userAdapter = new UserAdapter(new ArrayList<>(), this, this::UserItemClicked);
            binding.usersRecycler.setHasFixedSize(true);
            binding.usersRecycler.setLayoutManager(linearLayoutManager);
            binding.usersRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.usersRecycler.setAdapter(userAdapter);
            //end for initial user adapter


            secretaryRoute = ApiHelper.GetApi(GetSpotDocumentUsers.this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(GetSpotDocumentUsers.this);


            binding.getCourse.setOnClickListener(view -> CheckUser());

            //for input phone
            binding.PhoneInput.setOnClickListener(view -> TextInputClear.ClearTextInput(binding.PhoneInput));

            //set action for input phone field
            binding.PhoneInput.setOnEditorActionListener(new EditTextActionClicked());

            // Starts in text mode so names can be typed. The numeric drawable on the end icon
            // offers the switch to number input.
            binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.nfcPhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.numeric));

            // Toggles between plain text and number input and swaps the icon to match. The
            // comparison is exact equality with `TYPE_CLASS_NUMBER`, the value set here.
            binding.nfcPhoneInputLayout.setEndIconOnClickListener(view -> {

                if (binding.PhoneInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.nfcPhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(GetSpotDocumentUsers.this, R.drawable.numeric));
                } else {
                    binding.PhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    binding.nfcPhoneInputLayout.setEndIconDrawable(ContextCompat.getDrawable(GetSpotDocumentUsers.this, R.drawable.keyboard));
                }

            });

            binding.PhoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int inputType = binding.PhoneInput.getInputType();

                    // Masks the flags to get the class, so the automatic search runs only in
                    // number mode. In text mode the search needs the button.
                    if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                        // As soon as the 11th character is entered, the keyboard is hidden, focus
                        // cleared and the search run, with no button press needed.
                        if (editable.toString().length() == 11) {
                            Helper.hideKeyboard(GetSpotDocumentUsers.this);
                            binding.PhoneInput.clearFocus();
                            CheckUser();
                        }

                    }
                }
            });

            // In replacement mode, only the title changes here. The real difference is in
            // `UserItemClicked`.
            if (getIntent().getBooleanExtra("replacement", false))
                binding.txtTitle.setText("انتخاب ورزشکار جایگزین");

            // A relocation comes back here with its message.
            if (getIntent().getBooleanExtra("haveMessage", false))
                toastManager.showToast(getIntent().getStringExtra("message"), ToastType.Success);

            // Sent by the edit screen after a successful update. The field is still in text mode,
            // so setting it does not trigger the watcher's search, and the explicit call makes
            // exactly one request.
            String mobileForSearch = getIntent().getStringExtra("mobileToSearch");
            if (mobileForSearch != null) {
                binding.PhoneInput.setText(mobileForSearch);
                CheckUser();

            }


        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(GetSpotDocumentUsers.this, e, true);
        }

    }


    /**
     * Digits-only input goes to the mobile route and anything else to the name route.
     * `TextUtils.isDigitsOnly` is true for an empty string, so an empty field is judged by
     * `CheckMobileNumber`.
     */
    private void CheckUser() {
        try {

            String phoneOrPeopleName = binding.PhoneInput.getEditableText().toString();

            if (TextUtils.isDigitsOnly(phoneOrPeopleName)) {

                // A mobile number that fails the check sends no request. The field is cleared and
                // refocused instead.
                if (Helper.CheckMobileNumber(phoneOrPeopleName)) {

                    //show loading dialog
                    AlertDialog loadingDialog = LoadingDialogHelper.showLoading(this);

                    GetUserDataByMobileRequest req = new GetUserDataByMobileRequest(phoneOrPeopleName);
                    secretaryRoute.GetUsersDataByMobile(req, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                        @Override
                        public void onResponse(Call<UsersDataResponse> call, Response<UsersDataResponse> response) {
                            // Requires status 200 specifically. Another 2xx code falls into the
                            // error branch and shows an error message.
                            if (response.isSuccessful() && response.code() == 200) {
                                Helper.hideKeyboard(GetSpotDocumentUsers.this);
                                UsersDataResponse res = response.body();
                                if (res == null || !res.isUsersFound()) {
                                    toastManager.showToast("کاربری یافت نشد", ToastType.Error);

                                } else {
                                    // Copies the returned list before passing it to the adapter.
                                    // Exactly one match is selected at once, which in replacement
                                    // mode finishes this screen.
                                    ArrayList<User> users = new ArrayList<>(res.getUsers());
                                    userAdapter.setData(users);
                                    if (users.size() == 1) {
                                        UserItemClicked(users.get(0));
                                    }

                                }

                            } else {
                                ApiError res = ResponseErrorHelper.GetErrorResponse(response);
                                toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(res, "خطا در دریافت کاربران"), ToastType.Error);

                            }
                            // Closes the dialog after either the success or the error branch.
                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }

                        @Override
                        public void onFailure(Call<UsersDataResponse> call, Throwable t) {
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                            LoadingDialogHelper.closeLoading(loadingDialog);
                        }
                    });


                } else {
                    toastManager.showToast("شماره موبایل اشتباه می باشد", ToastType.Error);
                    binding.PhoneInput.setText("");
                    binding.PhoneInput.requestFocus();

                }

            } else {
                //show loading dialog
                AlertDialog loadingDialog = LoadingDialogHelper.showLoading(this);
                // The raw text, which may include spaces, is sent as the full name without any
                // local check.
                GetUserDataByFullNameRequest req = new GetUserDataByFullNameRequest(phoneOrPeopleName);
                secretaryRoute.GetUsersDataByFullName(req, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UsersDataResponse>() {
                    @Override
                    public void onResponse(Call<UsersDataResponse> call, Response<UsersDataResponse> response) {
                        // Handled the same way as the mobile search: status 200 only, and a single
                        // match is chosen automatically.
                        if (response.isSuccessful() && response.code() == 200) {
                            Helper.hideKeyboard(GetSpotDocumentUsers.this);
                            UsersDataResponse res = response.body();
                            if (res == null || !res.isUsersFound()) {
                                toastManager.showToast("کاربری یافت نشد", ToastType.Error);

                            } else {
                                ArrayList<User> users = new ArrayList<>(res.getUsers());
                                userAdapter.setData(users);

                                if (users.size() == 1)
                                    UserItemClicked(users.get(0));


                            }

                        } else {
                            ApiError res = ResponseErrorHelper.GetErrorResponse(response);
                            toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(res, "خطا در دریافت کاربران"), ToastType.Error);

                        }
                        LoadingDialogHelper.closeLoading(loadingDialog);

                    }

                    @Override
                    public void onFailure(Call<UsersDataResponse> call, Throwable t) {
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loadingDialog);

                    }
                });
            }

        } catch (RuntimeException ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(GetSpotDocumentUsers.this, ex, false);

        }

    }

    /**
     * The intent's `replacement` flag decides the mode for every pick, whether tapped or chosen
     * automatically.
     */
    private void UserItemClicked(User user) {

        if (!getIntent().getBooleanExtra("replacement", false)) {
            // Opens the course screen with the id, full name and whole `User` as `userInfo`, and
            // this screen stays on the back stack.
            Intent intent = new Intent(GetSpotDocumentUsers.this, GetUserRegisteredCourse.class);
            intent.putExtra("userId", user.getId());
            intent.putExtra("userFullName", user.GetFullName());
            intent.putExtra("userInfo", user);
            startActivity(intent);
        } else {
            // Returns the pick with `replacement_`-prefixed keys as `RESULT_OK` and closes, so the
            // caller must have started this screen for a result to receive it.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("replacement_userId", user.getId());
            returnIntent.putExtra("replacement_userFullName", user.GetFullName());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

}
