// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pin;

import com.newland.me.command.pinpad.PinInputRequest;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandResponse;

public class PinInputCommand extends PinInputRequest {

    public PinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType,
                           String pan, int keyLen, byte[] extendedFactor, boolean showTip, int timeout,
                           int timeoutFlag) {
    }

    public interface KeyNotification extends CommandResponse {
        int getKeyCode();
    }

    public interface PinInputResult extends CommandResponse {
        int getReturnCode();

        int getPinLength();

        byte[] getPinBlock();
    }
}
