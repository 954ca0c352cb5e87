/*
 * Bundles a system code with request code and time slot bytes, which an RFCardParam carries for
 * Felica cards.
 */
package com.newland.mtype.module.common.rfcard;

public class RFFelicaParam {
    /**
     * Starts as two zero bytes. The constructor and setter swap in the caller's array without
     * copying or checking its length.
     */
    private byte[] systemCode = new byte[2];
    private byte requestCode;
    private byte timeSlot;
    public RFFelicaParam(){
    }

    public RFFelicaParam(byte[] systemCode, byte requestCode, byte timeSlot){
        this.systemCode = systemCode;
        this.requestCode = requestCode;
        this.timeSlot = timeSlot;
    }

    public byte getRequestCode() {
        return requestCode;
    }

    public byte[] getSystemCode() {
        return systemCode;
    }

    public byte getTimeSlot() {
        return timeSlot;
    }

    public void setRequestCode(byte requestCode) {
        this.requestCode = requestCode;
    }

    public void setSystemCode(byte[] systemCode) {
        this.systemCode = systemCode;
    }

    public void setTimeSlot(byte timeSlot) {
        this.timeSlot = timeSlot;
    }
}
