// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.security;

import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class DesTlkLoadCommand implements DeviceCommand {

    public DesTlkLoadCommand(int index, int keyLength) {
    }

    public interface Response extends DeviceResponse {
    }
}
