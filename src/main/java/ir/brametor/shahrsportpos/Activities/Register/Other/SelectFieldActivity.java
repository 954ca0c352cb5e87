/*
 * Lists the sport fields of one category in a three-column grid and sends the chosen field, with a
 * gender code, to SelectNonFootballCourseActivity. onCreate reads category_id from the intent and
 * tries a one-day cache keyed by it. On a miss it requests the fields for that category and the
 * user's complex, then caches the reply. A field that has both male and female counts opens a
 * gender dialog; for any other field the gender is taken from the female count. OpenNext builds
 * the next intent, copying either the whole incoming bundle when "relocate" is set or a fixed set
 * of registration extras.
 */
package ir.brametor.shahrsportpos.Activities.Register.Other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.brametor.shahrsportpos.Adapters.FieldSportAdaptor;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetSportFieldsRequest;
import ir.brametor.shahrsportpos.Api.Response.SportFieldsResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CacheHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.SportField;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivitySelectFieldBinding;

import java.util.Objects;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectFieldActivity extends BaseActivity {
    private ActivitySelectFieldBinding binding;
    CustomToastManager toastManager;
    SecretaryRoute secretaryRoute;
    CacheHelper cacheHelper;
    TokenManagerHelper tokenManagerHelper;
    /**
     * Holds 0 when the caller sent no category_id. The request then sends null for the category,
     * and the cache key ends in 0.
     */
    int category_id;
    /**
     * The category id is appended to this prefix, so category 12 uses CATEGORY_ITEM_CACHE12. The
     * complex id is not part of this key.
     */
    private static final String CATEGORY_ITEM_CACHE = "CATEGORY_ITEM_CACHE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window w = getWindow();
            w.setDecorFitsSystemWindows(true);
        }

        binding = ActivitySelectFieldBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);

        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            cacheHelper = new CacheHelper(this);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);

            binding.sportRecycler.setHasFixedSize(true);
            // Three columns, so items fill the grid row by row, three to a row.
            binding.sportRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            binding.sportRecycler.setItemAnimator(new DefaultItemAnimator());

            // In the normal path this is null when the category screen skipped ahead with no
            // categories.
            binding.categoryTitle.setText(getIntent().getStringExtra("category_name"));

            category_id = getIntent().getIntExtra("category_id", 0);




            // A null result means no stored list, so the else branch makes a request.
            String cachedJson = cacheHelper.getString(CATEGORY_ITEM_CACHE+category_id, null);
            if (cachedJson != null) {
                // داده در کش هست: بازیابی با Gson
                Type listType = new TypeToken<ArrayList<SportField>>() {
                }.getType();
                ArrayList<SportField> list = new Gson().fromJson(cachedJson, listType);
                // The adapter gets the application context rather than this activity.
                binding.sportRecycler.setAdapter(new FieldSportAdaptor(list, this.getApplicationContext(),
                        (SportField sportField, boolean  withFinish) ->  this.SportFieldClicked(sportField, withFinish)));

                // اگر فقط یک آیتم بود همان را به صورتی خودکار انتخاب می کند و بازمیشود
                if (list.size() == 1) {
                    // Auto-opens and finishes this screen; the cached path shows no loading
                    // dialog.
                    SportFieldClicked(list.get(0), true);
                }

            }

            // ✅ داده‌ای در کش نیست → درخواست به سرور
            else {

                // The complex id is needed only for the request, so it is read only in this
                // branch.
                int currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
                AlertDialog loading = LoadingDialogHelper.showLoading(this);
                // A category id of 0 is sent as null. Example: category_id 0 gives (null,
                // complexId) and 5 gives (5, complexId).
                Call<SportFieldsResponse> result = secretaryRoute.GetSportFields(new GetSportFieldsRequest(category_id != 0 ? category_id : null, currentComplexId), tokenManagerHelper.getAccessToken());
                result.enqueue(new Callback<SportFieldsResponse>() {
                    @Override
                    public void onResponse(Call<SportFieldsResponse> call, Response<SportFieldsResponse> response) {
                        try {
                            if (response.isSuccessful()) {

                                ArrayList<SportField> sportFields;
                                if (response.body() != null) {
                                    sportFields = response.body().getSportFields();
                                } else {
                                    // An empty body is treated as no fields, and that empty list
                                    // is cached for a day as well.
                                    sportFields = new ArrayList<>();
                                }
                                binding.sportRecycler.setAdapter(new FieldSportAdaptor(sportFields, getApplicationContext(),
                                        (SportField sportField, boolean  withFinish) ->  SportFieldClicked(sportField, withFinish)));
                                // ذخیره در کش
                                cacheHelper.putString(
                                        CATEGORY_ITEM_CACHE+category_id,
                                        new Gson().toJson(sportFields),
                                        TimeUnit.DAYS.toMillis(1)
                                );
                                // اگر فقط یک آیتم وجود داشت آنرا باز می کند
                                if (sportFields.size() == 1) {
                                    // Only a list of exactly one field triggers the automatic
                                    // open; an empty list leaves the grid empty with no further
                                    // step.
                                    SportFieldClicked(sportFields.get(0), true);
                                }
                            } else {
                                // On a non-2xx status nothing is cached, so the next visit tries
                                // the request again.
                                toastManager.showToast("خطایی رخ داد", ToastType.Error);
                            }
                            // A single close serves both the success and the HTTP error branch,
                            // and it runs even after an auto-open has finished the activity.
                            LoadingDialogHelper.closeLoading(loading);


                        } catch (Exception e) {
                            // Exceptions in the callback cannot reach onCreate's catch, so they
                            // are handled here and nothing is logged.
                            LoadingDialogHelper.closeLoading(loading);
                            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        }


                    }

                    @Override
                    public void onFailure(Call<SportFieldsResponse> call, Throwable t) {
                        LoadingDialogHelper.closeLoading(loading);

                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    }
                });


            }


        } catch (Exception ex) {

            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            // Logs with the flag true, while the click handlers pass false.
            MyCrashHandler.Log(this, ex, true);
        }


    }


    /**
     * Example: male 3 and female 0 gives gender 0; male 0 and female 2 gives 1; male 0 and female
     * 0 also gives 0. Both counts positive shows the dialog instead.
     */
    private void SportFieldClicked(SportField sportField, boolean  withFinish) {
        if (sportField.getMaleCount() > 0 && sportField.getFemaleCount() > 0) {
            showGenderListDialog(this, sportField, withFinish);

        } else {
            OpenNext(sportField, withFinish, sportField.getFemaleCount() > 0 ? 1 : 0);
        }
    }

    /**
     * The first list label maps to gender 0 and the second to 1. The neutral button only dismisses
     * the dialog, so nothing opens and the screen stays.
     */
    public void showGenderListDialog(Context context, SportField sportField, Boolean withFinish) {
        try {
            // آرایه لیست
            final String[] genders = {"آقایان", "بانوان"};

            // ساخت دیالوگ
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("جنسیت مورد نظر را انتخاب کنید")
                    .setItems(genders, (dialog, which) -> {
                        // این بخش زمانی اجرا می‌شود که کاربر یک آیتم را کلیک کند
                        if (which != -1) {
                            // which is the index of the tapped row, so it selects the matching
                            // label from genders.
                            String selected = genders[which];

                            // تعیین جنسیت
                            Integer gender = selected.equals("آقایان") ? 0 :
                                    selected.equals("بانوان") ? 1 : -1;

                            // AlertDialog closes itself after a list item is chosen, before the
                            // next screen appears.
                            OpenNext(sportField, withFinish, gender);
                        }
                    })
                    .setNeutralButton("بستن", (dialog, which) -> {
                        dialog.dismiss();
                    });

            // ساخت و نمایش دیالوگ
            AlertDialog dialog = builder.create();
            // Any exception while building or showing the dialog is caught below and logged with
            // the flag false.
            dialog.show();
        } catch (Exception ex) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }
    }

    /**
     * gender is 0, 1 or, if no label matched, -1. withFinish decides whether this screen stays
     * under the next one.
     */
    private void OpenNext(SportField sportField, boolean  withFinish, Integer gender) {
        try {
            Intent intent = new Intent(this, SelectNonFootballCourseActivity.class);
            intent.putExtra("field_id", sportField.getId());
            intent.putExtra("gender", gender);
            // فقط برای انتقال کاربران
            if (getIntent().getBooleanExtra("relocate", false)) {
                // The bundle is copied after field_id and gender are put, so same-named extras
                // from the caller would replace the chosen field and gender.
                intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));
                if (getIntent().getStringExtra("check_date") != null) {
                    intent.putExtra("check_date", getIntent().getStringExtra("check_date"));

                }


            }
            // برای ثبت نام عادی
            else {
                // Ten named extras are copied one at a time, with defaults of 0, false or null
                // when the caller omitted one; other extras are dropped.
                intent.putExtra("userId", getIntent().getIntExtra("userId", 0));
                intent.putExtra("account", getIntent().getBooleanExtra("account", false));
                intent.putExtra("userExist", getIntent().getBooleanExtra("userExist", false));
                intent.putExtra("nationalCode", getIntent().getStringExtra("nationalCode"));
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                intent.putExtra("firstname", getIntent().getStringExtra("firstname"));
                intent.putExtra("singleCourse", getIntent().getBooleanExtra("singleCourse", false));
                intent.putExtra("lastname", getIntent().getStringExtra("lastname"));
                intent.putExtra("birthDate", getIntent().getStringExtra("birthDate"));
                intent.putExtra("customDate", getIntent().getBooleanExtra("customDate", false));

            }
            // Both paths filter the course list by the category, as SelectNonFootballCourseActivity
            // reads it.
            intent.putExtra("inDirect", sportField.isInDirect());
            // These are put after the branch, so they replace any same-named extras copied in the
            // relocate path. categoryId is a separate key from category_id and holds 0 when no
            // category came in.
            intent.putExtra("categoryId", category_id);

            // Here the flag is set for both paths, unlike CategoryClicked on the category screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (withFinish) {
                finish();
            }

        } catch (Exception ex) {
            // On failure this screen stays open and the error is logged with the flag false.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }
    }
}
