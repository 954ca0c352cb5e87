// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.pin.operation;

import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.DeviceCommand;

public class KeyDeleteRequests {

    public static DeviceCommand indexKeyDeletion() {
        return new DeviceCommand() {
        };
    }

    public static DeviceCommand mainKeyDeletion(int index, boolean sm4Key) {
        return new DeviceCommand() {
        };
    }

    public static DeviceCommand workingKeyDeletion(WorkingKeyType type, int index) {
        return new DeviceCommand() {
        };
    }
}
