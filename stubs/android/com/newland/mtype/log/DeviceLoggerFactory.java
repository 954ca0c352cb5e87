// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.log;

public class DeviceLoggerFactory {

    public static DeviceLogger getLogger(Class<?> type) {
        return getLogger(type.getSimpleName());
    }

    public static DeviceLogger getLogger(String tag) {
        return new DeviceLogger(tag);
    }
}
