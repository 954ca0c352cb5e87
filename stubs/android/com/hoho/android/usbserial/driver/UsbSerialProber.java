// Stand-in for usb-serial-for-android's driver prober (com.hoho.android.usbserial.driver), which is
// not served by the registries here: every USB device attached to the UsbManager is taken as a
// serial board. Each attached device keeps one driver (and so one port) while it stays attached,
// so the other end of the line can read what was written and queue replies.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();
    private final Map<UsbDevice, UsbSerialDriver> drivers = new IdentityHashMap<>();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    public synchronized List<UsbSerialDriver> findAllDrivers(UsbManager manager) {
        Collection<UsbDevice> attached = manager.getDeviceList().values();
        drivers.keySet().removeIf(device -> attached.stream().noneMatch(d -> d == device));
        List<UsbSerialDriver> found = new ArrayList<>();
        for (UsbDevice device : attached) found.add(drivers.computeIfAbsent(device, UsbSerialDriver::new));
        return found;
    }
}
