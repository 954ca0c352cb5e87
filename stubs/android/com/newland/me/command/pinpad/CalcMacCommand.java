// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pinpad;

import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.DeviceCommand;

public class CalcMacCommand implements DeviceCommand {

    public CalcMacCommand(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] input, int mode) {
    }

    public interface CalcMacResponse extends CommandResponse {
        byte[] getMac();
    }
}
