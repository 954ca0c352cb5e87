/*
 * Lists the courses a customer already holds and lets the operator pick one to renew. The customer
 * arrives as JSON in the "user" extra and is decoded in onCreate, which then calls
 * fetchUserCourses to fill the adapter from the server behind a loading dialog. Tapping a row
 * reaches onCourseClicked through the adapter's one-argument callback. That method fetches the
 * full course by slug and, on success, opens FinalRegistrationActivity marked as a renewal and
 * carrying the customer's details. Failures become error toasts: the list request reads the
 * server's error body, while the single-course request maps the status code.
 */
package ir.brametor.shahrsportpos.Activities.Refresh;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.Register.FinalRegistrationActivity;
import ir.brametor.shahrsportpos.Adapters.CustomerCourseAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.CustomerCourseRequest;
import ir.brametor.shahrsportpos.Api.Response.GetCourseClassResponse;
import ir.brametor.shahrsportpos.Api.Response.ListCustomerCourseResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Interfaces.ICustomerCourseItemClick;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.Models.User;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityRefreshSelectCourseBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshSelectCourseActivity extends BaseActivity {
    /**
     * Decoded from the "user" extra in onCreate and read by fetchUserCourses and
     * startFinalRegistration, so it must be set before fetchUserCourses runs.
     */
    private User user;
    private CustomerCourseAdapter courseAdapter;
    private CustomToastManager toastManager;
    private TokenManagerHelper tokenManagerHelper;
    private SecretaryRoute secretaryRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The call is made only on API levels 30 through 34; setDecorFitsSystemWindows does not
        // exist below 30.
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        
        ActivityRefreshSelectCourseBinding binding = ActivityRefreshSelectCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);
        
        ActivityHelper.HandelTopHeaderButton(
                this,
                binding.ivLogo,
                binding.backBtn
        );

        tokenManagerHelper = TokenManagerHelper.getInstance(this);
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

        // The adapter starts empty and is filled later by fetchUserCourses. The two-argument
        // callback is left empty, so only the one-argument callback leads anywhere.
        courseAdapter = new CustomerCourseAdapter(new ArrayList<>(), this, new ICustomerCourseItemClick() {
            @Override
            public void onCustomerCourseClicked(CustomerCourse customerCourse, int Type) {

            }

            @Override
            public void onCustomerCourseClicked(CustomerCourse customerCourse) {
                RefreshSelectCourseActivity.this.onCourseClicked(customerCourse);
            }
        }, 1);

        binding.courseRecycler.setHasFixedSize(true);
        binding.courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.courseRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.courseRecycler.setAdapter(courseAdapter);

        // This is decoded after the adapter is built but before the fetch, which dereferences it.
        // If the extra is absent, Gson yields null, getId throws inside the fetch's try, and the
        // crash toast is shown instead of a list.
        user = new Gson().fromJson(getIntent().getStringExtra("user"), User.class);
        
        fetchUserCourses();
    }

    private void fetchUserCourses() {
        // The dialog stays open until the response arrives or the request fails. It is closed in
        // both callbacks and in the catch, so a throw while building the request does not leave it
        // showing.
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        try {
            // Only the customer id varies here; the nulls, flags and numbers are passed to the
            // server as written.
            CustomerCourseRequest request = new CustomerCourseRequest(
                    user.getId(),
                    null,
                    null,
                    true,
                    4,
                    1,
                    true,
                    true
            );

            secretaryRoute.ListCustomerCourse(request, tokenManagerHelper.getAccessToken())
                    .enqueue(new Callback<ListCustomerCourseResponse>() {
                        @Override
                        public void onResponse(Call<ListCustomerCourseResponse> call, 
                                            Response<ListCustomerCourseResponse> response) {
                            LoadingDialogHelper.closeLoading(dialog);
                            
                            // A 2xx status alone is not enough: an empty body also goes to the
                            // error branch. Otherwise the nested course list is handed to the
                            // adapter.
                            if (response.isSuccessful() && response.body() != null) {
                                courseAdapter.SetData(response.body()
                                        .getDataCustomerCourse()
                                        .getListCustomerCourse());
                            } else {
                                handleApiError(response);
                            }
                        }

                        @Override
                        public void onFailure(Call<ListCustomerCourseResponse> call, Throwable t) {
                            LoadingDialogHelper.closeLoading(dialog);
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        }
                    });

        } catch (Exception e) {
            LoadingDialogHelper.closeLoading(dialog);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * No loading dialog is shown here, so the operator can tap again while a course request is
     * still in flight.
     */
    private void onCourseClicked(CustomerCourse course) {
        try {
            // The course is looked up by its slug with a literal 1. The full course from this
            // response is what gets forwarded, not the list row that was tapped.
            secretaryRoute.GetCourse(course.getSlug(), 1, tokenManagerHelper.getAccessToken())
                    .enqueue(new Callback<GetCourseClassResponse>() {
                        @Override
                        public void onResponse(Call<GetCourseClassResponse> call, 
                                            Response<GetCourseClassResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                startFinalRegistration(response.body().getCourse());
                            } else {
                                handleCourseError(response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCourseClassResponse> call, Throwable t) {
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        }
                    });
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * The course is serialized back to JSON for the next screen. The extras mark a renewal of an
     * existing account with every insurance option false, and identity fields come from the
     * decoded customer. This activity is not finished, so going back returns here.
     */
    private void startFinalRegistration(Object course) {
        Intent intent = new Intent(this, FinalRegistrationActivity.class);
        intent.putExtra("course", new Gson().toJson(course));
        intent.putExtra("is_renewal", true);
        intent.putExtra("insurance", false);
        intent.putExtra("userId", user.getId());
        intent.putExtra("forceInsurance", false);
        intent.putExtra("checkInsurance", false);
        intent.putExtra("account", true);
        intent.putExtra("nationalCode", user.getNationalCode());
        intent.putExtra("phone", user.getMobile());
        intent.putExtra("firstname", user.getFirstName());
        intent.putExtra("lastname", user.getLastName());
        intent.putExtra("birthDate", user.getPersianBirthDate());
        
        startActivity(intent);
    }

    /**
     * Parses the error body and shows its first message, falling back to the fixed text when none
     * is found. If parsing itself throws, the generic crash toast is shown instead.
     */
    private void handleApiError(Response<?> response) {
        try {
            ApiError error = ResponseErrorHelper.GetErrorResponse(response);
            toastManager.showToast(
                    ResponseErrorHelper.getFirstErrorMessage(error, "خطا در دریافت دوره\u200cها"),
                    ToastType.Error
            );
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Maps status codes to fixed messages: 404 and 401 each get their own text, and anything else,
     * for example 500, falls to the generic message.
     */
    private void handleCourseError(int statusCode) {
        switch (statusCode) {
            case 404:
                toastManager.showToast("دوره یافت نشد", ToastType.Error);
                break;
            case 401:
                toastManager.showToast("دسترسی غیر مجاز", ToastType.Error);
                break;
            default:
                toastManager.showToast("داده برگشتی دارای مشکل است", ToastType.Error);
        }
    }
}
