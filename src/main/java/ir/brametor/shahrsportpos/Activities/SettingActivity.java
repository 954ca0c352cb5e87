/*
 * Settings screen that keeps feature toggles in the private SharedPreferences file named by
 * SETTING_KEY, which other screens read through the public key constants and
 * isTwoStepPaymentEnabled. onCreate inflates the view binding and then runs the init methods it
 * calls, each of which first sets a widget from its stored value or a default and then attaches a
 * listener that writes every change straight back. Some toggles gate others: switching a parent
 * off unchecks and disables its children and stores false for them. The activity binds to
 * AttendanceAndroidService between onStart and onStop, and seven quick taps plus a password open a
 * dialog for the one-step or two-step payment choice.
 */
package ir.brametor.shahrsportpos.Activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.PasswordAlertDialog;
import ir.brametor.shahrsportpos.Enums.DeviceTypes;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceAndroidService;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Models.Complex;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivitySettingBinding;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    /**
     * Index 0 is card attendance (default true) and index 1 is attendance-device roll call
     * (default false); they are stored as two separate booleans, so both can be on or off at once.
     */
    public static final String[] ATTENDANCE_TYPE_KEYS = {"ATTENDANCE_CARD_TYPE_KEY", "ATTENDANCE_DEVICE_TYPE_KEY"};
    /**
     * Name of the preferences file used by every helper below and by isTwoStepPaymentEnabled;
     * renaming it leaves earlier stored values behind in the old file.
     */
    public static final String SETTING_KEY = "SETTING_KEY";
    public static final String SHOW_PHONE_KEY = "SHOW_PHONE_KEY";
    /**
     * Integer pref holding the id of the Complex picked in the terminalsComplex spinner, written
     * on each selection.
     */
    public static final String DEFAULT_COMPLEX_ID_FOR_TERMINALS = "DEFAULT_COMPLEX_ID_FOR_TERMINALS";
    public static final String SHOW_INSTALLMENT_KEY = "SHOW_INSTALLMENT_KEY";
    public static final String SHOW_REGISTER_DISCOUNT_KEY = "SHOW_REGISTER_DISCOUNT_KEY";
    public static final String SHOW_INJURES_KEY = "SHOW_INJURES_KEY";
    public static final String ENABLE_ATTENDANCE_KEY = "ENABLE_ATTENDANCE_KEY";
    public static final String TWO_STEP_PAYMENT_ENABLED_KEY = "TWO_STEP_PAYMENT_ENABLED_KEY";
    public static final String POPUP_FINISH_KEY = "POPUP_FINISH_KEY";
    /**
     * Stored as an int and read with a default of 5 when absent.
     */
    public static final String POPUP_FINISH_SECONDS = "POPUP_FINISH_SECONDS";
    public static final String NFClockerAssignment_KEY = "NFClockerAssignment_KEY";
    /**
     * Child of NFClockerAssignment_KEY: forced to false when that parent is switched off.
     */
    public static final String SMART_LOCKERS_KEY = "SMART_LOCKERS_KEY";
    /**
     * Child of SMART_LOCKERS_KEY: forced to false when either smart lockers or NFC locker
     * assignment is switched off.
     */
    public static final String SMART_LOCKER_RANDOM_ASSIGN_KEY = "SMART_LOCKER_RANDOM_ASSIGN_KEY";
    public static final String SMART_GATE_KEY = "SMART_GATE_KEY";
    /**
     * This key, EXIT_GATE_EANBLED and SHOW_GATE_BUTTON are children of SMART_GATE_KEY and are all
     * stored false when smart gate is turned off.
     */
    public static final String DEBT_DONT_OPEN_GATE ="DEBT_DONT_OPEN_GATE";
    public static final String EXIT_GATE_EANBLED="EXIT_GATE_EANBLED";
    public static final String ShowRollcallInfoButton="SHOW_ROLLCALL_INFO_KEY";


    public static final String SHOW_GATE_BUTTON ="SHOW_GATE_BUTTON";

    public static final String HAVE_LOCKER ="HAVE_LOCKER";

    /**
     * Assigned in onCreate; every init method dereferences it, so they must run after inflation.
     */
    private ActivitySettingBinding binding;
    private PosDeviceHelper posDeviceHelper;
    private CustomToastManager toastManager;
    /**
     * Assigned only once the bind started in onStart connects; null before that.
     */
    private AttendanceAndroidService attendanceService;
    /**
     * True between onServiceConnected and either onServiceDisconnected or onStop; onStop calls
     * unbindService only while it is true.
     */
    private boolean isBound = false;
    private static final String HIDDEN_SETTINGS_PASSWORD = "1234";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDecorFitsSystemWindows exists only from API 30 (R), so older versions skip it; API 35
        // and above skip it as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());
        binding.backBtn.setOnClickListener(v -> finish());

        // Must be set before initSpinner, which reads the current device type from it.
        posDeviceHelper = PosDeviceHelper.getInstance(this);
        toastManager = new CustomToastManager(this);

        // Each init sets the widget before attaching its listener, so restoring stored values does
        // not write them back.
        initSpinner();
        initSpinnerDefaultComplex();


        initAttendanceType();
        initAttendanceCheckbox();
        initShowPhoneCheckbox();
        initInstallmentCheckbox();
        initShowDiscountCheckbox();
        initShowInjuriesCheckbox();
        initNFClockerAssignmentCheckbox();

        initSmartLockerAssignmentCheckbox();
        initSmartLockerRandomAssignmentCheckbox();
        initSmartGateCheckbox();
        initDontOpenGateCheckBox();
        initExitGateCheckBox();
        initShowGateBtnCheckBox();
        initShowRollcallInfCheckbox();

        initHiddenSettings();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // اتصال به سرویس
        Intent intent = new Intent(this, AttendanceAndroidService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives
        // asynchronously in the connection callbacks.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isBound) {
            // Clearing the flag keeps a second onStop without a new connection from unbinding
            // again.
            unbindService(connection);
            isBound = false;
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on the service returning its LocalBinder, which only works for an
            // in-process service.
            AttendanceAndroidService.LocalBinder binder = (AttendanceAndroidService.LocalBinder) service;
            attendanceService = binder.getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    private void initAttendanceType() {
        // The differing defaults mean a fresh install starts with card roll call on and device
        // roll call off.
        binding.enableAttendanceDeviceRoll.setChecked(getBooleanPref(ATTENDANCE_TYPE_KEYS[1],false));
        binding.enableCardRoll.setChecked(getBooleanPref(ATTENDANCE_TYPE_KEYS[0],true));

        binding.enableAttendanceDeviceRoll.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(ATTENDANCE_TYPE_KEYS[1],b));
        binding.enableCardRoll.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(ATTENDANCE_TYPE_KEYS[0],b));
    }

    private void initSpinnerDefaultComplex() {
        // The same list backs the adapter and the selection listener, so a spinner position is
        // also an index into this list.
        ArrayList<Complex> complexes = AppUserDataHelper.getInstance(getApplicationContext()).getComplexes();
        ArrayAdapter<Complex> adapter = new ArrayAdapter<Complex>(this, android.R.layout.simple_spinner_item, complexes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.terminalsComplex.setAdapter(adapter);

        int savedComplexId = AppUserDataHelper.getInstance(getApplicationContext()).getDefaultComplexId();
        // -1 means no saved id; if the saved id is not in the list the spinner keeps its first
        // item. Example: ids [4, 7, 9] with 7 saved selects position 1.
        if (savedComplexId != -1) {
            for (int i = 0; i < complexes.size(); i++) {
                if (complexes.get(i).getId() == savedComplexId) {
                    binding.terminalsComplex.setSelection(i);
                    break;
                }
            }
        }

        binding.terminalsComplex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back to the Complex through the captured list and stores its
                // id, not the position.
                Complex selectedItem = complexes.get(position);
                saveIntPref(DEFAULT_COMPLEX_ID_FOR_TERMINALS, selectedItem.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initSpinner() {
        // Initialize the spinner with the available options
        String[] payments = getResources().getStringArray(R.array.payment_types);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, payments);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.PaymentType.setAdapter(adapter);

        // Set the spinner's selection based on the current device type in PosDeviceHelper
        String deviceName = posDeviceHelper.getDeviceType();
        int defaultOption = getDeviceTypeIndex(deviceName);
        // Guards against an index beyond the array; with a two-entry array and SADAD stored, index
        // 2 is skipped and the spinner keeps its first item.
        if (defaultOption < payments.length) {
            // Passing false selects without animation.
            binding.PaymentType.setSelection(defaultOption, false);
        }

        // Handle the selection of an item in the spinner
        binding.PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set the device type in PosDeviceHelper based on the selected option
                switch (payments[position]) {
                    case "به پرداخت ملت":
                        posDeviceHelper.setDeviceType(DeviceTypes.MELLAT);
                        break;
                    case "سداد":
                        posDeviceHelper.setDeviceType(DeviceTypes.SADAD);
                        break;
                    case "سپ":
                        posDeviceHelper.setDeviceType(DeviceTypes.SEP);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Turns the stored device name into a spinner position; every name other than MELLAT or SADAD
     * gives 0, and a null name throws NullPointerException in the string switch.
     */
    private int getDeviceTypeIndex(String deviceName) {
        switch (deviceName) {
            case "MELLAT":
                return 1;
            case "SADAD":
                return 2;
            default:
                return 0;
        }
    }

    private void initShowPhoneCheckbox() {
        // Binds the showInstallment widget to SHOW_INSTALLMENT_KEY, defaulting to shown.
        binding.showInstallment.setChecked(getBooleanPref(SHOW_INSTALLMENT_KEY, true));
        binding.showInstallment.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(SHOW_INSTALLMENT_KEY, b));
    }

    private void initShowInjuriesCheckbox() {
        binding.showInjuries.setChecked(getBooleanPref(SHOW_INJURES_KEY, true));
        binding.showInjuries.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(SHOW_INJURES_KEY, b));
    }

    /**
     * NFC locker assignment is the parent of SmartLockers, which in turn is the parent of
     * assignRandomLockers.
     */
    private void initNFClockerAssignmentCheckbox() {
        boolean isEnabled = getBooleanPref(NFClockerAssignment_KEY, false);
        binding.NFClockerAssignment.setChecked(isEnabled);
        // At start-up this only enables the child; when the parent is stored false the child keeps
        // the enabled state the layout gives it.
        if (isEnabled) {
            binding.SmartLockers.setEnabled(true);
        }
        binding.NFClockerAssignment.setOnCheckedChangeListener((compoundButton, b) -> {
            saveBooleanPref(NFClockerAssignment_KEY, b);
            if (b) {
                binding.SmartLockers.setEnabled(true);
            } else {
                // Unchecking SmartLockers also fires its own listener, once attached, which
                // repeats the random-assignment reset.
                saveBooleanPref(SMART_LOCKERS_KEY, b);
                binding.SmartLockers.setChecked(false);
                binding.SmartLockers.setEnabled(false);

                // Switching the parent off resets both descendants in storage and on screen, so no
                // child stays true under a disabled parent.
                saveBooleanPref(SMART_LOCKER_RANDOM_ASSIGN_KEY, b);
                binding.assignRandomLockers.setChecked(false);
                binding.assignRandomLockers.setEnabled(false);

            }
        });
    }

    private void initSmartLockerAssignmentCheckbox() {
        boolean isEnabled = getBooleanPref(SMART_LOCKERS_KEY, false);
        binding.SmartLockers.setChecked(isEnabled);
        if (isEnabled) {
            binding.assignRandomLockers.setEnabled(true);
        }
        binding.SmartLockers.setOnCheckedChangeListener((compoundButton, b) -> {
            saveBooleanPref(SMART_LOCKERS_KEY, b);
            if (b) {
                binding.assignRandomLockers.setEnabled(true);
            } else {
                // Turning smart lockers off resets random assignment in storage and on screen.
                saveBooleanPref(SMART_LOCKER_RANDOM_ASSIGN_KEY, b);
                binding.assignRandomLockers.setChecked(false);
                binding.assignRandomLockers.setEnabled(false);
            }
        });
    }

    private void initSmartLockerRandomAssignmentCheckbox() {
        binding.assignRandomLockers.setChecked(getBooleanPref(SMART_LOCKER_RANDOM_ASSIGN_KEY, false));
        binding.assignRandomLockers.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(SMART_LOCKER_RANDOM_ASSIGN_KEY, b));
    }

    private void initSmartGateCheckbox() {
        boolean isEnabled = getBooleanPref(SMART_GATE_KEY, false);
        binding.smartGate.setChecked(isEnabled);
        if (isEnabled) {
            binding.dontOpenGate.setEnabled(true);
            binding.exitGate.setEnabled(true);
            binding.showGateButon.setEnabled(true);
        }
        // Smart gate gates three children: dontOpenGate, exitGate and showGateButon.
        binding.smartGate.setOnCheckedChangeListener((compoundButton, b) -> {
            saveBooleanPref(SMART_GATE_KEY, b);
            if (b) {
                binding.dontOpenGate.setEnabled(true);
                binding.exitGate.setEnabled(true);
                binding.showGateButon.setEnabled(true);
            } else {
                binding.dontOpenGate.setEnabled(false);
                binding.exitGate.setEnabled(false);
                binding.showGateButon.setEnabled(false);
                // Each setChecked(false) also fires that child's listener, which saves false too;
                // the explicit saves below cover the same keys.
                binding.dontOpenGate.setChecked(false);
                binding.exitGate.setChecked(false);
                binding.showGateButon.setChecked(false);
                saveBooleanPref(DEBT_DONT_OPEN_GATE,b);
                saveBooleanPref(EXIT_GATE_EANBLED,b);
                saveBooleanPref(SHOW_GATE_BUTTON,b);
            }
        });
    }

    private void initDontOpenGateCheckBox() {
        binding.dontOpenGate.setChecked(getBooleanPref(DEBT_DONT_OPEN_GATE,false));
        binding.dontOpenGate.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(DEBT_DONT_OPEN_GATE, b));
    }

    private void initExitGateCheckBox() {
        binding.exitGate.setChecked(getBooleanPref(EXIT_GATE_EANBLED,false));
        binding.exitGate.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(EXIT_GATE_EANBLED, b));
    }

    private void initShowGateBtnCheckBox() {
        binding.showGateButon.setChecked(getBooleanPref(SHOW_GATE_BUTTON,false));
        binding.showGateButon.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(SHOW_GATE_BUTTON, b));
    }

    private void initShowRollcallInfCheckbox() {
        binding.showRollCallInf.setChecked(getBooleanPref(ShowRollcallInfoButton,false));
        binding.showRollCallInf.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(ShowRollcallInfoButton, b));
    }



    private void initShowDiscountCheckbox() {
        binding.showRegisterDiscount.setChecked(getBooleanPref(SHOW_REGISTER_DISCOUNT_KEY, true));
        binding.showRegisterDiscount.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(SHOW_REGISTER_DISCOUNT_KEY, b));
    }

    private void initInstallmentCheckbox() {
        // Binds the showPhone widget to SHOW_PHONE_KEY, defaulting to shown.
        binding.showPhone.setChecked(getBooleanPref(SHOW_PHONE_KEY, true));
        binding.showPhone.setOnCheckedChangeListener((compoundButton, b) -> saveBooleanPref(SHOW_PHONE_KEY, b));

    }

    private void initAttendanceCheckbox() {
        binding.enableAttendance.setChecked(getBooleanPref(ENABLE_ATTENDANCE_KEY, false));

        // The sync control is only enabled here; a stored false leaves it as the layout defines
        // it.
        if(getBooleanPref(ENABLE_ATTENDANCE_KEY, false)) {
            binding.sync.setEnabled(true);
        }

        binding.enableAttendance.setOnCheckedChangeListener((compoundButton, b) -> {
            saveBooleanPref(ENABLE_ATTENDANCE_KEY, b);
            // Unlike the start-up path, the listener keeps sync enabled exactly when attendance is
            // on, in both directions.
            binding.sync.setEnabled(b);
            if(b) {
                // From API 26 (O) startForegroundService is used, which obliges the service to
                // call startForeground soon after it starts; only turning attendance on starts it,
                // while turning it off just saves false and disables sync.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(SettingActivity.this, AttendanceAndroidService.class));
                } else {
                    startService(new Intent(SettingActivity.this, AttendanceAndroidService.class));
                }
            }
            // The toast reports the new state for both on and off.
            String c = b ? "فعال" : "غیرفعال";
            toastManager.showToast(String.format("تنظیم دستگاه به حالت %s تغییر پیدا کرد", c), ToastType.Success);
        });

    }

    private void initPoPUPFinishCheckbox() {
        binding.popUpFinish.setChecked(getBooleanPref(POPUP_FINISH_KEY, false));
        // Seconds are read straight from the preferences file with a default of 5.
        binding.popUpFinishSeconds.setText(String.valueOf(getSharedPreferences(SETTING_KEY, MODE_PRIVATE).getInt(POPUP_FINISH_SECONDS, 5)));

        binding.popUpFinish.setOnCheckedChangeListener((compoundButton, b) -> {
            saveBooleanPref(POPUP_FINISH_KEY, b);

            // Seconds are parsed from the text field only when the checkbox changes; "12" stores
            // 12, while "abc" or an empty field keeps 5.
            Integer seconds = 5;
            try {
                seconds = Integer.parseInt(binding.popUpFinishSeconds.getText().toString());
            } catch (NumberFormatException ex) {
                // keep the default value when the input is not a number
            }

            // Any parsed int is stored as is, including negatives such as -3.
            saveIntPref(POPUP_FINISH_SECONDS, seconds);
        });

    }

    //region Preferences Management
    private void saveStringPerf(String key, String value) {
        // Each helper reopens the same file; apply() updates the in-memory copy at once and writes
        // to disk in the background, so a following read sees the new value.
        SharedPreferences prefs = getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    private void saveIntPref(String key, Integer value) {
        SharedPreferences prefs = getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        // The Integer is unboxed by putInt, so a null value would throw NullPointerException.
        prefs.edit().putInt(key, value).apply();
    }

    private void saveBooleanPref(String key, boolean value) {
        SharedPreferences prefs = getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    private String getStringPref(String key, String def) {
        SharedPreferences prefs = getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        return prefs.getString(key, def);
    }

    private Integer getIntPref(String key) {
        SharedPreferences prefs = getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        // Returns -1 when the key is absent.
        return prefs.getInt(key, -1);
    }

    private boolean getBooleanPref(String key, boolean def) {
        SharedPreferences prefs = getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        return prefs.getBoolean(key, def);
    }
    //endregion

    //region Hidden Settings
    private void initHiddenSettings() {
        // Counter for tracking consecutive taps
        final int[] tapCount = {0};
        // Single-element arrays act as mutable holders because the lambda can capture only
        // effectively final locals. lastTapTime starts at 0, so the first tap always counts as a
        // fresh start.
        final long[] lastTapTime = {0};
        final long TAP_TIMEOUT = 2000; // 2 seconds timeout for consecutive taps

        binding.hiddenSettingsTrigger.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();

            // Reset counter if too much time has passed since last tap
            if (currentTime - lastTapTime[0] > TAP_TIMEOUT) {
                tapCount[0] = 0;
            }

            lastTapTime[0] = currentTime;
            tapCount[0]++;

            // If we've reached 7 taps, show password dialog
            if (tapCount[0] >= 7) {
                tapCount[0] = 0; // Reset counter
                showPasswordDialog();
            }
        });
    }

    private void showPasswordDialog() {
        // The callback receives whether the entered password matched; only a match opens the
        // payment-step dialog.
        PasswordAlertDialog.checkPassword(this, HIDDEN_SETTINGS_PASSWORD, success -> {
            if (success) {
                showPaymentTypeDialog();
            } else {
                toastManager.showToast("رمز عبور اشتباه است", ToastType.Error);
            }
        });
    }

    private void showPaymentTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("تنظیمات پرداخت");

        android.widget.RadioGroup radioGroup = new android.widget.RadioGroup(this);
        radioGroup.setOrientation(android.widget.RadioGroup.VERTICAL);
        radioGroup.setPadding(50, 40, 50, 10);

        android.widget.RadioButton radioOneStep = new android.widget.RadioButton(this);
        radioOneStep.setText("پرداخت تک مرحله‌ای");
        // Fixed ids 0 and 1 let check() and getCheckedRadioButtonId() compare against plain
        // numbers instead of generated view ids.
        radioOneStep.setId(0);

        android.widget.RadioButton radioTwoStep = new android.widget.RadioButton(this);
        radioTwoStep.setText("پرداخت دو مرحله‌ای");
        radioTwoStep.setId(1);

        radioGroup.addView(radioOneStep);
        radioGroup.addView(radioTwoStep);

        // Set current selection
        if (getBooleanPref(TWO_STEP_PAYMENT_ENABLED_KEY, false)) {
            radioGroup.check(1);
        } else {
            radioGroup.check(0);
        }

        builder.setView(radioGroup);

        builder.setPositiveButton("ذخیره", (dialog, which) -> {
            // Any checked id other than 1 is saved as one-step.
            boolean twoStepEnabled = radioGroup.getCheckedRadioButtonId() == 1;
            saveBooleanPref(TWO_STEP_PAYMENT_ENABLED_KEY, twoStepEnabled);

            String message = twoStepEnabled ? "پرداخت دو مرحله‌ای فعال شد" : "پرداخت تک مرحله‌ای فعال شد";
            toastManager.showToast(message, ToastType.Success);
        });

        // Cancel closes the dialog without writing anything.
        builder.setNegativeButton("لغو", (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Static reader for other screens; it uses the same file, key and false default as the dialog
     * above.
     */
    public static boolean isTwoStepPaymentEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTING_KEY, MODE_PRIVATE);
        return prefs.getBoolean(TWO_STEP_PAYMENT_ENABLED_KEY, false);
    }
    //endregion

    public static boolean isValidIp(String ipStr) {
        if (ipStr == null || ipStr.trim().isEmpty()) {
            return false;
        }

        String ipPattern = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
        if (!ipStr.matches(ipPattern)) {
            return false;
        }

        return true;
    }

    public static boolean isValidPort(String portStr) {
        if (portStr == null || portStr.trim().isEmpty()) {
            return false;
        }
        try {
            // parseInt works on the untrimmed text, so " 80" throws and returns false, while "+80"
            // parses to 80 and passes.
            int portNumber = Integer.parseInt(portStr);
            // Accepts only 1 to 65535; "0" and "70000" are rejected.
            if (portNumber < 1 || portNumber > 65535) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

}
