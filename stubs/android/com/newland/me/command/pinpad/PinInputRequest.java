// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pinpad;

import com.newland.mtypex.command.DeviceCommand;

public abstract class PinInputRequest implements DeviceCommand {

    // nothing was sent to a pinpad here, so there is nothing to cancel
    public void cancel() {
    }
}
