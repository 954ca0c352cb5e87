// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pinpad;

import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.DeviceCommand;

public class EncryptRequest implements DeviceCommand {

    public EncryptRequest(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] iv, int schedule) {
    }

    public interface EncryptResponse extends CommandResponse {
        byte[] getResult();
    }

    public interface Response extends CommandResponse {
        byte[] getEncryptData();
    }
}
