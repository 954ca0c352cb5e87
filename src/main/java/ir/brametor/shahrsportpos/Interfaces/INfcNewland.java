/*
 * Callback receiving an Android Message when a tag detection is reported.
 */
package ir.brametor.shahrsportpos.Interfaces;

import android.os.Message;

public interface INfcNewland {
    void TagDetected(Message msg);
}
