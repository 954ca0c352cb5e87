// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype;

public class DeviceInvokeException extends RuntimeException {

    public DeviceInvokeException(String message) {
        super(message);
    }
}
