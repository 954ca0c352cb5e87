/*
 * Keeps one integer, the last attendance sequence, in private SharedPreferences under a fixed file
 * name and key. load returns 0 when nothing has been saved, and reset simply saves 0. save uses
 * apply, which updates the in-memory value at once and writes to disk in the background, so a load
 * right after a save already sees the new value.
 */
package ir.brametor.shahrsportpos.Helpers.Zk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Persists last attendance sequence (SharedPreferences).
 */
public final class ZkSequencePersistence {

    private static final String TAG = "ZkSequencePersistence";
    private static final String PREFS_NAME = "ZK_ATTENDANCE";
    private static final String KEY_LAST_SEQUENCE = "LAST_SEQUENCE";

    private ZkSequencePersistence() {
    }

    public static int load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(KEY_LAST_SEQUENCE, 0);
        Log.d(TAG, "Loaded last sequence: " + value);
        return value;
    }

    public static void save(Context context, int sequence) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_LAST_SEQUENCE, sequence).apply();
    }

    public static void reset(Context context) {
        save(context, 0);
        Log.i(TAG, "Sequence reset to 0");
    }
}
