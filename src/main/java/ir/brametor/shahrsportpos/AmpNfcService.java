package ir.brametor.shahrsportpos;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMifareCardReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The AMP terminal's card reader as a bound service. On an AMP device it polls the terminal's
 * Mifare reader while bound and sends each card's serial number to the app's own receivers as the
 * SET_RFID_EVENT broadcast (extra cardId). On other makers the screens poll the reader themselves,
 * so it reads nothing. Screens that take the cards set handleRollCall to false while bound.
 */
public class AmpNfcService extends Service {
    private static final Pattern SERIAL = Pattern.compile("mSerialNum=\\s*([a-fA-F0-9]+)");
    private static volatile boolean handleRollCall = true;
    private final IBinder binder = new LocalBinder();
    /**
     * volatile because onBind and onDestroy write it while the polling thread reads it.
     */
    private volatile boolean running;

    public class LocalBinder extends Binder {
        public AmpNfcService getService() {
            return AmpNfcService.this;
        }
    }

    public static void setHandleRollCall(boolean handle) {
        handleRollCall = handle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The running check keeps a repeated bind from starting a second polling thread. On other
        // makers it stays false and nothing polls.
        if (!running && "AMP".equals(Build.MANUFACTURER)) {
            running = true;
            new Thread(this::pollReader, "AmpNfcService").start();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // The loop stops at its next check, after it finishes the pass already under way.
        running = false;
        super.onDestroy();
    }

    private void pollReader() {
        PosMifareCardReader reader = POICardManager.getDefault(this).getMifareCardReader();
        while (running) {
            reader.open();
            // Only a detect result of 0 goes on to read a card.
            if (reader.detect() == 0) {
                PosCardReaderInfo info = reader.getCardReaderInfo();
                // The serial is the hex digits after "mSerialNum=" in the reader info's text. With
                // no info or no match, nothing is sent.
                Matcher matcher = info == null ? null : SERIAL.matcher(info.toString());
                if (matcher != null && matcher.find()) {
                    Intent intent = new Intent("SET_RFID_EVENT");
                    // The package is set so the broadcast reaches only this app's receivers.
                    intent.setPackage(getPackageName());
                    intent.putExtra("cardId", matcher.group(1));
                    sendBroadcast(intent);
                }
                reader.removeCard();
            }
            reader.close();
        }
    }
}
