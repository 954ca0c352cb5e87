// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.CommandResponse;

public class AsyncCall {

    public interface EventFactory {
        DeviceEvent createEvent(CommandResponse response);
    }
}
