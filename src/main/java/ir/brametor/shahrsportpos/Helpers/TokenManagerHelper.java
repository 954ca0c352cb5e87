package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Response.RefreshTokenResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.AuthRoute;
import ir.brametor.shahrsportpos.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the login tokens and the user id in the prefs file named by R.string.auth_preferences_key.
 * The access token is stored as the full Authorization value ("Bearer ..."); the refresh token is
 * stored bare with its raw "expires_at" text.
 */
public class TokenManagerHelper {
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";
    private static final String KEY_REFRESH_EXPIRES_AT = "REFRESH_TOKEN_EXPIRES_AT";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String BEARER = "Bearer ";

    private static TokenManagerHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private TokenManagerHelper(Context context) {
        // Keeps the application context when there is one, so the singleton never holds an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(this.context.getString(R.string.auth_preferences_key), Context.MODE_PRIVATE);
    }

    public static synchronized TokenManagerHelper getInstance(Context context) {
        // The first caller's context wins; contexts passed later are ignored.
        if (instance == null) instance = new TokenManagerHelper(context);
        return instance;
    }

    /**
     * Stored as given; callers pass the value already prefixed with "Bearer ".
     */
    public void saveAccessToken(String token) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    /**
     * Null when nobody is logged in.
     */
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, null);
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public void saveRefreshToken(String plainTextToken, String expiresAt) {
        prefs.edit()
                .putString(KEY_REFRESH_TOKEN, plainTextToken)
                .putString(KEY_REFRESH_EXPIRES_AT, expiresAt)
                .apply();
    }

    /**
     * The bare refresh token, without a scheme prefix; null when none is saved.
     */
    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, null);
    }

    public void saveUserId(Integer userId) {
        // Null is stored as -1, the same value getUserId returns when nothing is saved, so the two
        // cases cannot be told apart.
        prefs.edit().putInt(KEY_USER_ID, userId == null ? -1 : userId).apply();
    }

    /**
     * -1 when no user id is saved.
     */
    public int getUserId() {
        return prefs.getInt(KEY_USER_ID, -1);
    }

    /**
     * True when there is no refresh token, or its expiry has passed. An expiry that is missing or
     * cannot be read counts as not expired, so the server decides.
     */
    public boolean isRefreshTokenExpired() {
        // With no refresh token there is nothing to refresh with, so it counts as expired.
        if (TextUtils.isEmpty(getRefreshToken())) return true;
        Long expiresAt = parseExpiry(prefs.getString(KEY_REFRESH_EXPIRES_AT, null));
        // The boundary is inclusive. For example, an expiry of 1000 ms read at 1000 ms counts as
        // expired.
        return expiresAt != null && System.currentTimeMillis() >= expiresAt;
    }

    /**
     * Asks the server for a new access token with the refresh token (POST v1/auth/refresh-token)
     * and saves it with its "Bearer " prefix. When the refresh token is expired, missing, or
     * refused by the server (401/403), all tokens are cleared, so hasAccessToken() turns false and
     * the caller should go to login; a network failure keeps them. onDone runs afterwards in every
     * case (on the main thread for a request).
     */
    public void refreshAccessToken(Runnable onDone) {
        if (isRefreshTokenExpired()) {
            // Cleared before the callback runs, so onDone sees hasAccessToken() return false.
            clearTokens();
            if (onDone != null) onDone.run();
            return;
        }
        ApiHelper.GetApi(context).create(AuthRoute.class)
                .RefreshToken(BEARER + getRefreshToken())
                .enqueue(new Callback<RefreshTokenResponse>() {
                    @Override
                    public void onResponse(Call<RefreshTokenResponse> call, Response<RefreshTokenResponse> response) {
                        if (response.isSuccessful() && response.body() != null
                                && !TextUtils.isEmpty(response.body().getToken())) {
                            String token = response.body().getToken();
                            // Brings the token to the stored form: a value already starting with
                            // "Bearer " is kept as it is, so the prefix is never doubled.
                            saveAccessToken(token.startsWith(BEARER) ? token : BEARER + token);
                        } else if (response.code() == 401 || response.code() == 403) {
                            clearTokens();
                        }
                        // Runs after the save or clear, so onDone reads the new state.
                        if (onDone != null) onDone.run();
                    }

                    @Override
                    public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
                        if (onDone != null) onDone.run();
                    }
                });
    }

    /**
     * Removes both tokens, the expiry and the user id (logout).
     */
    public void clearTokens() {
        prefs.edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_REFRESH_EXPIRES_AT)
                .remove(KEY_USER_ID)
                .apply();
    }

    /**
     * Reads "2026-12-31 23:59:59" as device-local time and ISO text with an offset or "Z"
     * ("2026-12-31T23:59:59.000000Z") as that instant. Null when the text is empty or unreadable.
     */
    static Long parseExpiry(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String s = text.trim();
        try {
            // Tried first for text with an offset or Z. Plain date-time text fails here and falls
            // through to the local parse.
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (DateTimeParseException ignored) {
        }
        try {
            // The space between date and time becomes 'T' so ISO parsing accepts it. Text holding
            // only a date fails both parses and gives null.
            return LocalDateTime.parse(s.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException ignored) {
        }
        return null;
    }
}
