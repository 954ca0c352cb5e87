// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex;

import com.newland.mtype.DeviceRTException;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

import java.util.concurrent.TimeUnit;

public abstract class BaseModule {

    protected BaseModule(BaseDevice device) {
    }

    protected <T extends DeviceResponse> T execute(DeviceCommand command) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    protected <T extends DeviceResponse> T executeWithTimeout(DeviceCommand command, long timeout, TimeUnit unit) {
        throw new DeviceRTException(-1, "no Newland device here");
    }
}
