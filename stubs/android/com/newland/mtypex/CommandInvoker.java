// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.response.DeviceResponse;

public class CommandInvoker {

    public interface EventBuilder {
        DeviceEvent build(DeviceResponse response);
    }
}
