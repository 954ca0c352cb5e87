/*
 * Keeps one pending payment and its registration in a private SharedPreferences file so they
 * outlive the current screen or process. Objects go in as Gson JSON strings under fixed keys, and
 * a has_pending flag decides whether the stored payment is handed back. Saving a session id raises
 * that flag; clearing lowers it and drops the payment and registration entries but keeps the
 * session id. Each key holds one value, so every save replaces the previous one.
 */
package ir.brametor.shahrsportpos.Pos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.MyApp;
import ir.brametor.shahrsportpos.Pos.Models.PendingPaymentData;
import ir.brametor.shahrsportpos.Pos.Models.PendingRegData;

public class PendingPaymentManager {

    private static PendingPaymentManager instance;
    private static final String PREFS_NAME = "pending_payments";
    private static final String KEY_HAS_PENDING = "has_pending";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_PAYMENT_DATA = "payment_data";
    private static final String KEY_PENDING_REG = "pending_reg";
    private final SharedPreferences prefs;
    private final Gson gson;

    /**
     * Creates the single instance on the first call; MyApp's context must be available by then.
     */
    public static PendingPaymentManager getInstance() {
        if (instance == null) {
            instance = new PendingPaymentManager();
        }
        return instance;
    }

    private PendingPaymentManager() {
        prefs = MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public void savePendingReg(PendingRegData regData) {
        String json = gson.toJson(regData);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after already sees the new JSON.
        prefs.edit()
                .putString(KEY_PENDING_REG, json)
                .apply();
    }

    public void savePendingPayment(PendingPaymentData data) {
        String json = gson.toJson(data);
        prefs.edit()
                .putString(KEY_PAYMENT_DATA, json)
                .apply();
    }

    /**
     * Besides storing the id, this marks a payment as pending, which getPendingPayment needs
     * before it returns anything.
     */
    public void saveSessionId(String sessionId) {
        prefs.edit()
                .putBoolean(KEY_HAS_PENDING, true)
                .putString(KEY_SESSION_ID, sessionId)
                .apply();
    }

    /**
     * hasPending must not be null, since it is unboxed for putBoolean.
     */
    public void saveHasPending(Boolean hasPending) {
        prefs.edit()
                .putBoolean(KEY_HAS_PENDING, hasPending)
                .apply();
    }

    public String getSessionId() {
        // Null until an id is saved; clearPendingPayment leaves it in place.
        return prefs.getString(KEY_SESSION_ID, null);
    }

    public PendingRegData getPendingReg() {
        String json = prefs.getString(KEY_PENDING_REG, null);
        // Unlike getPendingPayment, this ignores the has_pending flag and returns whatever
        // registration is stored.
        if (json == null) return null;
        return gson.fromJson(json, PendingRegData.class);
    }

    public PendingPaymentData getPendingPayment() {
        // With the flag false, any stored payment JSON is ignored and null comes back.
        if (!hasPendingPayment()) return null;

        String json = prefs.getString(KEY_PAYMENT_DATA, null);
        if (json == null) return null;
        return gson.fromJson(json, PendingPaymentData.class);
    }

    public boolean hasPendingPayment() {
        return prefs.getBoolean(KEY_HAS_PENDING, false);
    }

    public void clearPendingPayment() {
        // Only the flag and the two JSON entries are removed; the session id stays.
        prefs.edit()
                .putBoolean(KEY_HAS_PENDING, false)
                .remove(KEY_PAYMENT_DATA)
                .remove(KEY_PENDING_REG)
                .apply();
    }
}
