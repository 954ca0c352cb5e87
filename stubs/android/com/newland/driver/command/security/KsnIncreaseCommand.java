// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.security;

import com.newland.mtypex.command.DeviceCommand;

public class KsnIncreaseCommand implements DeviceCommand {

    public KsnIncreaseCommand(int index) {
    }
}
