// Stand-in for the Newland demo's card-read beep (nfc.device.utils.SoundPoolImpl), which can't be
// had: a short tone.
package nfc.device.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class SoundPoolImpl {
    private static final SoundPoolImpl INSTANCE = new SoundPoolImpl();
    private ToneGenerator tone;

    public static SoundPoolImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void initLoad(Context context) {
        if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
    }

    public synchronized void play() {
        if (tone != null) tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public synchronized void release() {
        if (tone != null) tone.release();
        tone = null;
    }
}
