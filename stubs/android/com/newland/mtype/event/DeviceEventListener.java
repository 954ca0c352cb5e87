// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {

    void onEvent(T event, Handler handler);
}
