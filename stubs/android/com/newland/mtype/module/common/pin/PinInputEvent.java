// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEvent;

public class PinInputEvent implements DeviceEvent {

    public PinInputEvent() {
    }

    public PinInputEvent(NotifyStep notifyStep) {
    }

    public PinInputEvent(Exception exception) {
    }

    public PinInputEvent(int pinLength, byte[] pinBlock, byte[] ksn) {
    }

    public enum NotifyStep {
        ENTER, BACKSPACE, CLEAR
    }
}
