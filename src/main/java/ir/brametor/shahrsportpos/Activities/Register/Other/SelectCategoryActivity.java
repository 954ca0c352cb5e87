/*
 * Shows the sport categories of the signed-in user's complex and passes the chosen one on to
 * SelectFieldActivity. onCreate first looks for a JSON list stored under CATEGORY_CACHE plus the
 * complex id. On a hit it rebuilds the list with Gson. Otherwise it fetches the list through
 * SecretaryRoute, caches the reply for one day and then fills the list. In both paths a single
 * category is opened automatically and this screen finishes, while an empty list skips straight to
 * SelectFieldActivity. CategoryClicked builds the next intent: when "relocate" is set it copies
 * every incoming extra, otherwise it copies a fixed set of registration extras.
 */
package ir.brametor.shahrsportpos.Activities.Register.Other;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.brametor.shahrsportpos.Adapters.CategoryAdaptor;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Response.ComplexCategoryResponse;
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
import ir.brametor.shahrsportpos.Models.Category;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivitySelectCategoryBinding;

import java.util.Objects;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCategoryActivity extends BaseActivity {

    /**
     * Cache key prefix. The complex id is appended so each complex keeps its own one-day entry.
     */
    public static final String CATEGORY_CACHE = "CATEGORY_CACHE";
    private ActivitySelectCategoryBinding binding;
    CustomToastManager toastManager;
    SecretaryRoute secretaryRoute;
    TokenManagerHelper tokenManagerHelper;
    /**
     * Stores JSON strings with an expiry time; this screen reads and writes only the
     * CATEGORY_CACHE entry for the current complex.
     */
    CacheHelper cacheHelper;
    /**
     * Read once in onCreate from the stored user data. It is both the suffix of the cache key and
     * the complex argument of the category request.
     */
    int currentComplexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made to fit the system bars only on API levels 30 through 34; from level
        // 35 on this call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window w = getWindow();
            w.setDecorFitsSystemWindows(true);
        }
        binding = ActivitySelectCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        // Created before the try block so the outer catch can still show a toast when any later
        // setup step throws.
        toastManager = new CustomToastManager(this);
        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);

            // Any exception from these setup calls reaches the outer catch, which shows a toast
            // and logs with the flag set to true.
            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            cacheHelper = new CacheHelper(this);
            currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The recycler's own size does not depend on its items, so RecyclerView can skip a
            // relayout when the adapter contents change.
            binding.sportRecycler.setHasFixedSize(true);
            binding.sportRecycler.setLayoutManager(mLayoutManager);
            binding.sportRecycler.setItemAnimator(new DefaultItemAnimator());

            // This dialog is closed after the cached list is bound, and in each outcome of the
            // network callback: success, HTTP error, exception and failure.
            AlertDialog loading = LoadingDialogHelper.showLoading(this);

            // نمایش لیست بنام ها
            String cachedJson = cacheHelper.getString(CATEGORY_CACHE + currentComplexId, null);
            if (cachedJson != null) {
                // داده در کش هست: بازیابی با Gson
                Type listType = new TypeToken<ArrayList<Category>>() {
                }.getType();
                // The TypeToken above keeps the generic element type, so Gson builds Category
                // objects rather than untyped maps.
                ArrayList<Category> list = new Gson().fromJson(cachedJson, listType);
                // The adapter reports each click through this lambda, which forwards the category
                // and the adapter's finish flag to CategoryClicked.
                binding.sportRecycler.setAdapter(new CategoryAdaptor(list, this,
                        (Category category, boolean  withFinish) ->  this.CategoryClicked(category, withFinish)));
                LoadingDialogHelper.closeLoading(loading);
                // اگر فقط یک آیتم بود همان را به صورتی خودکار انتخاب می کند و بازمیشود
                if (list.size() == 1) {
                    // Passing true finishes this screen after SelectFieldActivity starts, so going
                    // back does not return to a list of one item.
                    CategoryClicked(list.get(0), true);
                }
                // اگر هیچ آیتمی وجود نداشت به گزینه ی بعدی برود
                if (list.size() <= 0) {
                    // In the normal path no category_id or category_name is added here, so
                    // SelectFieldActivity reads category_id as its default of 0 and makes its
                    // request with no category.
                    Intent intent = new Intent(this, SelectFieldActivity.class);
                    // فقط برای انتقال کاربران
                    if (getIntent().getBooleanExtra("relocate", false)) {
                        // The whole incoming bundle is forwarded, including the relocate flag
                        // itself, so the next screen takes its relocate branch too.
                        intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));

                    }

                    // برای ثبت نام عادی
                    else {
                        // Ten named extras are copied one at a time and any other incoming extra
                        // is dropped. When the caller omitted one, the default of 0, false or null
                        // is passed on.
                        intent.putExtra("userId", getIntent().getIntExtra("userId", 0));
                        intent.putExtra("account", getIntent().getBooleanExtra("account", false));
                        intent.putExtra("userExist", getIntent().getBooleanExtra("userExist", false));
                        intent.putExtra("nationalCode", getIntent().getStringExtra("nationalCode"));
                        intent.putExtra("phone", getIntent().getStringExtra("phone"));
                        intent.putExtra("firstname", getIntent().getStringExtra("firstname"));
                        intent.putExtra("lastname", getIntent().getStringExtra("lastname"));
                        intent.putExtra("birthDate", getIntent().getStringExtra("birthDate"));
                        intent.putExtra("singleCourse", getIntent().getBooleanExtra("singleCourse", false));
                        intent.putExtra("customDate", getIntent().getBooleanExtra("customDate", false));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                    // Finishing removes the empty category screen, so Back from
                    // SelectFieldActivity does not land on it.
                    finish();

                }
            } else {
                // enqueue runs the request asynchronously. On Android, Retrofit delivers the
                // callbacks on the main thread, which lets them update the views and start
                // activities directly.
                Call<ComplexCategoryResponse> result = secretaryRoute.GetComplexCategoryFields(currentComplexId, tokenManagerHelper.getAccessToken());
                result.enqueue(new Callback<ComplexCategoryResponse>() {
                    @Override
                    public void onResponse(Call<ComplexCategoryResponse> call, Response<ComplexCategoryResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                ArrayList<Category> categories;
                                // A successful response with an empty body or no categories list
                                // is treated as "no categories". That empty list is then cached
                                // for a day as well.
                                if (response.body() != null && response.body().getCategories() != null) {
                                    // Cached along with the rest of the reply, so changes on the
                                    // server appear only after the one-day entry expires.
                                    categories = response.body().getCategories();
                                } else {
                                    categories = new ArrayList<>();
                                }
                                // ذخیره در کش
                                cacheHelper.putString(
                                        CATEGORY_CACHE + currentComplexId,
                                        new Gson().toJson(categories),
                                        TimeUnit.DAYS.toMillis(1) // انقضا ۱ روز بعد
                                );

                                // The reply is cached before the list is bound, so a later visit
                                // within the day uses the stored list even if binding or the
                                // auto-open below throws.
                                binding.sportRecycler.setAdapter(new CategoryAdaptor(categories, SelectCategoryActivity.this,
                                        (Category category, boolean  withFinish) ->  CategoryClicked(category, withFinish)));
                                // The dialog is closed before CategoryClicked may finish the
                                // activity, so it is not left on a finishing window.
                                LoadingDialogHelper.closeLoading(loading);
                                // اگر فقط یک آیتم وجود داشت آنرا باز می کند
                                if (categories.size() == 1) {
                                    CategoryClicked(categories.get(0), true);
                                }
                                // اگر هیچ آیتمی وجود نداشت به گزینه ی بعدی برود
                                if (categories.size() <= 0) {

                                    // Uses the same forwarding as the cached branch. The extras
                                    // set here, in the cached branch and in CategoryClicked must
                                    // stay the same or the next screen will see different data
                                    // depending on cache state.
                                    Intent intent = new Intent(SelectCategoryActivity.this, SelectFieldActivity.class);
                                    // فقط برای انتقال کاربران
                                    if (getIntent().getBooleanExtra("relocate", false)) {
                                        intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));

                                    }

                                    // برای ثبت نام عادی
                                    else {
                                        intent.putExtra("userId", getIntent().getIntExtra("userId", 0));
                                        intent.putExtra("account", getIntent().getBooleanExtra("account", false));
                                        intent.putExtra("userExist", getIntent().getBooleanExtra("userExist", false));
                                        intent.putExtra("nationalCode", getIntent().getStringExtra("nationalCode"));
                                        intent.putExtra("phone", getIntent().getStringExtra("phone"));
                                        intent.putExtra("firstname", getIntent().getStringExtra("firstname"));
                                        intent.putExtra("lastname", getIntent().getStringExtra("lastname"));
                                        intent.putExtra("birthDate", getIntent().getStringExtra("birthDate"));
                                        intent.putExtra("singleCourse", getIntent().getBooleanExtra("singleCourse", false));
                                        intent.putExtra("customDate", getIntent().getBooleanExtra("customDate", false));
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();

                                }

                            } else {
                                // On a non-2xx status the list stays empty and nothing is cached,
                                // so the next visit to this screen makes the request again.
                                toastManager.showToast("در دریافت دسته بندی  خطایی رخ داد", ToastType.Error);
                                LoadingDialogHelper.closeLoading(loading);
                            }
                        } catch (Exception e) {
                            // onCreate has already returned when this callback runs, so its outer
                            // catch cannot see exceptions thrown here. Unlike that catch, this one
                            // only shows a toast and logs nothing.
                            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                            LoadingDialogHelper.closeLoading(loading);
                        }


                    }

                    @Override
                    public void onFailure(Call<ComplexCategoryResponse> call, Throwable t) {
                        // Covers IO failures and response conversion errors. Nothing is cached, so
                        // the next visit tries the request again.
                        toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                        LoadingDialogHelper.closeLoading(loading);
                    }
                });
            }

        } catch (Exception ex) {

            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            // Logs with the flag true, while CategoryClicked passes false.
            MyCrashHandler.Log(this, ex, true);
        }

    }

    /**
     * Starts SelectFieldActivity with only category_id: no registration extras, no category_name,
     * and this screen is not finished.
     */
    private void OpenCategory(int id) {
        Intent intent = new Intent(SelectCategoryActivity.this, SelectFieldActivity.class);
        intent.putExtra("category_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * withFinish is true for the automatic single-item open; for a tap it is whatever the adapter
     * passes.
     */
    private void CategoryClicked(Category category, boolean  withFinish) {
        try {
            Intent intent = new Intent(this, SelectFieldActivity.class);
            // SelectFieldActivity shows this value as its title.
            intent.putExtra("category_name", category.getTitle());
            // فقط برای انتقال کاربران
            if (getIntent().getBooleanExtra("relocate", false)) {
                // putExtras runs after category_name is set, so a category_name in the incoming
                // bundle would replace the chosen one. category_id is put afterwards, so the
                // chosen id always wins over any copied one.
                intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));
                if (getIntent().getStringExtra("check_date") != null) {
                    intent.putExtra("check_date", getIntent().getStringExtra("check_date"));

                }

                intent.putExtra("category_id", category.getId());

            }

            // برای ثبت نام عادی
            else {
                intent.putExtra("category_id", category.getId());

                intent.putExtra("userId", getIntent().getIntExtra("userId", 0));
                intent.putExtra("account", getIntent().getBooleanExtra("account", false));
                intent.putExtra("userExist", getIntent().getBooleanExtra("userExist", false));
                intent.putExtra("nationalCode", getIntent().getStringExtra("nationalCode"));
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                intent.putExtra("firstname", getIntent().getStringExtra("firstname"));
                intent.putExtra("lastname", getIntent().getStringExtra("lastname"));
                intent.putExtra("birthDate", getIntent().getStringExtra("birthDate"));
                intent.putExtra("singleCourse", getIntent().getBooleanExtra("singleCourse", false));
                intent.putExtra("customDate", getIntent().getBooleanExtra("customDate", false));
                // Only the normal path sets FLAG_ACTIVITY_NEW_TASK; in the relocate path the
                // intent is started without flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            // If the flag is false, this screen stays on the back stack under SelectFieldActivity.
            if (withFinish) {
                finish();
            }

        } catch (Exception ex) {
            // Failures are logged with the flag false. This screen stays open, so the user can
            // pick again.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, ex, false);
        }
    }


}
