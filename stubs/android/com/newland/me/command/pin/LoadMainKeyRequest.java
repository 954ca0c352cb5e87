// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pin;

import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.DeviceCommand;

public class LoadMainKeyRequest implements DeviceCommand {

    public LoadMainKeyRequest(int mainKeyIndex, byte[] mainKey) {
    }

    public interface LoadMainKeyResponse extends CommandResponse {
        String getAnswerCode();

        byte[] getCheckValue();
    }
}
