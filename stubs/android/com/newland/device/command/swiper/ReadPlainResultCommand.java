// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.swiper;

import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class ReadPlainResultCommand implements DeviceCommand {

    public ReadPlainResultCommand(SwiperReadModel[] readModels) {
    }

    public interface ReadPlainResultResponse extends DeviceResponse {
        SwipResultType getResultType();

        String getAccount();

        SwiperReadModel[] getReadModels();

        byte[] getFirstTrackData();

        byte[] getSecondTrackData();

        byte[] getThirdTrackData();

        String getValidDate();

        String getServiceCode();
    }
}
