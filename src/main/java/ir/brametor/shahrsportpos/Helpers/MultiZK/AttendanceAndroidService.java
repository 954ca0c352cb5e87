package ir.brametor.shahrsportpos.Helpers.MultiZK;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service that runs the attendance terminals. So far only its local binding is here (what
 * SettingActivity uses); the terminals come with the attendance work.
 */
public class AttendanceAndroidService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public AttendanceAndroidService getService() {
            return AttendanceAndroidService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
