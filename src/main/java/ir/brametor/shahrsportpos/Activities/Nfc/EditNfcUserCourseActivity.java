/*
 * Loads one member's courses from the server into a list and opens the NFC-edit screen for
 * whichever course is tapped. onCreate sets up the header, an empty course adapter and the API
 * route and token helper, reads the "userId" and "userFullName" extras, then starts the course
 * request. Its callback either fills the adapter or shows a toast, and dismisses the loading
 * dialog in both cases. A tap on a row serializes that course to JSON and passes it, with the user
 * id, to EditUserCourseNfcActivity.
 */
package ir.brametor.shahrsportpos.Activities.Nfc;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Adapters.CustomerCourseAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.CustomerCourseRequest;
import ir.brametor.shahrsportpos.Api.Response.ListCustomerCourseResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Interfaces.ICustomerCourseItemClick;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityEditNfcUserCourseBinding;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for editing user course information and NFC ID
 * Displays a list of user's courses and allows setting/updating their NFC IDs
 */
public class EditNfcUserCourseActivity extends BaseActivity {

    // UI Components
    private ActivityEditNfcUserCourseBinding binding;
    /**
     * Created with an empty list; rows appear only after the course request succeeds and SetData
     * is called.
     */
    private CustomerCourseAdapter customerCourseAdapter;
    
    // Helpers and Managers
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    /**
     * The loading dialog is kept in a field so the request callbacks can dismiss it and a later
     * load can close one that is still open.
     */
    private AlertDialog loadingDialog;
    /**
     * Serializes the tapped course into a string extra for the edit screen.
     */
    private final Gson gson = new Gson();
    
    // Data
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handle window insets for Android 11+ (API 30-34)
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 35) {
            // On API 30–34 the window is asked to fit the system bars, so the layout is not drawn
            // behind them.
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityEditNfcUserCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);

        // If any setup step throws, the remaining steps are skipped; the error is logged and the
        // generic crash toast is shown.
        try {
            initViews();
            // The adapter must exist before the request is sent, because the response callback
            // calls SetData on it.
            initRecycler();
            // This must run before loadUserCourses, which reads secretaryRoute and
            // tokenManagerHelper.
            initApi();
            // If the extra is missing, the id is -1, and that value is still sent in the course
            // request.
            userId = getIntent().getIntExtra("userId", -1);
            binding.userName.setText(getIntent().getStringExtra("userFullName"));
            loadUserCourses(userId);

        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Initialize UI components and header
     */
    private void initViews() {
        // Set up header with logo and back button
        ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
    }

    /**
     * Initialize RecyclerView with adapter
     */
    private void initRecycler() {
        // The click listener below decides what a tap does; the trailing 1 is passed to the
        // adapter unchanged.
        customerCourseAdapter = new CustomerCourseAdapter(
                new ArrayList<>(),
                this,
                new ICustomerCourseItemClick() {
                    // The single-argument callback opens the NFC edit screen for the tapped
                    // course.
                    @Override
                    public void onCustomerCourseClicked(CustomerCourse customerCourse) {
                        // Navigate to course edit activity
                        openCourseEdit(customerCourse);
                    }

                    // The overload that also takes a type is left empty, so those clicks do
                    // nothing here.
                    @Override
                    public void onCustomerCourseClicked(CustomerCourse customerCourse, int Type) {
                        // Not used
                    }
                },
                1
        );

        // Tells the RecyclerView that its own size does not depend on the adapter's contents,
        // which lets it skip some layout passes.
        binding.courseRecycler.setHasFixedSize(true);
        binding.courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.courseRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.courseRecycler.setAdapter(customerCourseAdapter);
    }

    /**
     * Initialize API and token helper
     */
    private void initApi() {
        secretaryRoute = ApiHelper
                .GetApi(this)
                .create(SecretaryRoute.class);

        tokenManagerHelper = TokenManagerHelper.getInstance(this);
    }

    /**
     * Load user courses from API
     * @param userId The user ID to load courses for
     */
    private void loadUserCourses(final int userId) {
        // Close any existing loading dialog
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Closing the previous dialog first keeps repeated loads from stacking several
            // spinners.
            loadingDialog.dismiss();
        }

        loadingDialog = LoadingDialogHelper.showLoading(this);

        // Build request
        final String authHeader = tokenManagerHelper.getAccessToken();
        // The user id is the only variable field; every other constructor argument is a fixed
        // value sent on each load.
        final CustomerCourseRequest request = new CustomerCourseRequest(
                userId,
                null,
                true,
                null,
                4,
                1,
                false,
                false
        );

        // The call is enqueued asynchronously; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views directly.
        secretaryRoute
                .ListCustomerCourse(request, authHeader)
                .enqueue(new Callback<ListCustomerCourseResponse>() {
                    @Override
                    public void onResponse(Call<ListCustomerCourseResponse> call,
                                           Response<ListCustomerCourseResponse> response) {
                        // Dismiss loading dialog
                        if (loadingDialog != null) {
                            // The dialog is dismissed before the body is checked, so it closes on
                            // every HTTP outcome.
                            loadingDialog.dismiss();
                        }

                        // Handle null response
                        final List<CustomerCourse> courses = response.body() != null
                                ? response.body().getDataCustomerCourse().getListCustomerCourse()
                                : new ArrayList<>();

                        // Handle empty response
                        if (courses.isEmpty()) {
                            // A null body is treated as an empty list; both cases show an error
                            // toast and leave the adapter's current rows unchanged.
                            toastManager.showToast("دوره ای یافت نشد", ToastType.Error);
                            return;
                        }

                        // Update adapter with data
                        customerCourseAdapter.SetData(courses);
                    }

                    // Covers transport or conversion failures; no HTTP response was received.
                    @Override
                    public void onFailure(Call<ListCustomerCourseResponse> call, Throwable t) {
                        // Dismiss loading dialog
                        if (loadingDialog != null) {
                            // Dismissed here as well, so a network error never leaves the spinner
                            // up.
                            loadingDialog.dismiss();
                        }

                        // Show network error message
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    }
                });
    }

    /**
     * Open course edit activity with selected course
     * @param customerCourse The course to edit
     */
    private void openCourseEdit(CustomerCourse customerCourse) {
        // Navigate to EditUserCourseNfcActivity
        // 1) Prepare intent
        Intent intent = new Intent(this, EditUserCourseNfcActivity.class);
        // 2) Serialize selected course to JSON
        intent.putExtra("course", gson.toJson(customerCourse));
        // 3) Pass user id
        intent.putExtra("user_id", userId);

        // Start activity
        startActivity(intent);
    }
}
