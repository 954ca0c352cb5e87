// Stand-in for the PAX demo's contactless reader helper (Pax.NFCCore), which can't be had. A card
// is on the reader once the caller (a test, or the start run) places it with placeCard (null takes
// it away); detectM reports its serial number to the result handler as a what == 0 message.
package Pax;

import android.os.Handler;
import android.os.Message;

import com.pax.dal.entity.EM1KeyType;
import com.pax.dal.entity.EPiccType;

public class NFCCore {
    private static NFCCore instance;
    private static volatile String card;
    private boolean opened;

    public static synchronized NFCCore getInstance(EPiccType type) {
        if (instance == null) instance = new NFCCore();
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public static void placeCard(String serialHex) {
        card = serialHex;
    }

    public synchronized void open() {
        opened = true;
    }

    public synchronized void close() {
        opened = false;
    }

    /** Looks for a Mifare card once; the repeat loop is the caller's. */
    public void detectM(Handler resultHandler, Handler repeatHandler, Runnable repeatRunnable,
                        EM1KeyType keyType, int blockNum, byte[] key) {
        String found = card;
        synchronized (this) {
            if (!opened || found == null) return;
        }
        resultHandler.sendMessage(Message.obtain(resultHandler, 0, found));
    }
}
