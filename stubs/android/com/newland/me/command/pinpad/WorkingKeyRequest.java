// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pinpad;

import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.DeviceCommand;

public class WorkingKeyRequest implements DeviceCommand {

    public WorkingKeyRequest(WorkingKeyType type, int keyIndex, int desIndex, byte[] data) {
    }

    public interface WorkingKeyResponse extends CommandResponse {
        String getAnswerCode();

        byte[] getCheckValue();
    }
}
