/*
 * Stores the selected terminal type as a string in private SharedPreferences and answers checks
 * against it. It also checks the hardware manufacturer and model reported by Build. One
 * process-wide instance is created lazily, and the type is read from preferences on every check,
 * so a change made through setDeviceType is seen by all holders.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import ir.brametor.shahrsportpos.Enums.DeviceTypes;

import java.util.Objects;

public class PosDeviceHelper {
    private static final String DEVICE_DATA = "DEVICE_DATA";
    private static final String DEVICE_SELECTED = "DEVICE_SELECTED";
    /**
     * Created once with the first Context passed in; Contexts passed later are ignored.
     */
    private static PosDeviceHelper instance;
    private SharedPreferences prefs;
    private Context context;

    private PosDeviceHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(DEVICE_DATA, Context.MODE_PRIVATE);
    }

    public static synchronized PosDeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PosDeviceHelper(context);
        }
        return instance;
    }

    /**
     * Writes one of three fixed strings that the is-checks compare against; any other enum value
     * throws IncompatibleClassChangeError before anything is written.
     */
    public void setDeviceType(DeviceTypes data) {
        String type;
        switch (data) {
            case SEP:
                type = "SEP";
                break;
            case MELLAT:
                type = "MELLAT";
                break;
            case SADAD:
                type = "SADAD";
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        prefs.edit().putString(DEVICE_SELECTED, type).apply();
    }

    public String getDeviceType() {
        // With nothing stored, the default is MELLAT, so isMellat is true on a fresh install.
        return prefs.getString(DEVICE_SELECTED, "MELLAT");
    }

    public boolean isMellat() {
        return Objects.equals(getDeviceType(), "MELLAT");
    }

    public boolean isSep() {
        return Objects.equals(getDeviceType(), "SEP");
    }

    public boolean isSadad() {
        return Objects.equals(getDeviceType(), "SADAD");
    }
    
    /**
     * Check if current device is PAX A80
     * @return true if device is PAX A80
     */
    public boolean isPaxA80() {
        // context is only checked for null; the result comes from Build alone.
        if (context == null) {
            return false;
        }
        
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer match ignores case; the model must contain A80 with either letter case,
        // and a null model gives false.
        String model = Build.MODEL;
        
        // PAX A80 detection
        return "PAX".equalsIgnoreCase(manufacturer) && 
               (model != null && (model.contains("A80") || model.contains("a80")));
    }
    
    /**
     * Check if current device is a PAX device (broader check)
     * @return true if device is PAX
     */
    public boolean isPaxDevice() {
        if (context == null) {
            return false;
        }
        
        String manufacturer = Build.MANUFACTURER;
        // A broader match than isPaxA80: either of two manufacturer strings, case-insensitive,
        // with the model ignored.
        return "PAX".equalsIgnoreCase(manufacturer) || "lephone".equalsIgnoreCase(manufacturer);
    }
}
