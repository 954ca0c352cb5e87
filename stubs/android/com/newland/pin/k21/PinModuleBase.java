// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.pin.k21;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

import java.util.concurrent.TimeUnit;

public abstract class PinModuleBase extends AbstractModule {
    private final AbstractDevice owner;
    protected DeviceCommand currentCommand;

    protected PinModuleBase(AbstractDevice owner) {
        super(owner);
        this.owner = owner;
    }

    protected Device getOwner() {
        return owner;
    }

    protected DeviceResponse executeTimed(DeviceCommand command, long timeout, TimeUnit unit) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    protected void executeAsync(DeviceCommand command, long timeout, TimeUnit unit, DeviceEventListener<?> listener,
                                CommandInvoker.EventBuilder builder) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    protected DeviceResponse parseResponse(DeviceResponse response) {
        return response;
    }

    public byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] dataIn, byte[] checkValue, int checkLen) {
        throw new DeviceRTException(-1, "no Newland device here");
    }

    public LoadPKResultCode loadPublicKey(LoadPKType type, int index, String date, byte[] rid, byte[] modeIndex, byte[] data,
                                          byte[] checkValue) {
        throw new DeviceRTException(-1, "no Newland device here");
    }
}
