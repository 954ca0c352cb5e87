// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.externalPin;

import com.newland.mtype.module.common.pin.AccountInputType;

import java.util.List;

public class PinpadExtParams {
    private final AccountInputType acctInputType;
    private final int inputMinLen;
    private final int inputMaxLen;

    public PinpadExtParams(AccountInputType acctInputType, int inputMinLen, int inputMaxLen) {
        this.acctInputType = acctInputType;
        this.inputMinLen = inputMinLen;
        this.inputMaxLen = inputMaxLen;
    }

    public AccountInputType getAcctInputType() {
        return acctInputType;
    }

    public int getInputMinLen() {
        return inputMinLen;
    }

    public int getInputMaxLen() {
        return inputMaxLen;
    }

    // no tip text is set through the members the SDK files use
    public List<String> getTipMSG() {
        return null;
    }
}
