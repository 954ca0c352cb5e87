// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.module.common.pin.WorkingKey;

public interface K21Swiper extends Swiper {

    SwipResult calculateTrackData(String trackData, String cardNo, WorkingKey wk, MSDAlgorithm encryptAlgorithm);
}
