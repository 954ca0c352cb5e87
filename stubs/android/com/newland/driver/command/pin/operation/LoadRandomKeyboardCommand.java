// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.pin.operation;

import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class LoadRandomKeyboardCommand implements DeviceCommand {

    public LoadRandomKeyboardCommand(KeyboardRandom keyboard) {
    }

    public interface Response extends DeviceResponse {
        byte[] getResult();
    }
}
