// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.pin.operation;

import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class LoadWorkingKeyCommand implements DeviceCommand {

    public LoadWorkingKeyCommand(KeyWorkingMode mode, WorkingKeyType type, int algorithm, int keyIndex, byte[] key,
                                 byte[] checkValue) {
    }

    public LoadWorkingKeyCommand(KeyWorkingMode mode, WorkingKeyType type, int algorithm, int keyIndex, byte[] key,
                                 byte[] checkValue, byte[] realCheckValue) {
    }

    public interface Response extends DeviceResponse {
        String getAnswerCode();

        byte[] getCheckValue();
    }
}
