/*
 * Lists courses for registration or relocation in a football complex, grouped by age category.
 * onCreate sets up an empty CourseAdapter with a title filter and asks the server for the
 * categories; each becomes a CustomAgeButton, and the last one whose birth-date range holds the
 * intent's birthDate, or else the first, is opened. Opening a group recolors the buttons and loads
 * that category's courses for the active complex into the shared courses list, which the search
 * box filters. Tapping a course forwards every incoming extra plus the course's fields to the next
 * screen.
 */
package ir.brametor.shahrsportpos.Activities.Register.Football;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.Register.FinalRegistrationActivity;
import ir.brametor.shahrsportpos.Activities.RelocatingCourse.RelocationCourseActivity;
import ir.brametor.shahrsportpos.Adapters.CourseAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetCourseCategoryRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCourseListRequest;
import ir.brametor.shahrsportpos.Api.Response.CourseCategoryResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseClassResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.CustomAgeButton;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivitySelectCourseBinding;

import java.util.ArrayList;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Course choice in a football complex: one button per age group (the complex's course categories
 * with their birth-date limits) above the group's courses. The group holding the member's birth
 * date opens first. A course tap goes on as in SelectNonFootballCourseActivity: to the relocation
 * screen when moving a member, else to FinalRegistrationActivity (new members reach this screen
 * after InfoRegisterActivity), with every extra this screen got.
 */
public class SelectCourseActivity extends BaseActivity {
    private ActivitySelectCourseBinding binding;
    private CustomToastManager toastManager;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    private CourseAdapter courseAdapter;
    /**
     * The full list last loaded for the open group; the search filter always works from it, never
     * from what is on screen.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    private final ArrayList<CustomAgeButton> ageButtons = new ArrayList<>();
    /**
     * Built in the same loop as ageButtons, so an index means the same group in both lists.
     */
    private ArrayList<CourseCategoryResponse.CourseCategoryData> ageGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API levels 30 through 34 fit the window to system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivitySelectCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);
        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            // The last argument comes from the singleCourse extra, which GetCourses also sends in
            // its request.
            courseAdapter = new CourseAdapter(new ArrayList<>(), this, this::CourseClicked, null, false,
                    getIntent().getBooleanExtra("singleCourse", false));
            binding.courseRecycler.setLayoutManager(new LinearLayoutManager(this));
            binding.courseRecycler.setItemAnimator(new DefaultItemAnimator());
            binding.courseRecycler.setAdapter(courseAdapter);
            binding.courseSearchLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Refilters the full list on each keystroke; an empty query matches every
                    // title, since contains("") is true, and matching is case-sensitive.
                    courseAdapter.SetData(courses.stream().filter(c -> c.getTitle().contains(s))
                            .collect(Collectors.toCollection(ArrayList::new)));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Categories are loaded once per onCreate; each group's courses load only when it
            // opens.
            GetAgeGroups();
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, true);
        }
    }

    private void GetAgeGroups() {
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        secretaryRoute.GetCourseCategory(new GetCourseCategoryRequest(), tokenManagerHelper.getAccessToken())
                .enqueue(new Callback<CourseCategoryResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CourseCategoryResponse> call, @NonNull Response<CourseCategoryResponse> response) {
                        LoadingDialogHelper.closeLoading(loading);
                        try {
                            if (!response.isSuccessful() || response.body() == null) {
                                toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(
                                        ResponseErrorHelper.GetErrorResponse(response), "خطا در دریافت رده‌های سنی"), ToastType.Error);
                                return;
                            }
                            // The list is replaced while the buttons are appended, so their
                            // indexes match only while this runs once.
                            ageGroups = response.body().getData();
                            String birthDate = getIntent().getStringExtra("birthDate");
                            // The first group opens unless a later one holds the birth date.
                            int open = 0;
                            for (int i = 0; i < ageGroups.size(); i++) {
                                CourseCategoryResponse.CourseCategoryData group = ageGroups.get(i);
                                CustomAgeButton button = new CustomAgeButton(SelectCourseActivity.this, group.getMaxBirthDateTime(),
                                        group.getMinBirthDateTime(), group.getTitle(), i, (max, min, index) -> AgeGroupClicked(index));
                                ageButtons.add(button);
                                binding.buttonsWrapper.addView(button);
                                // Later matches overwrite earlier ones, so when groups overlap the
                                // last one that matches opens: with groups 0 and 2 both holding
                                // the date, open ends at 2.
                                if (birthDate != null && holds(group, Helper.toEnglishNumbers(birthDate))) open = i;
                            }
                            // With no groups nothing opens and no courses load.
                            if (!ageButtons.isEmpty()) ageButtons.get(open).buttonClick();
                        } catch (RuntimeException ex) {
                            // Errors while building the buttons only show the crash toast; they
                            // are not logged.
                            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CourseCategoryResponse> call, @NonNull Throwable t) {
                        LoadingDialogHelper.closeLoading(loading);
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    }
                });
    }

    /**
     * Whether a birth date (yyyy/MM/dd) lies within the group's limits; a missing limit is open.
     * The latest birth date allowed is the maximum, the earliest the minimum.
     */
    private static boolean holds(CourseCategoryResponse.CourseCategoryData group, String birthDate) {
        // Dashes become slashes and both limits are cut to their first 10 characters, dropping any
        // time part, then compared as strings; this orders correctly only for zero-padded
        // yyyy/MM/dd. E.g. birth 1390/05/12, min 1389-01-01T00:00:00 -> 1389/01/01, max 1392-12-29
        // -> 1392/12/29: >= min and <= max, so true.
        String day = birthDate.replace('-', '/');
        String max = group.getMaxBirthDateTime(), min = group.getMinBirthDateTime();
        return (min == null || day.compareTo(min.replace('-', '/').substring(0, Math.min(10, min.length()))) >= 0)
                && (max == null || day.compareTo(max.replace('-', '/').substring(0, Math.min(10, max.length()))) <= 0);
    }

    private void AgeGroupClicked(int index) {
        // Every button is reset before one is activated, so only the opened group stays
        // highlighted.
        for (CustomAgeButton button : ageButtons) button.resetColor();
        ageButtons.get(index).setActive();
        // The index picks the same group in ageGroups as in ageButtons.
        GetCourses(ageGroups.get(index).getCategoryId());
    }

    private void GetCourses(Integer categoryId) {
        AlertDialog loading = LoadingDialogHelper.showLoading(this);
        // Sends today's Persian date with dashes turned to slashes and a fixed second date string;
        // the singleCourse flag is sent as true, or as null rather than false.
        GetCourseListRequest request = new GetCourseListRequest(
                PersianDate.now().toString().replace('-', '/'),
                "1357/01/01",
                null,
                null,
                true,
                getIntent().getBooleanExtra("singleCourse", false) ? true : null,
                AppUserDataHelper.getInstance(this).getUserData().getComplexId(),
                categoryId);
        secretaryRoute.GetCourseList(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<CourseClassResponse>() {
            @Override
            public void onResponse(@NonNull Call<CourseClassResponse> call, @NonNull Response<CourseClassResponse> response) {
                LoadingDialogHelper.closeLoading(loading);
                if (response.isSuccessful() && response.body() != null) {
                    // The new list is shown in full even if the search box still holds text, until
                    // the next keystroke filters it.
                    courses = response.body().getData();
                    courseAdapter.SetData(courses);
                } else {
                    toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(
                            ResponseErrorHelper.GetErrorResponse(response), "خطا در دریافت دوره‌ها"), ToastType.Error);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CourseClassResponse> call, @NonNull Throwable t) {
                LoadingDialogHelper.closeLoading(loading);
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void CourseClicked(Course course) {
        try {
            // The relocate extra alone decides which screen comes next.
            boolean relocate = getIntent().getBooleanExtra("relocate", false);
            Intent intent = new Intent(this, relocate ? RelocationCourseActivity.class : FinalRegistrationActivity.class);
            // All incoming extras are copied first, so values such as birthDate and singleCourse
            // reach the next screen alongside the course fields.
            if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
            if (relocate) {
                intent.putExtra("destCourseTitle", course.getTitle());
                intent.putExtra("destCourseId", course.getId());
                intent.putExtra("destCourseSlug", course.getSlug());
                intent.putExtra("destCourseSheba", course.getSheba());
                intent.putExtra("destCourseMellat", course.getMellatAccountId());
            } else {
                // The whole course goes as JSON, and its price again as a separate extra.
                intent.putExtra("course", new Gson().toJson(course));
                intent.putExtra("coursePrice", course.getPrice());
            }
            startActivity(intent);
        } catch (RuntimeException ex) {
            // A failure while building the intent shows the crash toast and is logged; the screen
            // stays open.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }
    }
}
