// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.swiper;

import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class CalculateTrackDataCommand implements DeviceCommand {

    public CalculateTrackDataCommand(String trackData, String cardNo, WorkingKey wk, MSDAlgorithm algorithm) {
    }

    public interface CalculateTrackDataResponse extends DeviceResponse {
        SwipResultType getResultType();

        byte[] getTrackData();

        byte[] getKsn();

        byte[] getExtInfo();
    }
}
