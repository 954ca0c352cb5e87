// Stand-in for the PAX NeptuneLite entry point (com.pax.neptunelite.api), which can't be had: it
// hands out the device access layer.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();
    private final IDAL dal = new IDAL() {
    };

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) {
        return context == null ? null : dal;
    }
}
