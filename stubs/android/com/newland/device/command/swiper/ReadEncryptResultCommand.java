// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.swiper;

import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class ReadEncryptResultCommand implements DeviceCommand {

    public ReadEncryptResultCommand(SwiperReadModel[] readModels, WorkingKey wk, byte[] publicKeyHolder,
                                    MSDAlgorithm algorithm) {
    }

    public interface ReadEncryptResultResponse extends DeviceResponse {
        SwipResultType getResultType();

        String getAccount();

        SwiperReadModel[] getReadModels();

        byte[] getFirstTrackData();

        byte[] getSecondTrackData();

        byte[] getThirdTrackData();

        String getValidDate();

        String getServiceCode();

        byte[] getKsn();

        byte[] getExtInfo();
    }
}
