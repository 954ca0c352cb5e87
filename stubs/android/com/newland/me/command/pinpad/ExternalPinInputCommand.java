// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.pinpad;

import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandResponse;

public class ExternalPinInputCommand extends PinInputRequest {

    public ExternalPinInputCommand(WorkingKey workingKey, KeyManageType keyManageType,
                                   AccountInputType accountInputType, String pan, int pinKeyIndex, byte[] inputData,
                                   boolean confirmEvent, int timeout, int macKeyIndex) {
    }

    public interface Notification extends CommandResponse {
    }

    public interface Result extends CommandResponse {
        int getReturnCode();

        int getPinLength();

        byte[] getPinBlock();
    }
}
