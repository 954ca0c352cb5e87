/*
 * Lets the caller pick one USB device from a name-keyed map.
 */
package com.newland.mtype.module.common.usb;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;

public interface SelectUsbDeviceListener {

	UsbDevice onSelect(HashMap<String, UsbDevice> usbDeviceMap);
}
