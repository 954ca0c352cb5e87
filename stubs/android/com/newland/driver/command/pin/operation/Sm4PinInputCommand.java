// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.pin.operation;

import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class Sm4PinInputCommand implements DeviceCommand {

    public Sm4PinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType,
                              String pan, int keyIndex, byte[] params, PinConfirmType confirmType, String text,
                              int timeout, KeySoundParams keySoundParams, PeripheralMonitor[] monitors,
                              byte[] disableKeys, int mode) {
    }

    public interface Notification extends DeviceResponse {
        int getKeyCode();
    }

    public interface Result extends DeviceResponse {
        int getReturnCode();

        int getPinLength();

        byte[] getPinBlock();

        byte[] getKsn();
    }
}
