// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.security;

import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class EncryptDataCommand implements DeviceCommand {

    public EncryptDataCommand(WorkingKey workingKey, byte algorithm, byte[] data, byte[] random) {
    }

    public interface Response extends DeviceResponse {
        String getAnswerCode();

        byte[] getEncryptedData();

        byte[] getKsn();
    }
}
