/*
 * Loads sport fields, categories and coaches for a complex, and submits a new course definition.
 * Each request is an asynchronous Retrofit call on the secretary API and carries the access token
 * read at call time. Results go back through a callback the caller supplies, as either data or an
 * error string shown to the user. Non-2xx replies, network failures and exceptions thrown while
 * handling a reply each map to their own message. Only categories are cached, keyed per complex,
 * so a repeat load can finish without a network request.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.CourseDefinitionRequest;
import ir.brametor.shahrsportpos.Api.Request.GetCoachesRequest;
import ir.brametor.shahrsportpos.Api.Request.GetSportFieldsRequest;
import ir.brametor.shahrsportpos.Api.Response.ComplexCategoryResponse;
import ir.brametor.shahrsportpos.Api.Response.CourseDefinitionResponse;
import ir.brametor.shahrsportpos.Api.Response.GetCoachesResponse;
import ir.brametor.shahrsportpos.Api.Response.SportFieldsResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Helpers.CacheHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Models.Category;
import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.Models.SportField;
import ir.brametor.shahrsportpos.MyApp;
import ir.brametor.shahrsportpos.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//fetch from Api
public class CourseDefinitionRepository {

    /**
     * Retrofit interface built once in the constructor from ApiHelper's client; every request in
     * this class goes through it.
     */
    private final SecretaryRoute secretaryRoute;
    /**
     * Context from MyApp, used to build the helpers below and to read error texts from string
     * resources.
     */
    private Context context = null;
    /**
     * The token is fetched from this helper on every call and not stored here, so each request
     * uses whatever token the helper holds at that moment.
     */
    private TokenManagerHelper tokenManagerHelper;
    /**
     * Backing store for the per-complex category lists; the other loaders do no caching.
     */
    CacheHelper cacheHelper;

    /**
     * The constructor takes no arguments, so the ViewModel can create a repository without passing
     * a Context.
     */
    public CourseDefinitionRepository() {
        context = MyApp.getAppContext();
        tokenManagerHelper = TokenManagerHelper.getInstance(context);
        secretaryRoute = ApiHelper.GetApi(context).create(SecretaryRoute.class);
        cacheHelper = new CacheHelper(context);
    }

    /**
     * Success means a 2xx reply with a non-null body. Any other reply gives a fixed error text,
     * and a network failure gives the networkError resource string.
     */
    public void loadSportFields(int complexId, final OnSportFieldsLoadedCallback callback) {
        ArrayList<SportField> sportFields = new ArrayList<>();
        secretaryRoute.GetSportFields(new GetSportFieldsRequest(null, complexId), tokenManagerHelper.getAccessToken()).enqueue(new Callback<SportFieldsResponse>() {
            @Override
            public void onResponse(Call<SportFieldsResponse> call, Response<SportFieldsResponse> response) {

                // The try block also wraps callback.onSuccess, so an exception thrown by the
                // caller's handler comes back to the same callback through onError with the
                // appCrash text.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onSuccess(response.body().getSportFields());
                    } else {
                        callback.onError("رشته های ورزشی لود نشد");
                    }

                } catch (Exception ex) {
                    callback.onError(context.getString(R.string.appCrash));
                }
            }

            @Override
            public void onFailure(Call<SportFieldsResponse> call, final Throwable t) {
                callback.onError(context.getString(R.string.networkError));

            }
        });
    }


    /**
     * A cached, non-empty category list is returned synchronously with no network call, keyed by
     * CATEGORY_CACHE followed by the complex id.
     */
    public void loadCategories(int complexId, final OnCategoriesLoadedCallback callback) {

        // Starts as an empty list so the isEmpty test below still works when nothing is cached.
        ArrayList<Category> categories = new ArrayList<>();
        // The key holds complexId, so each complex keeps its own cached list.
        String cacheCategory = cacheHelper.getString("CATEGORY_CACHE" + complexId, null);
        if (cacheCategory != null) {
            // TypeToken keeps the ArrayList<Category> element type, which erasure would otherwise
            // hide from Gson, leaving it unable to decode the elements as Category.
            Type collectionType = new TypeToken<ArrayList<Category>>() {
            }.getType();
            categories = new Gson().fromJson(cacheCategory, collectionType);
        }
        // An empty cached list counts as a miss, so a stored empty result never blocks a fresh
        // request.
        if (cacheCategory != null && !categories.isEmpty())
            callback.onSuccess(categories);
        else
            secretaryRoute.GetComplexCategoryFields(complexId, tokenManagerHelper.getAccessToken()).enqueue(new Callback<ComplexCategoryResponse>() {
                @Override
                public void onResponse(Call<ComplexCategoryResponse> call, Response<ComplexCategoryResponse> response) {

                    try {
                        // A 2xx reply with no body counts as zero categories. That empty list is
                        // still cached, but the check above ignores it, so the next load asks the
                        // server again.
                        if (response.isSuccessful()) {
                            ArrayList<Category> fetchedCategories;
                            if (response.body() != null) {
                                fetchedCategories = response.body().getCategories();
                            } else {
                                fetchedCategories = new ArrayList<>();
                            }
                            // Cached before the callback, whose ViewModel inserts a "no category"
                            // placeholder into this same list; registration reads this cache.
                            // Entry lives one day: TimeUnit.DAYS.toMillis(1) is 86400000 ms.
                            cacheHelper.putString("CATEGORY_CACHE" + complexId, new Gson().toJson(fetchedCategories), TimeUnit.DAYS.toMillis(1));
                            callback.onSuccess(fetchedCategories);

                        } else {
                            // A failed reply leaves any existing cache entry as it was.
                            callback.onError("در دریافت دسته بندی  خطایی رخ داد");

                        }
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.appCrash));
                    }
                }

                @Override
                public void onFailure(Call<ComplexCategoryResponse> call, final Throwable t) {
                    callback.onError(context.getString(R.string.networkError));
                }
            });
    }

    /**
     * Asks for the complex's coaches, naming the owner with the same type string that
     * buildServerPayload sends as coursableType. A 2xx reply with no body yields an empty list,
     * not an error.
     */
    public void loadCoaches(int complexId, final OnCoachesLoadedCallback callback) {

        secretaryRoute.GetChoaches(new GetCoachesRequest(
                complexId,
                "App\\Models\\Complex",
                1,
                null), tokenManagerHelper.getAccessToken()).enqueue(new Callback<GetCoachesResponse>() {
            @Override
            public void onResponse(Call<GetCoachesResponse> call, Response<GetCoachesResponse> response) {

                try {
                    if (response.isSuccessful()) {
                        ArrayList<Coach> fields = new ArrayList<>();
                        if (response.body() != null) {
                            fields = response.body().getCoaches();
                        }
                        callback.onSuccess(fields);

                    } else {
                        callback.onError("در دریافت مربیان  خطایی رخ داد");

                    }
                } catch (Exception ex) {
                    callback.onError(context.getString(R.string.appCrash));
                }
            }

            @Override
            public void onFailure(Call<GetCoachesResponse> call, final Throwable t) {
                callback.onError(context.getString(R.string.networkError));
            }
        });
    }

    /**
     * Sends the request object to the CourseDefinition route and turns the reply into a single
     * message for the callback.
     */
    public void sendRegistrationData(CourseDefinitionRequest request, final OnCourseDefinitionSavedCallback callback) {
        Gson gson = new Gson();
        String jsonPayload = gson.toJson(request);

        secretaryRoute.CourseDefinition(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<CourseDefinitionResponse>() {
            @Override
            public void onResponse(Call<CourseDefinitionResponse> call, Response<CourseDefinitionResponse> response) {


                // This handler has no try/catch around it, unlike the loaders, so an exception
                // thrown here does not reach onError.
                if (response.isSuccessful() && response.body() != null) {

                    String successMsg = "اطلاعات با موفقیت ثبت شد";
                    // The server's first message replaces the built-in success text whenever the
                    // body carries one.
                    if (response.body().getMessages() != null && !response.body().getMessages().isEmpty()) {
                        successMsg = response.body().getMessages().get(0);
                    }
                    callback.onSuccess(successMsg);
                } else {
                    ApiError errorObj = ResponseErrorHelper.GetErrorResponse(response);
                    // The fallback text embeds the HTTP status, so a 422 reply gives text ending
                    // in 422 unless the parsed error supplies a message.
                    String errorMsg = "خطا در ثبت اطلاعات دوره (کد خطا: " + response.code() + ")";
                    if (!errorObj.getMessages().isEmpty())
                        errorMsg = ResponseErrorHelper.getFirstErrorMessage(errorObj, errorMsg);

                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<CourseDefinitionResponse> call, final Throwable t) {
                // The network-failure text appends the Throwable's localized message instead of
                // using a string resource.
                callback.onError("خطای ارتباط با سرور: " + t.getLocalizedMessage());
            }
        });
    }


}
