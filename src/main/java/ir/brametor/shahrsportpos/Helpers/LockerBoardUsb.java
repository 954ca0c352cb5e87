/*
 * Process-wide access to a USB serial locker board through the usb-serial-for-android library. A
 * caller checks permission with requestPermission, opens the first detected driver's first port
 * with openPort, exchanges bytes with send and receive, and releases everything with close. port
 * and connection are the shared state these steps set and clear, and a null port means closed,
 * which send and receive check before touching the device.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import ir.brametor.shahrsportpos.MyApp;

import java.util.List;

public class LockerBoardUsb {
    private static LockerBoardUsb instance;

    private final UsbManager usbManager;
    private UsbSerialPort port = null;
    private UsbDeviceConnection connection = null;

    /**
     * Applied only when openPort opens the port, so an already open port keeps the rate it was
     * opened with.
     */
    int baudRate = 9600; // Default baud rate


    private LockerBoardUsb(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    /**
     * The context from the first call is kept as its application context; contexts passed later
     * are ignored.
     */
    public static synchronized LockerBoardUsb getInstance(Context ctx) {
        if (instance == null)
            instance = new LockerBoardUsb(ctx);
        return instance;
    }

    // ---------------- USB Permission ----------------
    public static final String ACTION_USB_PERMISSION = "ir.brametor.shahrsportpos.USB_PERMISSION";
    private final Context context;

    public boolean requestPermission() {
        UsbManager manager = (UsbManager) MyApp.getAppContext().getSystemService(Context.USB_SERVICE);
        boolean isGranted = true;

        // Permission is requested for every attached USB device that lacks it, not only the board.
        // The grant arrives later as an ACTION_USB_PERMISSION broadcast, so this returns true only
        // when all devices already had permission.
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (!manager.hasPermission(device)) {

                PendingIntent pi = PendingIntent.getBroadcast(
                        MyApp.getAppContext(),
                        0,
                        new Intent(ACTION_USB_PERMISSION),
                        PendingIntent.FLAG_IMMUTABLE);

                manager.requestPermission(device, pi);
                isGranted = false;
            }
        }

        return isGranted;
    }

    // ---------------- Open USB Serial Port ----------------

    public boolean openPort() {
        // An open port is reused as it is, so repeated calls do not reopen the device.
        if (port != null) {
            Log.d("USB", "Port already open.");
            return true;
        }

        List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        if (drivers.isEmpty()) {
            Log.e("USB", "No USB driver found!");
            return false;
        }

        // Only the first driver found and its first port are used, so with several serial adapters
        // attached the choice follows enumeration order.
        UsbSerialDriver driver = drivers.get(0);
        UsbDevice device = driver.getDevice();

        // permission chk
        if (!usbManager.hasPermission(device)) {
            Log.e("USB", "Permission not granted!");
            return false;
        }

        connection = usbManager.openDevice(device);
        if (connection == null) {
            Log.e("USB", "Cannot open USB device!");
            return false;
        }

        port = driver.getPorts().get(0);

        try {
            port.open(connection);
            port.setParameters(baudRate, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
            Log.d("USB", "Serial port OPENED (baud=" + baudRate + ")");
            return true;
        } catch (Exception e) {
            Log.e("USB", "Error opening port", e);
            // On failure both the port and the connection are released and reset.
            try {
                port.close();
            } catch (Exception ignored) {
            }
            port = null;
            connection.close();
            connection = null;
            return false;
        }
    }

    // ---------------- Send Data ----------------

    public synchronized int send(byte[] data) {
        if (port == null) {
            Log.e("USB", "Port not open");
            return -1;
        }
        try {
            // The write timeout is 300 ms; success reports the full packet length, while a closed
            // port or any failure gives -1.
            port.write(data, 300);
            Log.d("USB", "Sent " + data.length + " bytes");
            return data.length;
        } catch (Exception e) {
            Log.e("USB", "Send error", e);
            return -1;
        }
    }

    // ---------------- Read Data ----------------

    public synchronized byte[] receive(int maxLength) {
        if (port == null) {
            Log.e("USB", "Port not open");
            return null;
        }

        byte[] buffer = new byte[maxLength];

        try {
            // A single read with a 500 ms timeout, so a reply split across reads returns only its
            // first part; zero bytes, an error or a closed port all give null.
            int n = port.read(buffer, 500); // timeout 500ms
            if (n > 0) {
                byte[] out = new byte[n];
                System.arraycopy(buffer, 0, out, 0, n);
                Log.d("USB", "Received " + n + " bytes");
                return out;
            }
        } catch (Exception e) {
            Log.e("USB", "Receive error", e);
        }

        return null;
    }

    // ---------------- Close Port ----------------

    public synchronized void close() {
        try {
            // The port is closed before its connection, and each is nulled so that openPort can
            // start over.
            if (port != null) {
                port.close();
                port = null;
            }
            if (connection != null) {
                connection.close();
                connection = null;
            }
            Log.d("USB", "Port CLOSED");
        } catch (Exception e) {
            Log.e("USB", "Close error", e);
        }
    }
}
