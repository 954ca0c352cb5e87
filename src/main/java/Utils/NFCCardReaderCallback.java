package Utils;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import java.util.Locale;

/**
 * Reader-mode callback for phones' own NFC: hands each tag's id, as hex, to the reader that
 * enabled reader mode.
 */
public class NFCCardReaderCallback implements NfcAdapter.ReaderCallback {
    private final RunPaxAndNewlandNFC reader;

    public NFCCardReaderCallback(RunPaxAndNewlandNFC reader) {
        this.reader = reader;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        StringBuilder hex = new StringBuilder();
        // Upper-case hex, unlike byteArr2HexStr. Locale.ENGLISH keeps the digits ASCII whatever
        // the device language is.
        for (byte b : tag.getId()) hex.append(String.format(Locale.ENGLISH, "%02X", b));
        // Reader mode calls this off the main thread.
        reader.displayTagId(hex.toString());
    }
}
