// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex;

import com.newland.mtype.DeviceRTException;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public abstract class AbstractModule {

    protected AbstractModule(ModuleManager manager) {
    }

    protected AbstractModule(AbstractDevice device) {
    }

    protected AbstractModule(DeviceApi api) {
    }

    protected DeviceResponse execute(DeviceCommand command) {
        throw new DeviceRTException(-1, "no Newland device here");
    }
}
