// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pinpad;

import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.DeviceCommand;

public class TransmissionRequest implements DeviceCommand {

    public TransmissionRequest(int maxOutLen, int timeoutMillis, byte[] data) {
    }

    public interface Response extends CommandResponse {
        int getCode();

        byte[] getData();
    }
}
