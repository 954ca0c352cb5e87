// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package android.newland.os;

import android.os.Build;

// The Newland build properties; this host has no Newland hardware, so they are empty.
public class NlBuild {

    public static class VERSION {
        public static final String MODEL = Build.MODEL;
        public static final String NL_HARDWARE_CONFIG = "";
        public static final String TOUCHSCREEN_RESOLUTION = "";
    }
}
