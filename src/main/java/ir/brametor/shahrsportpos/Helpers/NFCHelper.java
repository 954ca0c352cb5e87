/*
 * Holds one process-wide NFC reader on devices where posDeviceHelper.isSep() is true and rebinds
 * its callback as screens change. Screens call initializeNFC or getOrCreateNFC to obtain it,
 * resumeNFC and pauseNFC as they show and hide, and stopNFC when they exit. Only a MainActivity
 * context actually stops and drops the reader. On other devices the getters return a new, unstored
 * reader built with false, and resumeNFC returns null. Apart from getInstance, no method is
 * synchronized.
 */
package ir.brametor.shahrsportpos.Helpers;

import Utils.RunPaxAndNewlandNFC;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ir.brametor.shahrsportpos.Interfaces.INfcNewland;

public class NFCHelper {
    private static final String TAG = "NFCHelper";
    private static NFCHelper instance;
    /**
     * Null until first created, and null again after stopNFC from MainActivity or during
     * forceReinitialize.
     */
    private RunPaxAndNewlandNFC nfcInstance;
    /**
     * Set alongside nfcInstance; isInitialized() also checks nfcInstance, so the flag alone is not
     * relied on.
     */
    private boolean isInitialized = false;
    private Context applicationContext;
    private PosDeviceHelper posDeviceHelper;
    
    private NFCHelper(Context context) {
        // The application context is kept so the singleton does not retain an activity, but
        // readers are still built with the caller's context.
        this.applicationContext = context.getApplicationContext();
        this.posDeviceHelper = PosDeviceHelper.getInstance(context);
    }
    
    /**
     * Synchronization ensures concurrent first calls build only one helper; the context from later
     * calls is ignored.
     */
    public static synchronized NFCHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NFCHelper(context);
        }
        return instance;
    }
    
    /**
     * Initialize NFC instance for the first time, or update the callback of the existing one
     */
    public RunPaxAndNewlandNFC initializeNFC(Context context, INfcNewland iNfcNewland) {
        // On non-SEP devices a fresh reader is built with false on every call and is not stored,
        // so each caller owns its own.
        if (!posDeviceHelper.isSep()) {
            return new RunPaxAndNewlandNFC(false, context, context.getClass().getName(), iNfcNewland);
        }
        
        if (nfcInstance == null) {
            Log.i(TAG, "Initializing NFC for the first time");
            // The first constructor argument is always true here, whereas getOrCreateNFC passes
            // its isLaunch flag.
            nfcInstance = new RunPaxAndNewlandNFC(true, context, context.getClass().getName(), iNfcNewland);
            isInitialized = true;
        } else {
            Log.i(TAG, "NFC already initialized, updating callback");
            // The existing reader is reused and only its callback is replaced, so reads go to the
            // most recent caller.
            nfcInstance.setCallback(iNfcNewland);
        }
        
        return nfcInstance;
    }
    
    /**
     * Get the shared NFC instance, creating it if needed
     */
    public RunPaxAndNewlandNFC getOrCreateNFC(Context context, INfcNewland iNfcNewland, boolean isLaunch) {
        if (!posDeviceHelper.isSep()) {
            return new RunPaxAndNewlandNFC(false, context, context.getClass().getName(), iNfcNewland);
        }
        
        if (nfcInstance == null) {
            Log.i(TAG, "Creating new NFC instance for: " + context.getClass().getSimpleName());
            nfcInstance = new RunPaxAndNewlandNFC(isLaunch, context, context.getClass().getName(), iNfcNewland);
            isInitialized = true;
            
            // For Newland devices, ensure proper initialization
            if (Build.MANUFACTURER.equals("newland") && !isLaunch) {
                // If not main launch and instance is new, ensure NFC reading loop is active
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The resume runs 500 ms later on the main looper; the null check covers the
                    // reader having been cleared by stopNFC or forceReinitialize in the meantime.
                    if (nfcInstance != null) {
                        Log.d(TAG, "Ensuring NFC reading loop is active for Newland device");
                        nfcInstance.ResumeNFC();
                    }
                }, 500);
            }
        } else {
            // Update callback for existing instance
            Log.i(TAG, "Using existing NFC instance, updating callback for: " + context.getClass().getSimpleName());
            nfcInstance.setCallback(iNfcNewland);
            
            // For Newland devices, always ensure NFC is resumed
            if (Build.MANUFACTURER.equals("newland")) {
                // This check matches the manufacturer string exactly and case-sensitively against
                // "newland", so on those devices every reuse also resumes reading.
                nfcInstance.ResumeNFC();
            }
        }
        
        return nfcInstance;
    }
    
    /**
     * Resume NFC for activities
     */
    public RunPaxAndNewlandNFC resumeNFC(Context context, INfcNewland iNfcNewland) {
        if (!posDeviceHelper.isSep()) {
            // Unlike the other getters, this returns null on non-SEP devices, so callers must
            // handle null.
            return null;
        }
        
        if (nfcInstance == null) {
            Log.w(TAG, "NFC instance is null, creating new instance");
            // Delegates with isLaunch false, so on newland devices a new reader also gets the
            // delayed resume.
            nfcInstance = getOrCreateNFC(context, iNfcNewland, false);
        } else {
            Log.i(TAG, "Resuming NFC for: " + context.getClass().getSimpleName());
            nfcInstance.setCallback(iNfcNewland);
            nfcInstance.ResumeNFC();
        }
        
        return nfcInstance;
    }
    
    /**
     * Pause NFC for activities
     */
    public void pauseNFC(Context context) {
        // Does nothing when there is no shared reader, so pausing before any creation is harmless.
        if (!posDeviceHelper.isSep() || nfcInstance == null) {
            return;
        }
        
        Log.i(TAG, "Pausing NFC for: " + context.getClass().getSimpleName());
        nfcInstance.PauseNFC();
    }
    
    /**
     * Stop NFC completely
     */
    public void stopNFC(Context context) {
        if (!posDeviceHelper.isSep() || nfcInstance == null) {
            return;
        }
        
        // Only stop NFC on main activity exit
        if (context.getClass().getSimpleName().equals("MainActivity")) {
            // Reaching this line requires the caller's simple class name to equal "MainActivity";
            // stops from other screens leave the shared reader running for the next screen.
            Log.i(TAG, "Stopping NFC completely");
            nfcInstance.StopPaxAndNewlandNFC();
            nfcInstance = null;
            isInitialized = false;
        }
    }
    
    /**
     * Get current NFC instance (may be null)
     */
    public RunPaxAndNewlandNFC getNFCInstance() {
        return nfcInstance;
    }
    
    /**
     * Check if NFC is initialized
     */
    public boolean isInitialized() {
        return isInitialized && nfcInstance != null;
    }
    
    /**
     * Force reinitialize NFC, stopping any current instance first
     */
    public void forceReinitialize(Context context, INfcNewland iNfcNewland) {
        if (nfcInstance != null) {
            Log.w(TAG, "Force reinitializing NFC - stopping current instance");
            try {
                // A failure while stopping is logged and swallowed, so a new reader is still
                // created afterward.
                nfcInstance.StopPaxAndNewlandNFC();
            } catch (Exception e) {
                Log.e(TAG, "Error stopping NFC during force reinitialize", e);
            }
            nfcInstance = null;
            isInitialized = false;
        }
        
        Log.i(TAG, "Force reinitializing NFC");
        // Unlike the other creation paths, this does not check isSep(), so a shared reader built
        // with true is stored on any device.
        nfcInstance = new RunPaxAndNewlandNFC(true, context, context.getClass().getName(), iNfcNewland);
        isInitialized = true;
    }
}
