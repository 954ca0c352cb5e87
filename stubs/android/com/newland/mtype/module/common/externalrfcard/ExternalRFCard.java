// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.externalrfcard;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;

public interface ExternalRFCard extends Module {

    void authenticateByExtendKey(RFKeyMode keyMode, byte[] key, int blockNum, byte[] oldKey);

    void authenticateByLoadedKey(RFKeyMode keyMode, byte[] key, int blockNum);

    byte[] communicate(byte[] cardCommand);

    void decrementOperation(int blockNumber, byte[] value);

    byte[] getCardATS();

    byte[] getVersion();

    void incrementOperation(int blockNumber, byte[] value);

    boolean isRfcardExist();

    void loadKey(RFKeyMode keyMode, int blockNum);

    boolean pinPadPortInit(BaudrateType baudrate, DataBitType dataBit, OddEvenCheckType oddCheck, StopBitType stopBit);

    boolean powerOff();

    RFResult powerOn(RFCardType[] types, byte[] timeout);

    boolean powerOn(byte[] timeout);

    byte[] readDataBlock(int blockNum);

    void reset();

    void setPinpadType(ExternalPinpadType type, int portType);

    void storeKey(RFKeyMode keyMode, int blockNum, byte[] key);

    void writeDataBlock(int blockNum, byte[] data);
}
