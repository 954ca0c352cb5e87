/*
 * Holds the settings for one RF card operation: the card types to accept, a timeout with its unit,
 * and optional Mifare or Felica extras. With no arguments it defaults to a single ACARD type and
 * eight seconds. Constructors and setters store the given references as they are, with no copying
 * or checks.
 */
package com.newland.mtype.module.common.rfcard;

import java.util.concurrent.TimeUnit;

public class RFCardParam {

    /**
     * The getter and setter share this array with callers, so changing its elements later also
     * changes this object.
     */
    private RFCardType[] rfCardType = {RFCardType.ACARD};
    /**
     * Always read together with timeUnit: 8 with SECONDS gives eight seconds.
     */
    private int timeout = 8;
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    private RFMifareParam rfMifareParam;
    private RFFelicaParam rfFelicaParam;

    public RFCardParam(){
    }

    public RFCardParam(RFCardType[] rfCardType, int timeout, TimeUnit timeUnit){
        this.rfCardType = rfCardType;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    /**
     * Leaves rfFelicaParam null. The Felica constructor below leaves rfMifareParam null. The
     * setters can still set both.
     */
    public RFCardParam(RFCardType[] rfCardType, int timeout, TimeUnit timeUnit, RFMifareParam rfMifareParam){
        this.rfCardType = rfCardType;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.rfMifareParam = rfMifareParam;
    }

    public RFCardParam(RFCardType[] rfCardType, int timeout, TimeUnit timeUnit, RFFelicaParam rfFelicaParam){
        this.rfCardType = rfCardType;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.rfFelicaParam = rfFelicaParam;
    }

    public RFCardType[] getRfCardType() {
        return rfCardType;
    }

    public RFFelicaParam getRfFelicaParam() {
        return rfFelicaParam;
    }

    public RFMifareParam getRfMifareParam() {
        return rfMifareParam;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Stores the value that getRfFelicaParam returns.
     */
    public void setFelicaParam(RFFelicaParam rfFelicaParam) {
        this.rfFelicaParam = rfFelicaParam;
    }

    public void setRfCardType(RFCardType[] rfCardType) {
        this.rfCardType = rfCardType;
    }

    public void setRfMifareParam(RFMifareParam rfMifareParam) {
        this.rfMifareParam = rfMifareParam;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
