// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.pin;

public class K21PininutEvent extends PinInputEvent {

    public K21PininutEvent() {
    }

    public K21PininutEvent(NotifyStep notifyStep) {
        super(notifyStep);
    }

    public K21PininutEvent(Exception exception) {
        super(exception);
    }

    public K21PininutEvent(int pinLength, byte[] pinBlock, byte[] ksn) {
        super(pinLength, pinBlock, ksn);
    }

    public K21PininutEvent(PinState pinState, int pinLength, byte[] pinBlock, byte[] ksn) {
        super(pinLength, pinBlock, ksn);
    }

    public enum PinState {
        SWIPCARD, ICCARD
    }
}
