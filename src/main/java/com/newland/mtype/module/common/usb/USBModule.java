/*
 * Opens a USB link through a device chooser, then reads, writes, clears and closes it.
 */
package com.newland.mtype.module.common.usb;

public interface USBModule {

	int open(SelectUsbDeviceListener selectUsbDeviceListener);

	int close();

	int read(byte[] buffer, int size, int timeout);

	int write(byte[] buffer, int size, int timeout);
    boolean clearBuffer();
}
