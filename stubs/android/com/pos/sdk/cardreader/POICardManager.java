// Stand-in for the Mellat/AMP terminal SDK's card manager (com.pos.sdk.cardreader), which can't be
// had: it hands out the device's one Mifare reader.
package com.pos.sdk.cardreader;

import android.content.Context;

public class POICardManager {
    private static POICardManager instance;
    private final PosMifareCardReader mifareReader = new PosMifareCardReader();

    public static synchronized POICardManager getDefault(Context context) {
        if (instance == null) instance = new POICardManager();
        return instance;
    }

    public PosMifareCardReader getMifareCardReader() {
        return mifareReader;
    }
}
