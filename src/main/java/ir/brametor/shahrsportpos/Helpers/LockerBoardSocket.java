/*
 * Sends one packet to a locker board over TCP and collects its reply. Each openLocker call opens a
 * new socket, writes the packet, reads until the board goes quiet and closes the socket in
 * finally; the setters affect only calls made after them.
 */
package ir.brametor.shahrsportpos.Helpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class LockerBoardSocket {

    private final String host;
    private final int port;

    private int connectTimeoutMs = 3000;
    private int readSilenceTimeoutMs = 500;
    private int maxResponseBytes = 256;

    public LockerBoardSocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setConnectTimeoutMs(int ms) {
        this.connectTimeoutMs = ms;
    }

    public void setReadSilenceTimeoutMs(int ms) {
        this.readSilenceTimeoutMs = ms;
    }

    public void setMaxResponseBytes(int max) {
        this.maxResponseBytes = max;
    }

    public byte[] openLocker(byte[] packet) throws Exception {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            // سکوت در خواندن پاسخ با timeout سوکت تشخیص داده می‌شود
            if (readSilenceTimeoutMs > 0) {
                // With a zero timeout no read timeout is set, so reading ends only when the board
                // closes the stream or maxResponseBytes have arrived.
                socket.setSoTimeout(readSilenceTimeoutMs);
            }

            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();

            out.write(packet);
            out.flush();

            // Connect and write failures propagate to the caller, while read failures only end the
            // read.
            return readUntilSilence(in, readSilenceTimeoutMs, maxResponseBytes);

        } finally {
            try { socket.close(); } catch (Exception ignored) {}
        }
    }

    private byte[] readUntilSilence(
            InputStream in,
            int silenceMs,
            int maxBytes
    ) {
        byte[] buffer = new byte[maxBytes];
        int total = 0;

        // A read timeout marks the end of the reply: a board that sends 9 bytes and then stays
        // silent for 500 ms yields a 9-byte array.
        while (total < maxBytes) {
            int remaining = maxBytes - total;

            try {
                int read = in.read(buffer, total, remaining);
                if (read == -1) break; // stream closed

                total += read;

            } catch (SocketTimeoutException ste) {
                // خاموشی طبق timeout سوکت
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        if (total == 0) return new byte[0];
        return Arrays.copyOf(buffer, total);
    }
}
