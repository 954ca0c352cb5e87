// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.security;

import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class LoadMainKeyCommand implements DeviceCommand {

    public LoadMainKeyCommand(KekUsingType kekUsingType, int index, byte[] data, byte[] checkValue, int checkLen,
                              byte[] extra) {
    }

    public interface Response extends DeviceResponse {
        String getAnswerCode();

        byte[] getCheckValue();
    }
}
