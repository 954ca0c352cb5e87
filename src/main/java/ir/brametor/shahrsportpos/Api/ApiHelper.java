package ir.brametor.shahrsportpos.Api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients for the route interfaces. The base URL is read from the "DEBUG"
 * prefs on every call, so a change in BaseActivity's debug dialog applies to the next screen.
 */
public class ApiHelper {

    /**
     * Server used when debug mode is off. The code names no production server: set this to the
     * real API root before a release (every route path is relative, "v1/...").
     */
    public static final String PRODUCTION_URL = "https://example.invalid/api/";

    /**
     * getBaseUrl reads these names, so the debug dialog must write the same prefs file and keys.
     */
    private static final String DEBUG_PREFS = "DEBUG";
    private static final String KEY_ENABLE_DEBUG = "enableDebug";
    private static final String KEY_DEBUG_URL = "debugUrl";
    /**
     * Used when debug mode is on but no URL was ever saved. It has no trailing slash; getBaseUrl
     * adds one.
     */
    private static final String DEFAULT_DEBUG_URL = "http://127.0.0.1:8000";

    /**
     * Callbacks run on the main thread, as Retrofit does by default on a device; set explicitly so
     * that the same holds on a plain JVM (the callbacks touch views and show dialogs).
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Retrofit with the Gson converter, for the JSON routes.
     */
    public static Retrofit GetApi(Context context) {
        // A new client on every call, so each screen picks up the current prefs.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /**
     * Retrofit that answers Call<String> with the raw body (such as HTML); Gson still writes the
     * POJO request bodies.
     */
    public static Retrofit GetApiRaw(Context context) {
        // Scalars comes first because Retrofit uses the first converter that accepts a type, so
        // Call<String> gets the raw body instead of Gson parsing it.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /**
     * The debug URL when debug mode is on, else PRODUCTION_URL; always ends with "/".
     */
    private static String getBaseUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEBUG_PREFS, Context.MODE_PRIVATE);
        String url = PRODUCTION_URL;
        if (prefs.getBoolean(KEY_ENABLE_DEBUG, false)) {
            String debugUrl = prefs.getString(KEY_DEBUG_URL, DEFAULT_DEBUG_URL);
            // A null or blank saved URL keeps PRODUCTION_URL.
            if (debugUrl != null && !debugUrl.trim().isEmpty()) url = debugUrl.trim();
        }
        if (!url.endsWith("/")) url = url + "/";
        // A debug URL Retrofit cannot read (no http/https scheme) would throw on every screen, so
        // it falls back to the production server.
        if (HttpUrl.parse(url) == null) url = PRODUCTION_URL;
        return url;
    }
}
