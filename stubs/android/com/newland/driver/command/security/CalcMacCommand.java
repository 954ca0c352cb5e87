// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.security;

import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class CalcMacCommand implements DeviceCommand {

    public CalcMacCommand(MacAlgorithm macAlgorithm, KeyManageType keyType, WorkingKey workingKey, byte[] data,
                          byte[] random) {
    }

    public interface Response extends DeviceResponse {
        String getAnswerCode();

        MacResult getMacResult();
    }
}
