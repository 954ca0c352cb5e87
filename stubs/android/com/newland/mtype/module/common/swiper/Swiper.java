// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.pin.WorkingKey;

public interface Swiper extends Module {

    SwipResult readEncryptResult(SwiperReadModel[] readModels, WorkingKey wk, MSDAlgorithm encryptAlgorithm);

    SwipResult readEncryptResult(SwiperReadModel[] readModels, WorkingKey wk, byte[] publicKeyHolder, MSDAlgorithm hashAlgorithm);

    SwipResult readPlainResult(SwiperReadModel[] readModels);
}
