// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.sdk.module.font;

import android.content.Context;

public class FontUtils {

    // the font tables come with the device
    public byte[] getDotMatrix(Context context, String text) {
        throw new UnsupportedOperationException("no Newland font library here");
    }
}
