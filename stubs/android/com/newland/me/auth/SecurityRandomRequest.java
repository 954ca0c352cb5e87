// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.auth;

import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class SecurityRandomRequest implements DeviceCommand {

    public interface SecurityRandomResponse extends DeviceResponse {
        byte[] getRandom();
    }
}
