// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.security;

public class AuthenticationResult {

    public AuthenticationResult(ResultCode resultCode, byte[] resultData) {
    }

    public AuthenticationResult(ResultCode resultCode, byte[] resultData, byte[] checkValue) {
    }

    public enum ResultCode {
        FAILED
    }
}
