/*
 * Reads contactless card serial numbers on three kinds of device, picked by comparing
 * Build.MANUFACTURER. "PAX" and "lephone" use the NeptuneLite DAL with NFCCore, "newland" uses the
 * SDKDevice RF card module, and every other device uses Android NfcAdapter reader mode. The PAX
 * and newland paths poll: a Runnable on the main looper reposts itself every 2000 ms, and each run
 * replaces a worker thread that does the blocking detection. Detected serials reach the
 * main-looper handler as a Message with what 0, which stores the text in the static CardMessage
 * and passes the Message to INfcNewland.TagDetected. NFC_FLAG_STATUS ties together StartNFC,
 * PauseNFC, ResumeNFC and StopPaxAndNewlandNFC, which start, suspend, restart and tear down
 * whichever path was chosen.
 */
package Utils;

import Pax.Convert;
import Pax.NFCCore;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.pax.dal.IDAL;
import com.pax.dal.entity.EM1KeyType;
import com.pax.dal.entity.EPiccType;
import com.pax.neptunelite.api.NeptuneLiteUser;

import ir.brametor.shahrsportpos.Interfaces.INfcNewland;
import ir.brametor.shahrsportpos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nfc.SDKExecutors;
import nfc.device.SDKDevice;
import nfc.device.utils.SoundPoolImpl;

public class RunPaxAndNewlandNFC {
    /**
     * Static, so a DAL obtained by any instance is seen by every instance; null means the PAX path
     * is not ready, and both the polling runnable and DetectMThread check it before each attempt.
     */
    public static IDAL idal;
    /**
     * Only NeptuneLiteUserInstance sets this, always to INTERNAL; until that runs it stays null,
     * and PAX detection is skipped.
     */
    private EPiccType piccType;
    /**
     * Key type handed to detectM together with block 4 and the all-F key.
     */
    private EM1KeyType m1KeyType = EM1KeyType.TYPE_A;
    public Handler RepeadHandler;
    public Runnable RepeatRunnable;
    public Runnable MobileNFCRunnable;
    public Handler MobileNFCHandler;
    public Handler RepeadNewlandHandler;
    public Runnable RepeatNewlandRunnable;
    public DetectMThread detectMThread;
    public DetectThreadNewland detectThreadNewland;
    private Html.ImageGetter imageGetter;
    /**
     * Last card text seen; it is overwritten by setCardMessage, showMessage and the main-looper
     * handler, and it is shared by all instances.
     */
    private static String CardMessage;
    /**
     * Compared with case-sensitive equals, so only the exact strings "PAX", "lephone" and
     * "newland" select a terminal path; a manufacturer such as "Pax" falls through to the phone
     * reader-mode path.
     */
    String DeviceName = "";
    String ActivityName;
    Context context;
    K21RFCardModule rfCardModule;
    private SDKDevice sdkDevice;
    SoundPoolImpl spi;
    /**
     * Set to true when FirstNFCRun starts a path and cleared by StopPaxAndNewlandNFC. PauseNFC
     * leaves it true, which lets ResumeNFC tell a paused loop from one that was never started.
     */
    boolean NFC_FLAG_STATUS = false;
    NfcAdapter nfcAdapter;
    private String newMessage = "";
    private String message = "";
    private INfcNewland iNfcNewland;

    /**
     * Picks the device path from the manufacturer, prepares its hardware handle, then starts
     * reading. FirstStart changes behaviour only on phones. With false, reader mode is launched
     * directly and NFC_FLAG_STATUS stays false. With true, FirstNFCRun sets the flag first.
     */
    public RunPaxAndNewlandNFC(Boolean FirstStart, Context con, String ActName, INfcNewland inf){
        iNfcNewland = inf;
        Log.i("nfcCheck:", "1");
        this.context = con;
        this.ActivityName = ActName;
        this.DeviceName = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        Log.i("PAX_NFC", "Device Manufacturer: " + DeviceName + ", Model: " + deviceModel);
        
        if (DeviceName.equals("PAX") || DeviceName.equals("lephone")) {
            // Initialize PAX NFC with retry mechanism
            NeptuneLiteUserInstance();
            
            // If initialization failed, try once more with a small delay
            if (idal == null) {
                Log.w("PAX_NFC", "First attempt failed, retrying NeptuneLiteUser initialization...");
                // The retry runs 1000 ms later on the main looper, and the constructor does not
                // wait for it. FirstNFCRun below may therefore start the polling loop while idal
                // is still null; that loop also retries the DAL on each 2000 ms cycle.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    NeptuneLiteUserInstance();
                    if (idal != null) {
                        Log.i("PAX_NFC", "Retry successful, idal initialized");
                    } else {
                        Log.e("PAX_NFC", "Retry failed, idal is still null");
                    }
                }, 1000);
            }
        } else if (DeviceName.equals("newland")) {
            NewlandNFCInstance();
        } else {
            // On phones without NFC this is null; nfcChecker reports that case later with a toast.
            nfcAdapter = NfcAdapter.getDefaultAdapter(con);
        }

        if (FirstStart) {
            FirstNFCRun();
        } else {
            // Terminal devices start through FirstNFCRun whatever FirstStart is.
            if (DeviceName.equals("PAX") || DeviceName.equals("lephone") || DeviceName.equals("newland")) {
                FirstNFCRun();
            } else {
                // This branch does not go through FirstNFCRun, so NFC_FLAG_STATUS stays false. A
                // later StartNFC or ResumeNFC will therefore launch reader mode again.
                if (nfcAdapter == null) nfcAdapter = NfcAdapter.getDefaultAdapter(con);
                NFCMobileLunch();
            }
        }
    }

    /**
     * Does nothing once a path has been started; use ResumeNFC to restart a paused or running
     * loop.
     */
    public void StartNFC() {
        if (!NFC_FLAG_STATUS) {
            FirstNFCRun();
        }
    }

    /**
     * A second call never builds new handlers. For newland it posts one extra immediate run of the
     * existing loop; PAX and phone calls return without action.
     */
    private void FirstNFCRun() {
        if (NFC_FLAG_STATUS) {
            // If already running, just ensure reading loop is active
            Log.d("PAX_NFC", "NFC already running, ensuring reading loop is active");
            if (DeviceName.equals("newland")) {
                if (RepeadNewlandHandler != null && RepeatNewlandRunnable != null) {
                    RepeadNewlandHandler.post(RepeatNewlandRunnable);
                }
            }
            return;
        }
        if (!NFC_FLAG_STATUS) {
            // Set before any path is built, so repeated calls take the early-return branch above.
            NFC_FLAG_STATUS = true;
            if (DeviceName.equals("PAX") || DeviceName.equals("lephone")) {
                // The runnable runs on the UI thread, so it only sets things up; the blocking
                // detectM call is moved into DetectMThread.
                RepeadHandler = new Handler(Looper.getMainLooper());
                RepeatRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each cycle makes sure the DAL exists, drops the previous detection
                        // thread, opens NFCCore, starts a fresh DetectMThread and schedules itself
                        // again in 2000 ms.
                        try {
                            // Check if idal is initialized, if not try to initialize it
                            if (idal == null) {
                                Log.w("PAX_NFC", "idal is null, retrying initialization...");
                                NeptuneLiteUserInstance();
                                
                                // If still null, skip this cycle
                                if (idal == null) {
                                    Log.w("PAX_NFC", "idal still null, will retry in next cycle");
                                    // Rescheduling and returning keeps detection from starting
                                    // without a DAL, while the loop keeps trying every 2 s until
                                    // one is obtained.
                                    RepeadHandler.postDelayed(this, 2000);
                                    return;
                                }
                            }
                            
                            if (detectMThread != null) {
                                // interrupt() only sets the old thread's interrupt flag. How a
                                // detectM call already in progress reacts is up to NFCCore; the
                                // reference is dropped either way so that a new thread can start.
                                detectMThread.interrupt();
                                detectMThread = null;
                            }
                            
                            // Make sure piccType is not null
                            if (idal != null && piccType != null) {
                                try {
                                    NFCCore nfcCore = NFCCore.getInstance(piccType);
                                    if (nfcCore != null) {
                                        // The reader is opened again on every cycle before the new
                                        // thread calls detectM.
                                        nfcCore.open();
                                        detectMThread = new DetectMThread();
                                        detectMThread.start();
                                        Log.d("PAX_NFC", "NFC detection started successfully");
                                    } else {
                                        Log.e("PAX_NFC", "NFCCore.getInstance returned null");
                                    }
                                } catch (Exception e) {
                                    Log.e("PAX_NFC", "Error starting NFC detection: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                Log.w("PAX_NFC", "idal or piccType is null - idal: " + (idal != null) + ", piccType: " + (piccType != null));
                            }
                            
                            // The loop reposts both on success and after an ordinary exception;
                            // only UnsatisfiedLinkError ends it.
                            RepeadHandler.postDelayed(this, 2000);
                        } catch (UnsatisfiedLinkError e) {
                            Log.e("PAX_NFC", "Native library not found: " + e.getMessage());
                            e.printStackTrace();
                            // Stop repeating to avoid spam
                            if (RepeadHandler != null) {
                                // This branch does not repost, which stops the loop;
                                // removeCallbacks also drops any other pending copy of this
                                // runnable.
                                RepeadHandler.removeCallbacks(this);
                            }
                        } catch (Exception e) {
                            Log.e("PAX_NFC", "Error in PAX NFC: " + e.getMessage());
                            e.printStackTrace();
                            // Continue trying in next cycle
                            RepeadHandler.postDelayed(this, 2000);
                        }
                    }

                };
                // The first PAX cycle runs 2000 ms after start.
                RepeadHandler.postDelayed(RepeatRunnable, 2000);

            } else if (DeviceName.equals("newland")) {
                // Ensure sdkDevice is initialized
                if (sdkDevice == null) {
                    Log.w("PAX_NFC", "sdkDevice is null in FirstNFCRun, initializing...");
                    // Connects the SDK device and loads the sound player.
                    NewlandNFCInstance();
                }
                
                // Initialize rfCardModule if needed
                try {
                    if (rfCardModule == null && sdkDevice != null) {
                        Log.d("PAX_NFC", "Initializing rfCardModule for Newland device");
                        // A failure here is only logged, because the polling runnable tries to get
                        // the module again on each cycle.
                        rfCardModule = sdkDevice.getRFCardModule();
                    }
                } catch (Exception e) {
                    Log.e("PAX_NFC", "Error getting RFCardModule in FirstNFCRun: " + e.getMessage());
                }
                
                RepeadNewlandHandler = new Handler(Looper.getMainLooper());
                // Each cycle makes sure the device and module exist, replaces the detection thread
                // and schedules itself again in 2000 ms. PowerOn waits up to 60 seconds for a
                // card, far longer than this cycle, so each cycle normally interrupts a thread
                // that the previous cycle started.
                RepeatNewlandRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Ensure sdkDevice is initialized
                        if (sdkDevice == null) {
                            Log.w("PAX_NFC", "sdkDevice is null in RepeatNewlandRunnable, reinitializing...");
                            NewlandNFCInstance();
                        }
                        
                        // Ensure rfCardModule is initialized
                        if (rfCardModule == null && sdkDevice != null) {
                            try {
                                Log.d("PAX_NFC", "Getting RFCardModule in RepeatNewlandRunnable");
                                rfCardModule = sdkDevice.getRFCardModule();
                            } catch (Exception e) {
                                Log.e("PAX_NFC", "Error getting RFCardModule: " + e.getMessage());
                                // Retry in next cycle
                                RepeadNewlandHandler.postDelayed(this, 2000);
                                return;
                            }
                        }

                        // Always create a new DetectThreadNewland to restart reading
                        if (detectThreadNewland != null) {
                            detectThreadNewland.interrupt();
                            detectThreadNewland = null;
                        }
                        detectThreadNewland = new DetectThreadNewland();
                        detectThreadNewland.start();
                        RepeadNewlandHandler.postDelayed(this, 2000);
                    }
                };
                
                // Start the reading loop after a short delay, longer if the device is not ready yet
                int initialDelay = (sdkDevice != null && rfCardModule != null) ? 500 : 1000;
                Log.d("PAX_NFC", "Starting Newland NFC reading loop with initial delay: " + initialDelay + "ms");
                RepeadNewlandHandler.postDelayed(RepeatNewlandRunnable, initialDelay);

            } else {
                // Phone path: get the adapter if it is missing, then enable reader mode after 2 s.
                if (nfcAdapter == null) nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                NFCMobileLunch();
            }

        } else {
            NFC_FLAG_STATUS = false;
            if (DeviceName.equals("PAX")) {
                // stop repeat
                if (RepeadHandler != null) {
                    RepeadHandler.removeCallbacks(RepeatRunnable);
                }
            } else if (DeviceName.equals("newland")) {
                // stop repeat
                if (RepeadNewlandHandler != null) {
                    RepeadNewlandHandler.removeCallbacks(RepeatNewlandRunnable);
                }
                try {
                    rfCardModule.powerOff(0xffff);
                } catch (Exception e) {
                    Toast.makeText(context, "سرویس NFC دستگاه با مشکل مواجه شده است لطفا برای رفع مشکل دستگاه را خاموش و مجددا روشن فرمایید!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Pins piccType to INTERNAL and asks NeptuneLiteUser for the DAL, first with the application
     * context and then with the given context. On success it calls NFCCore.resetInstance and then
     * getInstance once to log whether an instance is available. Every failure leaves idal null; a
     * missing native library also shows a toast.
     */
    private void NeptuneLiteUserInstance() {
        EPiccType fixedPiccType = EPiccType.INTERNAL;
        // Set before the try, so piccType is non-null even when the DAL fails; the later checks of
        // idal and piccType then depend on idal alone.
        this.piccType = fixedPiccType;
        
        try {
            Log.i("PAX_NFC", "Initializing NeptuneLiteUser...");
            Log.i("PAX_NFC", "Context: " + (context != null ? context.getClass().getSimpleName() : "null"));
            Log.i("PAX_NFC", "ApplicationContext: " + (context != null && context.getApplicationContext() != null ? "not null" : "null"));
            
            // Try with ApplicationContext first
            idal = NeptuneLiteUser.getInstance().getDal(context.getApplicationContext());
            
            // This is a reference comparison, so the fallback runs only when the given context is
            // not already the application context.
            if (idal == null && context != context.getApplicationContext()) {
                Log.w("PAX_NFC", "ApplicationContext failed, trying regular context...");
                // Fallback to regular context
                idal = NeptuneLiteUser.getInstance().getDal(context);
            }
            
            Log.i("PAX_NFC", "NeptuneLiteUser initialized, idal: " + (idal != null ? "not null" : "null"));
            Log.i("nfcCheck:", "3");
        } catch (UnsatisfiedLinkError e) {
            Log.e("PAX_NFC", "Native library not found for PAX NFC: " + e.getMessage());
            e.printStackTrace();
            idal = null;
            Toast.makeText(context, "کتابخانه NFC دستگاه PAX یافت نشد. لطفا از دستگاه PAX استفاده کنید.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("PAX_NFC", "Error initializing PAX NFC: " + e.getMessage());
            e.printStackTrace();
            Log.e("PAX_NFC", "Exception type: " + e.getClass().getName());
            if (e.getCause() != null) {
                Log.e("PAX_NFC", "Cause: " + e.getCause().getMessage());
            }
            idal = null;
        }
        
        if (idal == null) {
            Log.w("PAX_NFC", "DAL is null - PAX NFC will not be available");
            Log.w("PAX_NFC", "This might be normal on first initialization, will retry if needed");
        } else {
            Log.i("PAX_NFC", "DAL initialized successfully");
            
            // Ensure NFCCore is properly initialized after idal is set
            if (this.piccType != null) {
                try {
                    NFCCore.resetInstance();
                    Log.d("PAX_NFC", "NFCCore refreshed after idal initialization, picc: " + (NFCCore.getInstance(this.piccType) != null ? "available" : "null"));
                } catch (Exception e) {
                    Log.e("PAX_NFC", "Error refreshing NFCCore: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Refreshes the adapter field and warns by toast when NFC hardware is absent or switched off.
     * When it is off, it also tries to stop the mobile runnable and reader mode, and any exception
     * from that cleanup is swallowed.
     */
    private void nfcChecker() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        if (nfcAdapter == null) {
            Toast.makeText(context, "دستگاه فاقد ماژول NFC می باشد!", Toast.LENGTH_LONG).show();
        } else if (!nfcAdapter.isEnabled()) {
            Toast.makeText(context, "ماژول NFC دستگاه خاموش می باشد! آن را روشن کرده و مجددا وارد شوید", Toast.LENGTH_LONG).show();

            try {
                MobileNFCHandler.removeCallbacks(MobileNFCRunnable);
                // The cast requires the context to be an Activity; reader mode is bound to an
                // Activity.
                nfcAdapter.disableReaderMode((Activity) context);
            } catch (Exception err) {

            }
        }

    }

    /**
     * Uses a fresh local adapter rather than the field. It enables NFC-A and NFC-B polling with
     * the NDEF check skipped and no extras, and hands this instance to NFCCardReaderCallback.
     */
    private void enableReaderMode() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter != null) {
            // A non-Activity context throws ClassCastException here. NFCMobileLunch catches it
            // silently, and nfcChecker is then not reached.
            nfcAdapter.enableReaderMode((Activity) context, new NFCCardReaderCallback(this), NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }
    }

    /**
     * Launches phone reader mode 2000 ms later on the main thread. Reader mode is enabled first
     * and then checked, so when NFC is switched off nfcChecker turns it back off. The handler is
     * local and is not stored in MobileNFCHandler.
     */
    private void NFCMobileLunch() {
        final Handler mh = new Handler(Looper.getMainLooper());
        mh.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    enableReaderMode();
                    nfcChecker();
                } catch (Exception e) {

                }
            }
        }, 2000);
    }

    /**
     * Entry point for tag ids found outside the polling paths. The raw id is stored first, then a
     * leading "0x" is removed (for example "0x04A1" becomes "04A1"). The result goes through the
     * same what-0 message as the PAX and newland results, so CardMessage ends up holding the
     * cleaned id once the handler runs.
     */
    public void displayTagId(final String tagId) {
        setCardMessage(tagId);
        
        // Remove "0x" prefix if present
        String cleanTagId = tagId;
        if (tagId != null && tagId.startsWith("0x")) {
            cleanTagId = tagId.substring(2);
        }
        
        // Use Handler to send message like PAX does - this ensures TagDetected is called
        final String finalTagId = cleanTagId;
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = finalTagId;
        handler.sendMessage(msg);
    }

    public static String getCardMessage() {
        return CardMessage;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public static void setCardMessage(String newCardMessage) {
        RunPaxAndNewlandNFC.CardMessage = newCardMessage;
    }

    public void showMessage(final String mess, final int messageType) {
        CardMessage = mess;
    }

    /**
     * Full teardown for the chosen path. PAX closes NFCCore, interrupts the thread and cancels the
     * loop. Newland disconnects and forgets the SDK device and module, cancels the loop and
     * releases the sound player. Phones disable reader mode. Each path clears NFC_FLAG_STATUS, so
     * StartNFC can start again afterwards; on phones, an exception before the flag line leaves the
     * flag set.
     */
    public void StopPaxAndNewlandNFC() {
        Log.i("nfcCheck:", "2");
        if (DeviceName.equals("PAX") || DeviceName.equals("lephone")) {
            try {
                if (idal != null && piccType != null) {
                    // getInstance is called again here rather than reusing a stored NFCCore.
                    NFCCore.getInstance(piccType).close();
                }
            } catch (UnsatisfiedLinkError e) {
                Log.e("PAX_NFC", "Native library error in StopPaxAndNewlandNFC: " + e.getMessage());
            } catch (Exception e) {
                Log.e("PAX_NFC", "Error in StopPaxAndNewlandNFC: " + e.getMessage());
                e.printStackTrace();
            }

            if (detectMThread != null) {

                detectMThread.interrupt();
                detectMThread = null;
            }

            // stop repeat
            if (RepeadHandler != null && NFC_FLAG_STATUS) {
                RepeadHandler.removeCallbacks(RepeatRunnable);
            }

            NFC_FLAG_STATUS = false;
        } else if (DeviceName.equals("newland")) {

            // The device is disconnected and its fields are nulled, so the next FirstNFCRun,
            // ResumeNFC or PowerOn connects again through NewlandNFCInstance.
            sdkDevice.disconnect();
            sdkDevice = null;
            rfCardModule = null;
            if (detectThreadNewland != null) {

                detectThreadNewland.interrupt();
                detectThreadNewland = null;
            }

            // stop repeat
            if (RepeadNewlandHandler != null && NFC_FLAG_STATUS) {
                RepeadNewlandHandler.removeCallbacks(RepeatNewlandRunnable);
            }

            if (spi != null) {
                spi.release();
                spi = null;
            }

            NFC_FLAG_STATUS = false;
        } else {
            try {
                if (MobileNFCHandler != null) {
                    MobileNFCHandler.removeCallbacks(MobileNFCRunnable);
                }
                if (nfcAdapter != null) {
                    nfcAdapter.disableReaderMode((Activity) context);
                }
                NFC_FLAG_STATUS = false;
            } catch (Exception e) {

            }
        }

    }
    /**
     * Main-looper receiver for every detection path: displayTagId, PowerOn and the handler passed
     * to NFCCore.detectM. Only what 0 is handled. The text in obj becomes CardMessage, the Message
     * is passed to TagDetected, and newland devices play the card sound.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                CardMessage = msg.obj.toString();
                
                // Check if callback is set
                if (iNfcNewland != null) {
                    Log.d("PAX_NFC", "Calling TagDetected callback: " + iNfcNewland.getClass().getSimpleName());
                    // The callback receives the Message itself and must read obj during the call,
                    // because the Looper recycles a Message once handleMessage returns.
                    iNfcNewland.TagDetected(msg);
                } else {
                    Log.w("PAX_NFC", "iNfcNewland callback is null! Tag detected but no callback to handle it.");
                }
                
                if (DeviceName.equals("newland")) {
                    if (spi != null)
                        spi.play();
                }
            }
        }
    };

    /**
     * Stops detection without clearing NFC_FLAG_STATUS, so ResumeNFC takes its restart branch. PAX
     * leaves NFCCore open; newland powers the reader off but keeps sdkDevice connected; phones
     * turn reader mode off.
     */
    public void PauseNFC() {
        Log.i("PAX_NFC", "Pausing NFC reading (keeping connection alive)");
        if (DeviceName.equals("PAX") || DeviceName.equals("lephone")) {
            if (RepeadHandler != null && NFC_FLAG_STATUS) {
                RepeadHandler.removeCallbacks(RepeatRunnable);
            }
            if (detectMThread != null) {
                detectMThread.interrupt();
                detectMThread = null;
            }
        } else if (DeviceName.equals("newland")) {
            // For Newland, only pause the reading loop and keep the sdkDevice connected
            Log.d("PAX_NFC", "Pausing Newland NFC reading (keeping sdkDevice connected)");
            
            if (RepeadNewlandHandler != null && NFC_FLAG_STATUS) {
                RepeadNewlandHandler.removeCallbacks(RepeatNewlandRunnable);
            }
            if (detectThreadNewland != null) {
                detectThreadNewland.interrupt();
                detectThreadNewland = null;
            }
            // Only power off the NFC reader module, not the SDK connection
            if (rfCardModule != null) {
                try {
                    rfCardModule.powerOff(0xffff);
                } catch (Exception e) {
                    Log.e("PAX_NFC", "Error powering off NFC: " + e.getMessage());
                }
            }
        } else {
            // Mobile NFC
            try {
                if (MobileNFCHandler != null) {
                    MobileNFCHandler.removeCallbacks(MobileNFCRunnable);
                }
                if (nfcAdapter != null) {
                    nfcAdapter.disableReaderMode((Activity) context);
                }
            } catch (Exception e) {
                Log.e("PAX_NFC", "Error pausing mobile NFC: " + e.getMessage());
            }
        }
    }

    /**
     * The new callback applies to the next message handled; a message already being dispatched
     * still goes to the old one.
     */
    public void setCallback(INfcNewland callback) {
        Log.d("PAX_NFC", "Updating NFC callback to: " + (callback != null ? callback.getClass().getSimpleName() : "null"));
        this.iNfcNewland = callback;
    }

    /**
     * Restarts detection after PauseNFC, or starts it if it never ran. For newland the device
     * connection and module are checked first and rebuilt if they are missing.
     */
    public void ResumeNFC() {
        Log.i("PAX_NFC", "Resuming NFC reading");
        if (DeviceName.equals("PAX") || DeviceName.equals("lephone")) {
            if (NFC_FLAG_STATUS && RepeadHandler != null && RepeatRunnable != null) {
                // If already running, just restart the loop
                RepeadHandler.removeCallbacks(RepeatRunnable);
                RepeadHandler.post(RepeatRunnable);
            } else {
                // If not running, start it
                FirstNFCRun();
            }
        } else if (DeviceName.equals("newland")) {
            // For Newland, check if connection is still alive before resuming
            if (sdkDevice == null) {
                Log.w("PAX_NFC", "sdkDevice is null, reinitializing...");
                // Reconnects the device and gets the module again.
                NewlandNFCInstance();
            } else {
                // Verify connection by checking if rfCardModule is still accessible
                try {
                    // Try to get rfCardModule to verify connection
                    if (rfCardModule == null) {
                        Log.d("PAX_NFC", "rfCardModule is null, reinitializing...");
                        rfCardModule = sdkDevice.getRFCardModule();
                    }
                } catch (Exception e) {
                    // If we can't get rfCardModule, connection might be lost - reinitialize
                    Log.w("PAX_NFC", "Error getting RFCardModule, reinitializing sdkDevice: " + e.getMessage());
                    // A failure to get the module is treated as a lost connection and handled by a
                    // full reinitialisation.
                    NewlandNFCInstance();
                }
            }
            
            if (NFC_FLAG_STATUS && RepeadNewlandHandler != null && RepeatNewlandRunnable != null) {
                // If already running, just restart the loop
                Log.d("PAX_NFC", "Restarting Newland NFC reading loop");
                RepeadNewlandHandler.removeCallbacks(RepeatNewlandRunnable);
                RepeadNewlandHandler.post(RepeatNewlandRunnable);
            } else {
                // If not running, start it
                FirstNFCRun();
            }
        } else {
            // Mobile NFC
            if (NFC_FLAG_STATUS) {
                // A paused phone has reader mode off, so it is enabled again after 2 s. A phone
                // that never started goes through FirstNFCRun, which sets the flag first.
                NFCMobileLunch();
            } else {
                FirstNFCRun();
            }
        }
    }

    /**
     * One detection attempt per polling cycle. It checks the DAL and NFCCore, then passes the
     * result handler, the polling handler and its runnable, the key type, block 4 and the key to
     * NFCCore.detectM. A missing native library also stops the polling loop from this thread.
     */
    class DetectMThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Check if idal is initialized
                if (idal == null || piccType == null) {
                    Log.w("PAX_NFC", "DetectMThread: idal or piccType is null, skipping detection");
                    return;
                }
                
                NFCCore nfcCore = NFCCore.getInstance(piccType);
                if (nfcCore == null) {
                    Log.e("PAX_NFC", "DetectMThread: NFCCore.getInstance returned null");
                    return;
                }
                
                // Block number refers to which block is read after finding the card.
                // Block 4 is read after authenticating with key type A and the key "FF FF FF FF FF FF"
                int blockNum = 4;
                Log.d("PAX_NFC", "Starting detectM with blockNum: " + blockNum);
                // Locale.ENGLISH keeps the uppercasing independent of the device locale; the hex
                // key is then packed with right padding.
                nfcCore.detectM(handler, RepeadHandler, RepeatRunnable, m1KeyType, blockNum, Convert.getInstance().strToBcd("FFFFFFFFFFFF".toUpperCase(Locale.ENGLISH), Convert.EPaddingPosition.PADDING_RIGHT));
                Log.d("PAX_NFC", "detectM called successfully");
            } catch (UnsatisfiedLinkError e) {
                Log.e("PAX_NFC", "Native library error in DetectMThread: " + e.getMessage());
                e.printStackTrace();
                // Stop the repeater if library is missing
                if (RepeadHandler != null && RepeatRunnable != null) {
                    RepeadHandler.removeCallbacks(RepeatRunnable);
                }
            } catch (Exception e) {
                Log.e("PAX_NFC", "Error in DetectMThread: " + e.getMessage());
                e.printStackTrace();
                Log.e("PAX_NFC", "Exception type: " + e.getClass().getName());
                if (e.getCause() != null) {
                    Log.e("PAX_NFC", "Cause: " + e.getCause().getMessage());
                }
            }
        }
    }

    /**
     * Runs PowerOn off the main thread, because powerOn can block for up to 60 seconds waiting for
     * a card.
     */
    class DetectThreadNewland extends Thread {
        @Override
        public void run() {
            super.run();
            PowerOn(handler);
        }
    }
    
    /**
     * Creates and connects the SDK device if there is none. Otherwise it checks the existing one
     * by fetching the RF module, and reconnects if that throws. It then makes sure the module is
     * obtained and loads the sound player once. Every exception is logged and swallowed, so
     * callers must test sdkDevice and rfCardModule afterwards.
     */
    private void NewlandNFCInstance() {
        try {
            // Create or reuse sdkDevice instance
            if (sdkDevice == null) {
                Log.d("PAX_NFC", "Creating new SDKDevice instance");
                sdkDevice = SDKDevice.getInstance(context, "");
                // Both connect branches enable the SDK thread pool before calling connectDevice.
                SDKExecutors.setThreadPoolRunning(true);
                sdkDevice.connectDevice();
                Log.d("PAX_NFC", "SDKDevice connected successfully");
            } else {
                // Connection exists, verify it's still alive
                try {
                    if (rfCardModule == null) {
                        rfCardModule = sdkDevice.getRFCardModule();
                        Log.d("PAX_NFC", "RFCardModule retrieved, connection verified");
                    }
                } catch (Exception e) {
                    // Connection might be lost, reconnect if needed
                    Log.w("PAX_NFC", "Connection might be lost, reconnecting...");
                    sdkDevice = SDKDevice.getInstance(context, "");
                    SDKExecutors.setThreadPoolRunning(true);
                    sdkDevice.connectDevice();
                    // The stale module is cleared so the block below fetches it from the new
                    // connection.
                    rfCardModule = null; // Reset to force recreation
                    Log.d("PAX_NFC", "SDKDevice reconnected");
                }
            }
            
            // Initialize rfCardModule if needed
            if (rfCardModule == null && sdkDevice != null) {
                try {
                    rfCardModule = sdkDevice.getRFCardModule();
                    Log.d("PAX_NFC", "RFCardModule initialized");
                } catch (Exception e) {
                    Log.e("PAX_NFC", "Error getting RFCardModule: " + e.getMessage());
                }
            }
            
            // Initialize sound player
            if (spi == null) {
                // Loaded once and reused until StopPaxAndNewlandNFC releases it.
                spi = SoundPoolImpl.getInstance();
                spi.initLoad(context);
            }
        } catch (Exception e) {
            Log.e("PAX_NFC", "Error in NewlandNFCInstance: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Suspends newland polling during a payment. NFC_FLAG_STATUS stays true and the current
     * detection thread is not interrupted; turnNFCNewlandOnForPaymentEnd is the matching call.
     */
    public void turnNFCNewlandOffForPaymenStart() {
        // stop repeat and power off the reader
        if (RepeadNewlandHandler != null) {
            RepeadNewlandHandler.removeCallbacks(RepeatNewlandRunnable);
        }
        // This is skipped if the module was never obtained, and, unlike the other power-off calls,
        // it is not wrapped in a try.
        if (rfCardModule != null) {
            rfCardModule.powerOff(0xffff);
        }
    }

    /**
     * Replaces both loop fields with a new handler and runnable and starts polling after 2000 ms.
     * It removes nothing from the previous handler, so call it after
     * turnNFCNewlandOffForPaymenStart has cancelled the old loop. Unlike the FirstNFCRun loop,
     * each cycle here only replaces the detection thread without checking the device or module.
     */
    public void turnNFCNewlandOnForPaymentEnd() {
        RepeadNewlandHandler = new Handler(Looper.getMainLooper());
        RepeatNewlandRunnable = new Runnable() {
            @Override
            public void run() {
                if (detectThreadNewland != null) {
                    detectThreadNewland.interrupt();
                    detectThreadNewland = null;
                }
                detectThreadNewland = new DetectThreadNewland();
                detectThreadNewland.start();
                RepeadNewlandHandler.postDelayed(this, 2000);
            }
        };
        RepeadNewlandHandler.postDelayed(RepeatNewlandRunnable, 2000);
    }

    /**
     * Runs on a detection thread and always fetches the RF module from sdkDevice again. It powers
     * the reader on for types A, B and M1 with a 60-second wait. With no result or no card type it
     * returns quietly. With a serial number it converts the bytes to text, sends it as a what-0
     * message to the given handler and plays the sound.
     */
    void PowerOn(Handler handler) {
        // Ensure rfCardModule is initialized before use
        if (sdkDevice == null) {
            Log.w("PAX_NFC", "sdkDevice is null in PowerOn, reinitializing...");
            // If reinitialisation fails, sdkDevice is still null; the call below then throws, and
            // the catch returns without reading.
            NewlandNFCInstance();
        }
        try {
            rfCardModule = sdkDevice.getRFCardModule();
            if (rfCardModule == null) {
                Log.e("PAX_NFC", "rfCardModule is null after getRFCardModule()");
                return;
            }
        } catch (Exception e) {
            Log.e("PAX_NFC", "Error getting RFCardModule: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        
        String[] cardTypeNames = {context.getResources().getString(R.string.msg_A_card), context.getResources().getString(R.string.msg_B_card), context.getResources().getString(R.string.msg_M1_card)};
        try {
            List<RFCardType> rfCardTypes = new ArrayList<>();
            rfCardTypes.add(RFCardType.ACARD);
            rfCardTypes.add(RFCardType.BCARD);
            rfCardTypes.add(RFCardType.M1CARD);
            // Blocks until a card of one of the three types answers or 60 seconds pass.
            RFResult rfResult = rfCardModule.powerOn(rfCardTypes.toArray(new RFCardType[rfCardTypes.size()]), 60, TimeUnit.SECONDS);
            if (rfResult == null || rfResult.getQpCardType() == null) {
                return;
            }
            if (rfResult.getCardSerialNo() != null) {
                // Use Handler like PAX does to ensure TagDetected is called
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = Convert.getInstance().bcdToStr(rfResult.getCardSerialNo());
                handler.sendMessage(msg);
                spi.play();
            }
            rfResult.getATQA();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
