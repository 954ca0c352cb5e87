// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.module.pinpad;

import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.StopBitType;

public class PinpadPortCommand {

    public PinpadPortCommand(int portType, ExternalPinpadType pinpadType, BaudrateType baudrate, DataBitType dataBit,
                             OddEvenCheckType oddEvenCheck, StopBitType stopBit) {
    }
}
