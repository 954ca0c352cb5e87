package ir.brametor.shahrsportpos.Helpers.MultiZK;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ir.brametor.shahrsportpos.Enums.ToastType;

/**
 * The progress of a terminal enrolment, for the screen that asked for it: events that only update
 * the message, then one ended event with the result.
 */
public class AttendanceEventRepository {

    public static class AlertEvent {
        public final boolean isEnded;
        public final String msg;
        public final ToastType type;

        AlertEvent(boolean isEnded, String msg, ToastType type) {
            this.isEnded = isEnded;
            this.msg = msg;
            this.type = type;
        }
    }

    /**
     * Not final, because getAlertEvent swaps in a new instance after an ended event.
     */
    private static MutableLiveData<AlertEvent> alertEvent = new MutableLiveData<>();

    /**
     * Shared while an enrolment runs; once one has ended, the next observer gets a new stream, so
     * it is not handed the last run's result.
     */
    public static synchronized LiveData<AlertEvent> getAlertEvent() {
        AlertEvent last = alertEvent.getValue();
        // Observers of the old instance get nothing more. A queued post writes to whichever
        // instance is current when its message runs.
        if (last != null && last.isEnded) alertEvent = new MutableLiveData<>();
        return alertEvent;
    }

    /** From any thread; every event reaches the screen, in order. */
    static void post(boolean isEnded, String msg, ToastType type) {
        // setValue runs on the main thread. Each event gets its own message, so none are coalesced
        // the way pending postValue calls are.
        new Handler(Looper.getMainLooper()).post(() -> alertEvent.setValue(new AlertEvent(isEnded, msg, type)));
    }
}
