/*
 * Keeps booleans and strings in a private SharedPreferences file named "CACHE", each paired with
 * an absolute expiry time stored under the same key plus "_EXPIRE". The put methods write the
 * value and its expiry in one edit. The get methods compare that expiry with the current wall
 * clock and, once it has passed, delete both entries and return the caller's default.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheHelper {
    private static final String CACHE_KEY = "CACHE";
    private static final String SUFFIX_EXPIRE = "_EXPIRE";

    private SharedPreferences pref;

    public CacheHelper(Context ctx) {
        pref = ctx.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Expiry is the current time plus the duration: writing at time T with 60000 gives T + 60000,
     * and a zero or negative duration makes the next read treat the value as expired.
     */
    public void putBoolean(String key, boolean value, long validationMilliSeconds) {
        long expire = System.currentTimeMillis() + validationMilliSeconds;
        pref.edit()
                .putBoolean(key, value)
                .putLong(key + SUFFIX_EXPIRE, expire)
                .apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        long now = System.currentTimeMillis();
        long expire = pref.getLong(key + SUFFIX_EXPIRE, -1);
        // -1 marks a key with no stored expiry, which is then never treated as expired; a read at
        // exactly the expiry time already counts as expired.
        if (expire != -1 && now >= expire) {
            remove(key);
            return defaultValue;
        }
        return pref.getBoolean(key, defaultValue);
    }

    // Put String with expiration time
    public void putString(String key, String value, long validationMilliSeconds) {
        long expire = System.currentTimeMillis() + validationMilliSeconds;
        pref.edit()
                .putString(key, value)
                .putLong(key + SUFFIX_EXPIRE, expire)
                .apply();
    }

    // Get String with expiration check
    public String getString(String key, String defaultValue) {
        long now = System.currentTimeMillis();
        long expire = pref.getLong(key + SUFFIX_EXPIRE, -1);
        if (expire != -1 && now >= expire) {
            // Cache expired, remove values and return default
            remove(key);
            return defaultValue;
        }
        return pref.getString(key, defaultValue);
    }

    // Remove a key and its expiration
    public void remove(String key) {
        pref.edit()
                .remove(key)
                .remove(key + SUFFIX_EXPIRE)
                .apply();
    }

    // Clear all data
    public void clear() {
        pref.edit().clear().apply();
    }
}
