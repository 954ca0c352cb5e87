/*
 * Names the three serial port kinds this package distinguishes.
 */
package com.newland.mtype.module.common.serialport;

public enum PortType {
    RS232,MIN_USB,PINPAD
}
