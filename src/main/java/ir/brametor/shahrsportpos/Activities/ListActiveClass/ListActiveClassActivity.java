/*
 * Shows the courses of the signed-in user's complex in a searchable list. On creation it starts
 * two requests: one for the sport fields, whose successful reply builds the filter bottom sheet,
 * and one for courses with no gender or field filter and status 1. Applying the sheet runs
 * GetCourses again with the chosen gender, field and status, and the reply replaces coursesList.
 * The title search box filters coursesList locally without a new request. Tapping a row or its
 * payment action opens the member list or the payment report screen, passing the course through
 * intent extras.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.brametor.shahrsportpos.Adapters.CourseAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetCourseListRequest;
import ir.brametor.shahrsportpos.Api.Request.GetSportFieldsRequest;
import ir.brametor.shahrsportpos.Api.Response.CourseClassResponse;
import ir.brametor.shahrsportpos.Api.Response.SportFieldsResponse;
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
import ir.brametor.shahrsportpos.Models.SportField;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityListActiveClassBinding;
import ir.brametor.shahrsportpos.databinding.LayoutFilterBottomBinding;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListActiveClassActivity extends BaseActivity {

    /**
     * Holds the last course list returned by the server. The search watcher filters this list, and
     * only the filtered copy is given to the adapter, so it always keeps the full result.
     */
    private ArrayList<Course> coursesList = new ArrayList<>();
    private CourseAdapter courseAdapter;
    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    private CustomToastManager toastManager;
    /**
     * Stays null until the sport fields request succeeds, so the search box end icon does nothing
     * before then.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Sport fields in server order. The filter spinner lists them after one leading entry, so
     * spinner position p maps to fields index p - 1.
     */
    private List<SportField> fields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies only from API 30 up to but not including API 35, making the window content fit
        // inside the system bars on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        ActivityListActiveClassBinding binding = ActivityListActiveClassBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);
        // Any exception during setup is logged and reported with a crash toast, and the setup
        // steps after the failing one are skipped.
        try {
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            binding.classListRecycler.setHasFixedSize(true);
            binding.classListRecycler.setItemAnimator(null);
            binding.classListRecycler.setLayoutManager(new LinearLayoutManager(this));
            // The adapter starts empty and GetCourses fills it. Its row callbacks route back to
            // CourseClicked and PaymentReportClicked.
            courseAdapter = new CourseAdapter(new ArrayList<>(),this, this::CourseClicked, this::PaymentReportClicked, true, false);
            binding.classListRecycler.setAdapter(courseAdapter);

            // The complex id scopes the sport fields here, and GetCourses reads it again for the
            // course query.
            int complexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
            loadSportFields(complexId);

            binding.classSearch.setEndIconOnClickListener(v -> {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.show();
                }
            });

            ActivityHelper.HandelTopHeaderButton(this,binding.ivLogo,binding.backBtn);


            // For the initial load, gender -1 and a null field id mean no gender or field filter.
            // Status 1 is the same value the filter sheet sends when the active option is checked.
            GetCourses(-1, null, 1);
            binding.classSearchInput.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The query is trimmed and lower-cased, and each title is lower-cased too, so
                    // the test is a case-insensitive substring match. For example, "yo" matches
                    // "Yoga".
                    String query = s.toString().trim().toLowerCase();
                    if (query.isEmpty()) {
                        // An empty query restores the whole last fetched list.
                        courseAdapter.SetData(coursesList); // نمایش همه
                    } else {
                        ArrayList<Course> filtered = new ArrayList<>();
                        for (Course c : coursesList) {
                            if (c.getTitle().toLowerCase().contains(query)) {
                                filtered.add(c);
                            }
                        }
                        courseAdapter.SetData(filtered);
                    }
                }
                @Override public void afterTextChanged(Editable s) {}
            });
        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void loadSportFields(int complexId) {

        // Only a successful reply with a body stores the fields and builds the sheet.
        secretaryRoute.GetSportFields(new GetSportFieldsRequest(null, complexId),tokenManagerHelper.getAccessToken()).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<SportFieldsResponse> call, Response<SportFieldsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    fields = response.body().getSportFields();
                    buildFilterBottomSheet();
                }

            }

            @Override
            public void onFailure(Call<SportFieldsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Inflates a new sheet and wires its apply button. The spinner contents come from fields as
     * they are when this runs.
     */
    private void buildFilterBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(this);
        LayoutFilterBottomBinding sheetBinding = LayoutFilterBottomBinding.inflate(getLayoutInflater());
        bottomSheetDialog.setContentView(sheetBinding.getRoot());

        Spinner spinnerCategory = sheetBinding.spinnerCategory;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getCategoryTitles(fields));
        // Position 0 is an extra entry that stands for no field filter, which shifts every field
        // title down by one position.
        adapter.insert("همه", 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapter);

        RadioGroup genderRadio = sheetBinding.genderRadio;
        Button btnApplyFilter = sheetBinding.btnApplyFilter;
        RadioGroup statusRadio = sheetBinding.statusRadio;

        // دکمه اعمال فیلتر
        btnApplyFilter.setOnClickListener(v -> {
            int selectedCategory = spinnerCategory.getSelectedItemPosition();
            Integer id = null;
            // Position 0 leaves id null. Otherwise position p picks fields.get(p - 1), so position
            // 3 selects the third field at index 2. The size check keeps the index inside the
            // list.
            if (selectedCategory > 0 && selectedCategory-1 < fields.size()) {
                id = fields.get(selectedCategory - 1).getId();
            }
            int selectedGenderId = genderRadio.getCheckedRadioButtonId();
            int gender= -1;
            // Gender code: -1 for the all option and 0 for male. Any other checked button gets 1,
            // including no checked button, which reports id -1.
            if (selectedGenderId == R.id.radioAll)
            {
                gender = -1;
            }
            else {
                if (selectedGenderId == R.id.radioMale)
                    gender = 0;
                else
                    gender = 1;
            }

            int selectedStatus = statusRadio.getCheckedRadioButtonId();
            // Status defaults to 2 and becomes 1 only when the active option is checked.
            int stateF = 2;
            if (selectedStatus == R.id.activeC) {
                stateF = 1;
            }
            // The sheet closes before the request starts, and GetCourses shows its own loading
            // dialog.
            bottomSheetDialog.dismiss();
            GetCourses(gender,id,stateF);
        });
    }

    /**
     * Requests courses for the complex with the given gender code, an optional single field id and
     * a status, between a fixed start date and today. A non-empty reply replaces coursesList and
     * the adapter data. An empty reply clears both and shows a not-found toast. An error reply
     * shows the server's first error message or a fallback text.
     */
    private void GetCourses(int gender, Integer fieldId, int status)
    {
        int complexId = AppUserDataHelper.getInstance(ListActiveClassActivity.this).getUserData().getComplexId();

        // Takes today's Persian calendar date and turns its hyphens into slashes, matching the
        // slash-separated form of startYear.
        java.lang.String todayShamsi = PersianDate.now().toString().replace('-', '/');
        java.lang.String startYear = "1357/01/01";

        AlertDialog loading = LoadingDialogHelper.showLoading(ListActiveClassActivity.this);

        // A null field list means no field filter; otherwise the one id is wrapped in a list.
        List<Integer> selectedFields = null;
        if (fieldId != null) {
            selectedFields = FixFormatHelper.ArrayToList(new int[]{fieldId});
        }

        GetCourseListRequest courseListRequest = new GetCourseListRequest
                (
                todayShamsi,
                startYear,
                selectedFields,
                gender,
                null,
                null,
                complexId,
                null,
                status
                );

        // Retrofit on Android runs this callback on the main thread, so it can update the adapter
        // and show toasts directly.
        secretaryRoute.GetCourseListPos(courseListRequest, tokenManagerHelper.getAccessToken()).enqueue(new Callback<CourseClassResponse>() {
            @Override
            public void onResponse(Call<CourseClassResponse> call, Response<CourseClassResponse> response) {

                try {
                    // If the body holds a null data list, isEmpty throws and the catch shows the
                    // crash toast. The finally block closes the loading dialog on every onResponse
                    // path.
                    if (response.isSuccessful() && response.body() != null) {
                        ArrayList<Course> data = response.body().getData();
                        if (data.isEmpty()) {
                            coursesList.clear();
                            courseAdapter.SetData(coursesList);
                            toastManager.showToast("کلاس یا دوره ای یافت نشد", ToastType.Error);
                        } else {
                            // Copies the reply into a new list, which becomes both coursesList and
                            // the adapter data.
                            ArrayList<Course> data2 = new ArrayList<>(data);

                            coursesList = data2;
                            courseAdapter.SetData(data2);
                        }
                    } else {
                        ApiError errors = ResponseErrorHelper.GetErrorResponse(response);
                        toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(errors, "خطا در دریافت کلاس‌ها"), ToastType.Error);
                    }
                } catch (Exception ex) {
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                } finally {
                    LoadingDialogHelper.closeLoading(loading);
                }
            }

            @Override
            public void onFailure(Call<CourseClassResponse> call, Throwable t) {
                // On network failure onResponse never runs, so its finally block cannot close the
                // dialog and it is closed here instead.
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loading);
            }
        });
    }

    /**
     * Opens the member list for the course. The target screen reads id and courseName, and uses
     * totalSum in its printed report.
     */
    private void CourseClicked(Course course)
    {
        try {
            Intent intent = new Intent(ListActiveClassActivity.this, ListMemberOfCourseActivity.class);
            intent.putExtra("id", course.getId());
            intent.putExtra("courseName", course.getTitle());
            intent.putExtra("courseType", course.getTimeType());
            intent.putExtra("totalSum", course.getTotal());
            startActivity(intent);
        }catch (Exception ex) {
            MyCrashHandler.Log(this,ex,false);
            toastManager.showToast(getString(R.string.appCrash),ToastType.Error);
            return;
        }
    }

    /**
     * Opens the payment report with the same extras as CourseClicked, except totalSum.
     */
    private void PaymentReportClicked(Course course)
    {
        try {
            Intent intent = new Intent(ListActiveClassActivity.this, ListMemberPaymentOfCourseActivity.class);
            intent.putExtra("id", course.getId());
            intent.putExtra("courseName", course.getTitle());
            intent.putExtra("courseType",course.getTimeType());
            startActivity(intent);
        }catch (Exception ex) {
            MyCrashHandler.Log(this,ex,false);
            toastManager.showToast(getString(R.string.appCrash),ToastType.Error);
            return;
        }
    }

    /**
     * Names come out in the same order as fields, so spinner positions after the leading entry
     * line up with fields indices.
     */
    private List<String> getCategoryTitles(List<SportField> fields) {
        List<String> titles = new ArrayList<>();
        for (SportField field : fields) {
            titles.add(field.getName());
        }
        return titles;
    }

}
