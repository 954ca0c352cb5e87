/*
 * Shows the courses the server returns for the field, gender and category given in the launching
 * intent, lets the user narrow them by title, and forwards the tapped course to the relocation or
 * registration screen. onCreate builds the list and its adapter, reads the intent extras, and only
 * then calls GetCourses, because the request is built from those extras and the response is pushed
 * into that adapter. GetCourses replaces the shared courses list, and the search watcher filters
 * that list on each keystroke. A tap goes through CourseClicked, which copies intent data into the
 * next screen's intent.
 */
package ir.brametor.shahrsportpos.Activities.Register.Other;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.Register.FinalRegistrationActivity;
import ir.brametor.shahrsportpos.Activities.Register.InfoRegisterActivity;
import ir.brametor.shahrsportpos.Activities.RelocatingCourse.RelocationCourseActivity;
import ir.brametor.shahrsportpos.Adapters.CourseAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetCourseListRequest;
import ir.brametor.shahrsportpos.Api.Response.CourseCategoryResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseClassResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivitySelectNonFootballCourseBinding;

import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The courses field holds the last list the server returned and is the unfiltered source for every
 * search, so clearing the search box shows all fetched courses again.
 */
public class SelectNonFootballCourseActivity extends BaseActivity {
    /**
     * Activity for selecting a non-football course.
     * Retrieves course data for other course group classes and handles user interaction for course selection.
     */

    ArrayList<Course> courses = new ArrayList<>();
    CustomToastManager toastManager;
    SecretaryRoute secretaryRoute;
    TokenManagerHelper tokenManagerHelper;
    CourseAdapter courseAdapter;
    ArrayList<CourseCategoryResponse.CourseCategoryData> courseData = new ArrayList<>();
    /**
     * Each of these stays -1 when its extra is missing, and GetCourses then leaves the matching
     * filter out of the request.
     */
    int filedId, gender, categoryId;
    /**
     * Defaults to true, which keeps categoryId out of the request unless the caller passes
     * inDirect as false.
     */
    boolean inDirect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Edge to Edge Handel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only API levels 30 through 34 are told to fit content inside the system bars; other
            // levels keep the default window behaviour.
            Window window = getWindow();
            window.setDecorFitsSystemWindows(true);
        }

        // Inflate the layout using ViewBinding
        ActivitySelectNonFootballCourseBinding binding = ActivitySelectNonFootballCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        // Created before the try block so the catch below can still show a toast if any setup step
        // throws.
        toastManager = new CustomToastManager(this);
        try {

            // Handle the top header with logo and back button
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            // Initialize secretary route and token manager
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            // The route and the token helper must exist before GetCourses runs, since the request
            // uses both.
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            // Add text change listener to search bar
            binding.courseSearchLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                // String.contains is case-sensitive and matches anywhere in the title, so with
                // titles Karate and Swimming the input "ara" keeps only Karate. Each call filters
                // the full courses list and never the shown subset, which lets deleting characters
                // bring items back. It uses courseAdapter at typing time, and onCreate assigns it
                // a few lines below.
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Filter courses based on search input
                    courseAdapter.SetData((ArrayList<Course>) courses.stream().filter(c -> c.getTitle().contains(charSequence)).collect(Collectors.toCollection(ArrayList::new)));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Set up RecyclerView with LinearLayoutManager
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            // The adapter starts empty and is filled once GetCourses gets a response. Each tapped
            // item goes to CourseClicked, and the singleCourse extra is passed through.
            courseAdapter = new CourseAdapter(new ArrayList<Course>(), this,
                    this::CourseClicked, null, false, getIntent().getBooleanExtra("singleCourse", false));
            // Item changes come only through SetData on the adapter.
            binding.courseRecycler.setHasFixedSize(true);
            binding.courseRecycler.setLayoutManager(manager);
            binding.courseRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.courseRecycler.setAdapter(courseAdapter);

            // Retrieve intent data (field ID, gender, etc.)
            filedId = getIntent().getIntExtra("field_id", -1);
            gender = getIntent().getIntExtra("gender", -1);
            inDirect = getIntent().getBooleanExtra("inDirect", true);
            // categoryId filters the request only when inDirect is false and the id is positive.
            categoryId = getIntent().getIntExtra("categoryId", -1);

            // Retrieve the list of courses for the given field and gender
            GetCourses();

        } catch (Exception ex) {
            // Handle exceptions and log errors
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, true);
        }
    }

    /**
     * Sends the course query asynchronously. The callbacks run later and are the only place the
     * list is filled.
     */
    private void GetCourses() {
        /**
         * Fetch the list of courses from the server based on field ID, gender, and complex ID
         */
        int complexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
        // The dialog is opened before the try so every exit can close it: success, error response,
        // a runtime exception in onResponse, network failure, and a synchronous exception below.
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        // Hyphens in today's date string become slashes. A field id above zero is sent as a
        // one-item list, and a gender of -1 is sent as null. singleCourse is sent as true or null,
        // never false. The category is sent only in the non-inDirect case.
        try {
            // Prepare request data
            GetCourseListRequest courseListRequest = new GetCourseListRequest(
                    PersianDate.now().toString().replace('-', '/'),
                    "1357/01/01",
                    filedId > 0 ? FixFormatHelper.ArrayToList(new int[]{filedId}) : null,
                    gender == -1 ? null : gender,
                    true,
                    getIntent().getBooleanExtra("singleCourse", false) ? true : null,
                    complexId,
                    !inDirect && categoryId > 0 ? categoryId : null
            );


            // Call API to get the list of courses
            secretaryRoute.GetCourseList(courseListRequest, tokenManagerHelper.getAccessToken())
                    .enqueue(new Callback<CourseClassResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<CourseClassResponse> call, @NonNull Response<CourseClassResponse> response) {
                            try {
                                // A successful response with a null body keeps the previous
                                // courses and still pushes them to the adapter.
                                if (response.isSuccessful()) {
                                    // On success, update the course list
                                    if (response.body() != null)
                                        courses = response.body().getData();
                                    // Update adapter with new courses
                                    courseAdapter.SetData(courses);
                                } else {
                                    // Handle API error response
                                    ApiError errorBody = ResponseErrorHelper.GetErrorResponse(response);
                                    // Uses the first server error message, falling back to the
                                    // given Persian text when none can be read.
                                    toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(errorBody, "خطا در دریافت دوره‌ها"), ToastType.Error);
                                }
                                // Closed only after the success or error branch has finished, so
                                // the dialog covers the whole handling.
                                LoadingDialogHelper.closeLoading(loading);
                            } catch (RuntimeException ex) {
                                // Handle runtime exceptions
                                toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                                // Needed here because an exception thrown before the close above
                                // would skip it.
                                LoadingDialogHelper.closeLoading(loading);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<CourseClassResponse> call, @NonNull Throwable t) {
                            // Handle network failure
                            toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                            // A network failure only shows a toast, and the list keeps whatever it
                            // held before.
                            LoadingDialogHelper.closeLoading(loading);
                        }
                    });
        } catch (Exception ex) {
            // Handle general exceptions
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
            // Covers exceptions thrown while building or enqueueing the request, when no callback
            // will ever run to close the dialog.
            LoadingDialogHelper.closeLoading(loading);
        }
    }

    /**
     * The relocate extra picks the path. In the registration path, the userExist extra picks
     * FinalRegistrationActivity or InfoRegisterActivity.
     */
    private void CourseClicked(Course course) {
        /**
         * Handle course selection.
         * Navigates to the relocation or registration activity depending on the "relocate" extra.
         */
        try {
            // Check if relocation intent is true
            if (getIntent().getBooleanExtra("relocate", false)) {
                // Navigate to RelocationCourseActivity if relocation is requested
                Intent relocateActivity = new Intent(this, RelocationCourseActivity.class);
                // Copies every incoming extra so the relocation screen gets the same context as
                // this screen. If the intent has no extras, requireNonNull throws, and the
                // RuntimeException catch below handles it.
                relocateActivity.putExtras(Objects.requireNonNull(getIntent().getExtras()));

                // Attach additional data for relocation
                relocateActivity.putExtra("destCourseTitle", course.getTitle());
                // The dest prefix keeps the chosen course's values apart from any course extras
                // copied over above.
                relocateActivity.putExtra("destCourseId", course.getId());
                relocateActivity.putExtra("destCourseSlug", course.getSlug());
                relocateActivity.putExtra("destCourseSheba", course.getSheba());
                relocateActivity.putExtra("destCourseMellat", course.getMellatAccountId());

                if (getIntent().getStringExtra("check_date") != null) {
                    // If check date exists, pass it to the next activity
                    relocateActivity.putExtra("check_date", getIntent().getStringExtra("check_date"));
                }

                // Start RelocationCourseActivity
                startActivity(relocateActivity);

            } else {
                // If it's not relocation, proceed with the registration flow
                Intent registerActivity;

                // Check if the user already exists and navigate accordingly
                if (getIntent().getBooleanExtra("userExist", false))
                    registerActivity = new Intent(this, FinalRegistrationActivity.class);
                else
                    registerActivity = new Intent(this, InfoRegisterActivity.class);

                // Pass selected course and user data to the next activity
                registerActivity.putExtra("course", new Gson().toJson(course));
                // Absent extras are forwarded with defaults: 0 for userId, false for the flags,
                // and null for the strings.
                registerActivity.putExtra("userId", getIntent().getIntExtra("userId", 0));
                registerActivity.putExtra("account", getIntent().getBooleanExtra("account", false));
                registerActivity.putExtra("userExist", getIntent().getBooleanExtra("userExist", false));
                registerActivity.putExtra("nationalCode", getIntent().getStringExtra("nationalCode"));
                registerActivity.putExtra("phone", getIntent().getStringExtra("phone"));
                registerActivity.putExtra("singleCourse", getIntent().getBooleanExtra("singleCourse", false));
                registerActivity.putExtra("firstname", getIntent().getStringExtra("firstname"));
                registerActivity.putExtra("lastname", getIntent().getStringExtra("lastname"));
                registerActivity.putExtra("customDate", getIntent().getBooleanExtra("customDate", false));
                registerActivity.putExtra("birthDate", getIntent().getStringExtra("birthDate"));
                // The price is also sent as its own extra, next to the course serialized to JSON
                // with Gson above.
                registerActivity.putExtra("coursePrice", course.getPrice());

                // Start the registration activity
                startActivity(registerActivity);
            }
        } catch (RuntimeException ex) {
            // Show an error toast if any exception occurs during the process
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            // Any failure while building or starting the next screen leaves the user here with a
            // crash toast.
            MyCrashHandler.Log(this, ex, false);
        }
    }

}
