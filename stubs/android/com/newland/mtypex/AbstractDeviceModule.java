// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex;

import com.newland.me.command.pinpad.SerialPortConfig;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.DeviceCommand;

import java.util.concurrent.TimeUnit;

public abstract class AbstractDeviceModule {

    protected AbstractDeviceModule(DeviceConnection connection) {
    }

    protected CommandResponse execute(DeviceCommand command) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    protected CommandResponse execute(DeviceCommand command, long timeout, TimeUnit unit) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    protected void invokeAsync(DeviceCommand command, long timeout, TimeUnit unit, DeviceEventListener<?> listener,
                               AsyncCall.EventFactory factory) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    protected CommandResponse checkResponse(CommandResponse response) {
        return response;
    }

    protected void configureSerialPort(SerialPortConfig config) {
        throw new DeviceRTException(-1, "no Newland device here");
    }
}
