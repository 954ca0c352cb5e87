// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me;

import com.newland.mtype.module.common.swiper.MSDAlgorithm;

public class SupportMSDAlgorithm {

    // the device lists the algorithms it supports; there is none here
    public static MSDAlgorithm getMSDAlgorithm(String name) {
        return null;
    }
}
