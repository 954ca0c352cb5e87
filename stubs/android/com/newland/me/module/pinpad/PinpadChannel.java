// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.module.pinpad;

import android.content.Context;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtypex.DeviceApi;
import com.newland.mtypex.DeviceConnection;

// The serial link to an external pinpad and its frame formats. No pinpad is attached here, so every
// exchange fails; the calls that only end or reset an exchange have nothing to do.
public class PinpadChannel {
    private ExternalPinpadType pinpadType;
    private int portType;

    public static PinpadChannel getInstance(DeviceConnection connection, Context context) {
        return new PinpadChannel();
    }

    public static PinpadChannel getInstance(DeviceApi api, Context context) {
        return new PinpadChannel();
    }

    public void setPinpadType(ExternalPinpadType pinpadType) {
        this.pinpadType = pinpadType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    public byte[] sendCommand(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] sendCommand(byte[] data, int timeout) {
        throw noPinpad();
    }

    public byte[] sendFramedCommand(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] sendPackage(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] sendRequest(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] executeCommand(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] request(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] transceive(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] transceive(byte[] data, int timeout) {
        throw noPinpad();
    }

    public byte[] transmit(byte[] header, byte[] body, int timeout, boolean ack) {
        throw noPinpad();
    }

    public byte[] transmit(byte[] data, int timeout) {
        throw noPinpad();
    }

    public byte[] exchange(byte[] data, int timeout) {
        throw noPinpad();
    }

    public byte[] receive(byte[] data, int timeout) {
        throw noPinpad();
    }

    public byte[] sendData(byte[] data, int timeout) {
        throw noPinpad();
    }

    public void acknowledge() {
        throw noPinpad();
    }

    public void sendAck() {
        throw noPinpad();
    }

    public boolean connect(PinpadPortCommand command, boolean reconnect) {
        throw noPinpad();
    }

    public boolean initPort(PinpadPortCommand command, boolean reconnect) {
        throw noPinpad();
    }

    public String getVersion() {
        throw noPinpad();
    }

    public String readVersion() {
        throw noPinpad();
    }

    public byte[] desDecrypt(byte[] data) {
        throw noPinpad();
    }

    public byte[] sm4Decrypt(byte[] data) {
        throw noPinpad();
    }

    public byte[] padData(byte[] data) {
        throw noPinpad();
    }

    public byte[] padDataSm4(byte[] data) {
        throw noPinpad();
    }

    public byte[] prepareData(byte[] data) {
        throw noPinpad();
    }

    public byte[] prepareSm4Data(byte[] data) {
        throw noPinpad();
    }

    public byte[] formatMacData(byte[] data) {
        throw noPinpad();
    }

    public byte[] formatSm4MacData(byte[] data) {
        throw noPinpad();
    }

    public static byte[] lengthToBytes(int length) {
        throw noPinpad();
    }

    public static byte[] encodeLength(int length) {
        throw noPinpad();
    }

    public void reset() {
    }

    public void clearBuffer() {
    }

    public void cancelInput() {
    }

    public void complete() {
    }

    public void finish() {
    }

    public void accessModuleEnd() {
    }

    private static DeviceRTException noPinpad() {
        return new DeviceRTException(-1, "no external pinpad here");
    }
}
