// Stand-in for usb-serial-for-android's serial port (com.hoho.android.usbserial.driver), which is
// not served by the registries here: a serial line whose other end is the caller (a test). Bytes
// written are kept in written; read returns what the caller queued in replies, or 0 bytes after the
// timeout.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UsbSerialPort {
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    public final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private UsbDeviceConnection connection;

    public void open(UsbDeviceConnection connection) throws IOException {
        if (connection == null) throw new IOException("no connection");
        this.connection = connection;
    }

    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        checkOpen();
    }

    public void write(byte[] data, int timeoutMs) throws IOException {
        checkOpen();
        written.add(data.clone());
    }

    public int read(byte[] buffer, int timeoutMs) throws IOException {
        checkOpen();
        try {
            byte[] reply = replies.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (reply == null) return 0;
            int n = Math.min(reply.length, buffer.length);
            System.arraycopy(reply, 0, buffer, 0, n);
            return n;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
    }

    public void close() throws IOException {
        checkOpen();
        connection = null;
    }

    private void checkOpen() throws IOException {
        if (connection == null) throw new IOException("port not open");
    }
}
