package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ir.brametor.shahrsportpos.Api.Response.SettingResponse;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.Models.LockerBoard;
import ir.brametor.shahrsportpos.Models.Terminal;

/**
 * Keeps, as Gson JSON in its own prefs, the complexes of the logged-in user and the user data of
 * the active complex. Login saves the complex flags; the complex settings (shares, insurance,
 * bank ids, footer, sponsor, logo) come later from the setting routes through saveSettingData and
 * saveComplexLogo. Terminal and locker-board lookups use the default complex chosen in
 * SettingActivity, or the active complex while none is chosen.
 */
public class AppUserDataHelper {
    private static final String PREFS_NAME = "APP_USER_DATA";
    private static final String KEY_USER_DATA = "USER_DATA";
    private static final String KEY_COMPLEXES = "COMPLEXES";
    private static final String KEY_TERMINALS = "TERMINALS";

    private static final String SETTING_PREFS = "SETTING_KEY";
    /**
     * Lives in SETTING_KEY, not APP_USER_DATA, so clearUserData at logout does not reset it.
     */
    private static final String KEY_DEFAULT_COMPLEX_ID = "DEFAULT_COMPLEX_ID_FOR_TERMINALS";

    private static AppUserDataHelper instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AppUserDataHelper(Context context) {
        // Prefers the application context, so the static singleton keeps no activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppUserDataHelper getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) instance = new AppUserDataHelper(context);
        return instance;
    }

    /**
     * Never null: before any login it is an empty AppUserData (complex id 0, every flag false).
     */
    public AppUserData getUserData() {
        String json = prefs.getString(KEY_USER_DATA, null);
        if (json != null) {
            try {
                AppUserData data = gson.fromJson(json, AppUserData.class);
                if (data != null) return data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Argument order: product, singleCourse, football, ticket, installmentCount, insurance
        // price and active flag, course and ticket shares, status, footer, sheba, Mellat id,
        // sponsor image, name, pass key, logo, complex id, haveLocker.
        return new AppUserData(false, false, false, false, 0, 0, false, 0, 0, 0,
                null, null, null, null, null, null, null, 0, false);
    }

    /**
     * Sets the active complex after login or a complex change. The complex settings are left
     * empty until saveSettingData and saveComplexLogo fill them again.
     */
    public void saveUserData(boolean football, boolean ticket, boolean product, boolean singleCourse, int installmentCount,
                             String complexName, String complexPassword, int complexId, boolean haveLocker,
                             ArrayList<Terminal> terminals) {
        // This method's parameters list football and ticket first, but the constructor takes them
        // third and fourth.
        AppUserData data = new AppUserData(product, singleCourse, football, ticket, installmentCount,
                0, false, 0, 0, 0, null, null, null, null,
                complexName, complexPassword, null, complexId, haveLocker);
        prefs.edit()
                .putString(KEY_USER_DATA, gson.toJson(data))
                .putString(KEY_TERMINALS, gson.toJson(terminals != null ? terminals : new ArrayList<Terminal>()))
                .apply();
    }

    /**
     * Fills the active complex's settings from GET v1/setting/fromPos; missing shares and status
     * become 0. The flags, name, pass key and logo are kept.
     */
    public void saveSettingData(SettingResponse setting) {
        if (setting == null) return;
        AppUserData old = getUserData();
        // The insurance price is passed straight through; only the share and status Integers go
        // through valueOrZero.
        AppUserData data = new AppUserData(old.isProduct(), old.isSingleCourse(), old.isFootball(), old.isTicket(),
                old.getInstallmentCount(), setting.getInsurancePrice(), setting.isInsuranceActive(),
                valueOrZero(setting.getCourseOwnerSharePercent()), valueOrZero(setting.getTicketOwnerSharePercent()),
                valueOrZero(setting.getComplexStatus()), setting.getAdvertiseText(),
                setting.getShahrSportSheba(), setting.getMellatAccoutId(), setting.getPosSponsorImg(),
                old.getComplexName(), old.getComplexPassKey(), old.getComplexLogo(), old.getComplexId(), old.isHaveLocker());
        prefs.edit().putString(KEY_USER_DATA, gson.toJson(data)).apply();
    }

    /**
     * Stores the base64 logo from GET v1/setting/getComplexLogo/{id}; the rest is kept.
     */
    public void saveComplexLogo(String logoBase64) {
        AppUserData old = getUserData();
        // Every field is copied from old except the logo; a new AppUserData field must be added
        // here and in saveSettingData.
        AppUserData data = new AppUserData(old.isProduct(), old.isSingleCourse(), old.isFootball(), old.isTicket(),
                old.getInstallmentCount(), old.getInsurancePrice(), old.isInsuranceActive(),
                old.getCourseOwnerShare(), old.getTicketOwnerShare(), old.getComplexStatus(), old.getFooter(),
                old.getShahrSportSheba(), old.getShahrSportMellat(), old.getPosSponsorImg(),
                old.getComplexName(), old.getComplexPassKey(), logoBase64, old.getComplexId(), old.isHaveLocker());
        prefs.edit().putString(KEY_USER_DATA, gson.toJson(data)).apply();
    }

    public void saveComplexesData(ArrayList<Complex> complexes) {
        prefs.edit().putString(KEY_COMPLEXES, gson.toJson(complexes != null ? complexes : new ArrayList<Complex>())).apply();
    }

    /**
     * Every complex of the logged-in user; empty, never null, before login.
     */
    public ArrayList<Complex> getComplexes() {
        ArrayList<Complex> list = fromJsonList(prefs.getString(KEY_COMPLEXES, null), new TypeToken<ArrayList<Complex>>() {
        });
        // Missing or unreadable JSON gives an empty list.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * The saved complex whose id is the user data's complex id; null when there is none.
     */
    public Complex getCurrentComplex() {
        return findComplex(getUserData().getComplexId());
    }

    /**
     * The complex chosen for the terminals in SettingActivity; -1 when none was chosen.
     */
    public int getDefaultComplexId() {
        return context.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).getInt(KEY_DEFAULT_COMPLEX_ID, -1);
    }

    /**
     * Terminals of the default complex, or of the active complex while no default is chosen;
     * empty, never null.
     */
    public ArrayList<Terminal> getDefaultComplexTerminals() {
        int defaultId = getDefaultComplexId();
        // A chosen default missing from the saved complexes gives no terminals; it does not fall
        // back to the active complex.
        if (defaultId != -1) {
            Complex complex = findComplex(defaultId);
            if (complex != null && complex.getTerminals() != null) return complex.getTerminals();
            return new ArrayList<>();
        }
        // No default chosen: the terminals saved with the active complex at login.
        ArrayList<Terminal> terminals = fromJsonList(prefs.getString(KEY_TERMINALS, null), new TypeToken<ArrayList<Terminal>>() {
        });
        return terminals != null ? terminals : new ArrayList<>();
    }

    /**
     * The locker board with this id in the default complex (else the active one); null when absent.
     */
    public LockerBoard getDefaultComplexBoard(Integer boardId) {
        if (boardId == null) return null;
        int defaultId = getDefaultComplexId();
        // The fallback reads the active complex's boards from the complex list, unlike the
        // terminal lookup.
        Complex complex = defaultId != -1 ? findComplex(defaultId) : getCurrentComplex();
        if (complex == null || complex.getLockerBoards() == null) return null;
        for (LockerBoard board : complex.getLockerBoards()) {
            if (board != null && board.getId() == boardId) return board;
        }
        return null;
    }

    /**
     * The server's device id of the terminal at this IP, as text; null when no terminal has it.
     */
    public String getTerminalDeviceId(String ip) {
        Terminal terminal = findTerminal(ip);
        return terminal != null ? String.valueOf(terminal.getDevice_id()) : null;
    }

    /**
     * The type of the terminal at this IP (compare with TerminalType values); -1 when no terminal
     * has it.
     */
    public int getTerminalType(String ip) {
        Terminal terminal = findTerminal(ip);
        return terminal != null ? terminal.getType() : -1;
    }

    /**
     * Logout: forgets the user data, the complexes and the terminals. The default complex in
     * SETTING_KEY is a device setting and stays.
     */
    public void clearUserData() {
        // Clears only APP_USER_DATA; the singleton stays and afterwards reads the empty defaults.
        prefs.edit().clear().apply();
    }

    private Complex findComplex(int id) {
        for (Complex complex : getComplexes()) {
            // Null entries in the saved list are skipped.
            if (complex != null && complex.getId() == id) return complex;
        }
        return null;
    }

    private Terminal findTerminal(String ip) {
        if (ip == null) return null;
        for (Terminal terminal : getDefaultComplexTerminals()) {
            // Both IPs are trimmed before comparing, so stray spaces still match; the first match
            // wins.
            if (terminal != null && ip.trim().equals(terminal.getIp() != null ? terminal.getIp().trim() : null))
                return terminal;
        }
        return null;
    }

    private <T> ArrayList<T> fromJsonList(String json, TypeToken<ArrayList<T>> type) {
        // Null here; every caller turns it into an empty list.
        if (json == null) return null;
        try {
            // The TypeToken keeps the element type, so Gson builds Complex or Terminal objects,
            // not maps.
            return gson.fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int valueOrZero(Integer value) {
        // A null Integer from the server, such as a missing share percent, becomes 0.
        return value != null ? value : 0;
    }
}
