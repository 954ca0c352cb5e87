// Stand-in for the Mellat/AMP terminal SDK's card information (com.pos.sdk.cardreader), which
// can't be had: the app reads the serial number from its text form ("mSerialNum=<hex>").
package com.pos.sdk.cardreader;

public class PosCardReaderInfo {
    private final String mSerialNum;

    PosCardReaderInfo(String serialNum) {
        mSerialNum = serialNum;
    }

    @Override
    public String toString() {
        return "PosCardReaderInfo{mCardType=MIFARE, mSerialNum=" + mSerialNum + "}";
    }
}
