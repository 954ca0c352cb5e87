/*
 * Runs the home screen after login. onCreate builds the header, drawer, buttons, roll-call
 * receiver and attendance service from AppUserDataHelper and the setting prefs, then fetches the
 * active complex's POS settings and, only after they arrive, its logo, saving both. Picking
 * another complex in the bottom sheet saves it as the active one and repeats the header, buttons
 * and settings load. A roll call that needs a course choice arrives either as a broadcast or,
 * through the ROLLCALL_PENDING prefs read in onResume, later; both end in the same course dialog.
 * Logout, and a refresh that leaves no access token, clear the task and start LoginActivity.
 */
package ir.brametor.shahrsportpos.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ir.brametor.shahrsportpos.Activities.Auth.LoginActivity;
import ir.brametor.shahrsportpos.Activities.Buy.BuyActivity;
import ir.brametor.shahrsportpos.Activities.CourseDefinition.CourseDefinitionActivity;
import ir.brametor.shahrsportpos.Activities.Installment.GetInstallmentUsersActivity;
import ir.brametor.shahrsportpos.Activities.ListActiveClass.ListActiveClassActivity;
import ir.brametor.shahrsportpos.Activities.Nfc.GetUsersForEditNfcActivity;
import ir.brametor.shahrsportpos.Activities.Register.CheckUserForRegisterActivity;
import ir.brametor.shahrsportpos.Activities.Lockers.LockerActivity;
import ir.brametor.shahrsportpos.Activities.Report.ReportActivity;
import ir.brametor.shahrsportpos.Activities.Refresh.RegsiterRefreshActivity;
import ir.brametor.shahrsportpos.Activities.RollCall.ManualRollCall;
import ir.brametor.shahrsportpos.Activities.SportDocument.GetSpotDocumentUsers;
import ir.brametor.shahrsportpos.Activities.Ticket.BuyTicketActivity;
import ir.brametor.shahrsportpos.Adapters.ComplexAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Response.ComplexLogoResponse;
import ir.brametor.shahrsportpos.Api.Response.SettingResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Api.RouteHandler.SettingRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ConnectionState;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.ClearCacheHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.GateHelper;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceAndroidService;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.Terminal;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.Service.RollCallService;
import ir.brametor.shahrsportpos.databinding.ActivityMainBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the chosen complex and the app version in the header, the drawer, the complex
 * picker, logout and the menu buttons. Each time it is created it reloads the complex's settings
 * and logo into AppUserData, which receipts read.
 */
public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;
    private TokenManagerHelper tokenManager;
    private AppUserDataHelper userDataHelper;
    private CustomToastManager toastManager;
    private SettingRoute settingRoute;
    /**
     * The last course dialog shown, kept so that a second choice is not opened while it is still
     * on screen.
     */
    private AlertDialog courseDialog;

    /**
     * A roll call made away from a screen (an attendance terminal) that needs the member's course
     * hands the choice here; the prefs "ROLLCALL_PENDING" keep it for when this screen comes back.
     */
    private final BroadcastReceiver courseSelection = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The courses extra must hold a serialized ArrayList of Course; when it is missing the
            // list is null and showCourseChoice shows nothing.
            @SuppressWarnings("unchecked")
            ArrayList<Course> courses = (ArrayList<Course>) intent.getSerializableExtra("courses");
            // Missing extras default to userId -1 and check true, the same defaults onResume uses
            // for the prefs.
            showCourseChoice(courses, intent.getIntExtra("userId", -1), intent.getStringExtra("token"),
                    intent.getBooleanExtra("check", true));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        tokenManager = TokenManagerHelper.getInstance(this);
        userDataHelper = AppUserDataHelper.getInstance(this);
        toastManager = new CustomToastManager(this);
        settingRoute = ApiHelper.GetApi(this).create(SettingRoute.class);

        // Any setup exception is logged and toasted instead of crashing, and the steps after it
        // are skipped; e.g. a throw in setupDrawer leaves the receiver unregistered, which
        // onDestroy tolerates.
        try {
            showHeader();
            setupDrawer();
            setupButtons();
            binding.complexSelectedName.setOnClickListener(v -> showComplexPicker());
            setupRollCall();
            setupAttendance();
            // true allows one token refresh if the server answers 401.
            loadComplexSettings(true);
        } catch (Exception e) {
            MyCrashHandler.Log(this, e, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void showHeader() {
        AppUserData data = userDataHelper.getUserData();
        binding.complexSelectedName.setText(data.getComplexName());
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            binding.versionInfo.setText("نسخه " + version);
        } catch (PackageManager.NameNotFoundException e) {
            binding.versionInfo.setText("");
        }
        // The logo is kept as a Base64 string in the user data; a missing or undecodable one falls
        // back to the bundled logo.
        Bitmap logo = decodeBase64(data.getComplexLogo());
        if (logo != null) binding.logo.setImageBitmap(logo);
        else binding.logo.setImageResource(R.drawable.logo);
    }

    private void setupButtons() {
        AppUserData data = userDataHelper.getUserData();
        // The feature cards follow the active complex's flags; selectComplex calls this again so
        // they change with the complex.
        binding.buyBtnCard.setVisibility(data.isProduct() ? View.VISIBLE : View.GONE);
        binding.buyTicketCard.setVisibility(data.isTicket() ? View.VISIBLE : View.GONE);
        binding.singleCourseCard.setVisibility(data.isSingleCourse() ? View.VISIBLE : View.GONE);
        binding.lockersCard.setVisibility(data.isHaveLocker() ? View.VISIBLE : View.GONE);
        binding.buyBtn.setOnClickListener(v -> startActivity(new Intent(this, BuyActivity.class)));
        binding.buyTicket.setOnClickListener(v -> startActivity(new Intent(this, BuyTicketActivity.class)));
        binding.settlementBtn.setOnClickListener(v -> startActivity(new Intent(this, GetInstallmentUsersActivity.class)));
        binding.payBtn.setOnClickListener(v -> startActivity(new Intent(this, GetInstallmentUsersActivity.class)));
        binding.registerBtn.setOnClickListener(v -> startActivity(new Intent(this, CheckUserForRegisterActivity.class)));
        // Same screen as registerBtn, with the singleCourse extra set to true.
        binding.singleCourse.setOnClickListener(v -> startActivity(new Intent(this, CheckUserForRegisterActivity.class).putExtra("singleCourse", true)));
        binding.refreshRegister.setOnClickListener(v -> startActivity(new Intent(this, RegsiterRefreshActivity.class)));
        binding.sportDocumentBtn.setOnClickListener(v -> startActivity(new Intent(this, GetSpotDocumentUsers.class)));
        binding.lockers.setOnClickListener(v -> startActivity(new Intent(this, LockerActivity.class)));
        // The gate and roll-call-info buttons depend on this device's setting prefs, not on the
        // complex, and default to hidden.
        SharedPreferences settings = getSharedPreferences(SettingActivity.SETTING_KEY, MODE_PRIVATE);
        binding.openGateBtnCard.setVisibility(settings.getBoolean(SettingActivity.SHOW_GATE_BUTTON, false) ? View.VISIBLE : View.GONE);
        binding.rollCallInfBtnCard.setVisibility(settings.getBoolean(SettingActivity.ShowRollcallInfoButton, false) ? View.VISIBLE : View.GONE);
        binding.openGateBtn.setOnClickListener(v -> openGate());
    }

    /** Opens the gate of the default complex: the first of its terminals joined to a gate. */
    private void openGate() {
        // Terminals are scanned in order; a gate_id of 0 means no gate, and with no gate terminal
        // the tap does nothing.
        for (Terminal terminal : userDataHelper.getDefaultComplexTerminals()) {
            if (terminal.getGate_id() != 0) {
                GateHelper.openGate(terminal.getIp(), String.valueOf(terminal.getPort()));
                return;
            }
        }
    }

    private void setupRollCall() {
        binding.rollCallBtn.setOnClickListener(v -> startActivity(new Intent(this, ManualRollCall.class).putExtra("syncType", "save")));
        binding.rollCallInfBtn.setOnClickListener(v -> startActivity(new Intent(this, ManualRollCall.class).putExtra("syncType", "info")));
        // On API 26 and above the flags overload registers the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(courseSelection, new IntentFilter("ROLLCALL_COURSE_SELECTION"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(courseSelection, new IntentFilter("ROLLCALL_COURSE_SELECTION"));
        }
    }

    /**
     * With attendance on, the terminals' service is started and the icon shows their state: a
     * spinner while connecting, then the icon, green when connected and red otherwise.
     */
    private void setupAttendance() {
        // With attendance off the icon container is hidden and the service is not started.
        boolean enabled = getSharedPreferences(SettingActivity.SETTING_KEY, MODE_PRIVATE).getBoolean(SettingActivity.ENABLE_ATTENDANCE_KEY, false);
        binding.attendanceIconContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.attendanceLoadingIndicator.setVisibility(View.GONE);
        if (!enabled) return;
        ContextCompat.startForegroundService(this, new Intent(this, AttendanceAndroidService.class));
        // Each state update drives the icon: CONNECTING shows the spinner and hides the icon
        // (INVISIBLE keeps its space); CONNECTED tints it green; any other state tints it red.
        AttendanceAndroidService.getConnectionState().observe(this, state -> {
            boolean connecting = state == ConnectionState.CONNECTING;
            binding.attendanceLoadingIndicator.setVisibility(connecting ? View.VISIBLE : View.GONE);
            binding.attendanceIcon.setVisibility(connecting ? View.INVISIBLE : View.VISIBLE);
            binding.attendanceIcon.setImageTintList(ColorStateList.valueOf(getColor(
                    state == ConnectionState.CONNECTED ? R.color.green_success : R.color.red_fail)));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set, the stored JSON courses and values rebuild the same call the
        // broadcast makes; a missing list parses as empty, so no dialog appears.
        SharedPreferences pending = getSharedPreferences("ROLLCALL_PENDING", MODE_PRIVATE);
        if (pending.getBoolean("pending_dialog_exists", false)) {
            ArrayList<Course> courses = new Gson().fromJson(pending.getString("pending_courses", "[]"),
                    new TypeToken<ArrayList<Course>>() { }.getType());
            showCourseChoice(courses, pending.getInt("pending_userId", -1), pending.getString("pending_token", null),
                    pending.getBoolean("pending_check", true));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(courseSelection);
        } catch (IllegalArgumentException e) {
            // onCreate failed before registering it.
        }
        super.onDestroy();
    }

    /** One choice at a time: the broadcast and the pending prefs may both bring the same one. */
    private void showCourseChoice(ArrayList<Course> courses, int userId, String token, boolean check) {
        // The prefs are cleared before any check, so a stored choice is consumed whether or not a
        // dialog follows.
        getSharedPreferences("ROLLCALL_PENDING", MODE_PRIVATE).edit().clear().apply();
        // No dialog for a null or empty list, or while an earlier choice is still showing.
        if (courses == null || courses.isEmpty() || (courseDialog != null && courseDialog.isShowing())) return;
        String[] titles = new String[courses.size()];
        // Titles keep the list's order, so the tapped index maps straight back to a course.
        for (int i = 0; i < titles.length; i++) titles[i] = courses.get(i).getTitle();
        courseDialog = new AlertDialog.Builder(this).setTitle("دوره مورد نظر خود انتخاب کنید")
                .setItems(titles, new MainActivityClickListener(this, courses, userId, token, check))
                .create();
        courseDialog.show();
    }

    /** The course picked in the choice is recorded for the member (MainActivityClickListener). */
    public static void $r8$lambda$nPvJHcAePZQ5cEyda1U2NNLvwTA(MainActivity activity, ArrayList list, Integer userId,
                                                           String token, boolean check, DialogInterface dialog, int which) {
        // which is the tapped title's index, which equals the course's index in the list given to
        // showCourseChoice.
        dialog.dismiss();
        Course course = (Course) list.get(which);
        // The first argument is passed as null, the CoachRoute is built on each call, and the sync
        // type is fixed to save.
        RollCallService.RollCallUser(null, activity, userId, course.getId(), token,
                ApiHelper.GetApi(activity).create(CoachRoute.class), check, "save");
    }

    private void setupDrawer() {
        // The menu is inflated only when the view has none, so a menu already set in the layout is
        // not duplicated.
        if (binding.navigationView.getMenu().size() == 0) {
            binding.navigationView.inflateMenu(R.menu.main_context_menu);
        }
        binding.menuBtn.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        binding.navigationView.setNavigationItemSelectedListener(item -> {
            // The drawer closes before the item is handled, whether or not the id is known.
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return onDrawerItem(item);
        });
    }

    private boolean onDrawerItem(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.activeClass) {
            startActivity(new Intent(this, ListActiveClassActivity.class));
        } else if (id == R.id.courseDefinition) {
            startActivity(new Intent(this, CourseDefinitionActivity.class));
        } else if (id == R.id.getReport) {
            startActivity(new Intent(this, ReportActivity.class));
        } else if (id == R.id.nfcAddToUser) {
            startActivity(new Intent(this, GetUsersForEditNfcActivity.class));
        } else if (id == R.id.deleteCache) {
            // Runs on this screen without opening another one.
            ClearCacheHelper.clearAppTemporaryData(this);
        } else if (id == R.id.sendSms) {
            startActivity(new Intent(this, ComplexSmsActivity.class));
        } else if (id == R.id.setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.logout) {
            showLogoutDialog();
        } else {
            // Returning false for an unknown id tells NavigationView not to mark the item as
            // selected.
            return false;
        }
        return true;
    }

    private void showComplexPicker() {
        ArrayList<Complex> complexes = userDataHelper.getComplexes();
        // With no complexes stored, the tap does nothing.
        if (complexes.isEmpty()) return;
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_complex_select, null);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ComplexAdapter(complexes, complex -> {
            // The sheet is dismissed before the complex is saved and the screen redrawn.
            dialog.dismiss();
            selectComplex(complex);
        }));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The picked complex becomes the active one, as the first complex does at login, and its
     * settings and logo are loaded again.
     */
    private void selectComplex(Complex c) {
        // The argument order matches saveUserData's parameters; the literal 100 is passed as it
        // stands.
        userDataHelper.saveUserData(c.isHave_football(), c.isHave_ticket(), c.isHave_product(),
                c.isHave_single_course(), 100, c.getName(), c.getPassword(), c.getId(),
                c.isHave_locker(), c.getTerminals());
        // The header and buttons are redrawn from the newly saved data before the settings request
        // returns.
        showHeader();
        setupButtons();
        loadComplexSettings(true);
    }

    /**
     * mayRefresh is true on the first attempt and false on the retry, so a second 401 shows a
     * toast instead of refreshing again: 401 -> refresh -> retry(false) -> 401 -> toast.
     */
    private void loadComplexSettings(boolean mayRefresh) {
        // Captured once, so the logo is fetched for the same complex whose settings were saved.
        int complexId = userDataHelper.getUserData().getComplexId();
        settingRoute.GetPosSetting(complexId, tokenManager.getAccessToken()).enqueue(new Callback<SettingResponse>() {
            @Override
            public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    userDataHelper.saveSettingData(response.body());
                    // The logo is requested only after the settings are saved.
                    loadComplexLogo(complexId);
                } else if (response.code() == 401 && mayRefresh) {
                    // An expired access token is renewed once with the refresh token; a refused
                    // refresh clears the tokens and sends the user back to login.
                    tokenManager.refreshAccessToken(() -> {
                        // After the refresh the presence of an access token decides between
                        // retrying and leaving for login.
                        if (tokenManager.hasAccessToken()) loadComplexSettings(false);
                        else goToLogin();
                    });
                } else if (response.code() == 401) {
                    // Other failing status codes end silently, with no toast.
                    toastManager.showToast(getString(R.string.unAuthorized), ToastType.Error);
                }
            }

            @Override
            public void onFailure(Call<SettingResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void loadComplexLogo(int complexId) {
        settingRoute.GetComplexLogo(complexId).enqueue(new Callback<ComplexLogoResponse>() {
            @Override
            public void onResponse(Call<ComplexLogoResponse> call, Response<ComplexLogoResponse> response) {
                // An empty or missing logo keeps the one already stored.
                if (response.isSuccessful() && response.body() != null && !TextUtils.isEmpty(response.body().getLogo())) {
                    userDataHelper.saveComplexLogo(response.body().getLogo());
                    // The header is redrawn only while the activity is not finishing.
                    if (!isFinishing()) showHeader();
                }
            }

            @Override
            public void onFailure(Call<ComplexLogoResponse> call, Throwable t) {
            }
        });
    }

    private void showLogoutDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_logout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.logoutYes).setOnClickListener(v -> {
            dialog.dismiss();
            // Tokens and user data are cleared before login opens, so the next session starts
            // empty.
            tokenManager.clearTokens();
            userDataHelper.clearUserData();
            goToLogin();
        });
        view.findViewById(R.id.logoutNo).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops this screen and everything beneath it, so Back cannot
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private static Bitmap decodeBase64(String base64) {
        // Null or empty gives null, and so does bad Base64, since Base64.decode throws
        // IllegalArgumentException on it.
        if (TextUtils.isEmpty(base64)) return null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
