// Stand-in for usb-serial-for-android's driver prober (com.hoho.android.usbserial.driver), which is
// not served by the registries here: every USB device attached to the UsbManager is taken as a
// serial board.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager manager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) drivers.add(new UsbSerialDriver(device));
        return drivers;
    }
}
