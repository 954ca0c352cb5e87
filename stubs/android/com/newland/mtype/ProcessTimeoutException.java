// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype;

public class ProcessTimeoutException extends RuntimeException {

    public ProcessTimeoutException(String message) {
        super(message);
    }
}
