/*
 * Talks to a gate controller over a plain TCP socket. connect opens the socket and starts a thread
 * that logs each chunk received, send writes and flushes a packet, and disconnect stops that loop
 * and closes the streams and socket. generatePacket builds the fixed 12-byte frame, and bytesToHex
 * formats bytes for the logs. send works only between a successful connect and disconnect.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.util.Log;

import ir.brametor.shahrsportpos.Enums.GateActionCommand;
import ir.brametor.shahrsportpos.Enums.GateMainCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class GateWebSocket {
    private static final String TAG = "GateWebSocket";
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;

    /**
     * Volatile because disconnect clears it on one thread while the receive loop reads it on the
     * listener thread.
     */
    private volatile boolean isRunning = false;

    // Connect to the device
    public boolean connect(final String ip, final int port) {
        try {
            // Blocks until the connection is made or fails; an unknown host or refused connection
            // throws an IOException, which becomes a false return.
            socket = new Socket(ip, port);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            isRunning = true;

            Log.i(TAG, "Connected to device");

            // Receive messages on a separate thread
            new Thread(this::startListening).start();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Connection error: " + e.getMessage());
            return false;
        }
    }

    private void startListening() {
        byte[] buffer = new byte[1024];
        int bytesRead;

        try {
            while (isRunning && socket != null && !socket.isClosed()) {
                // Blocks until data arrives, the peer closes the connection (-1), or the socket is
                // closed; one chunk may hold part of a message or several.
                bytesRead = inputStream.read(buffer);

                if (bytesRead == -1) {
                    Log.w(TAG, "\u26a0 Device disconnected");
                    break;
                }

                // Copies only the bytes filled by this read, so leftovers from a longer earlier
                // read are not logged.
                byte[] received = Arrays.copyOf(buffer, bytesRead);
                printReceived(received);
            }
        } catch (IOException e) {
            // Only log when the connection was not closed by disconnect()
            if (isRunning) {
                Log.e(TAG, "\u274c Receive error: " + e.getMessage());
            }
        }
    }

    // Send
    public void send(final byte[] data) {
        if (socket == null || socket.isClosed() || !socket.isConnected() || outputStream == null) {
            Log.e(TAG, "Cannot send: Socket is closed or not connected yet.");
            return;
        }

        try {
            outputStream.write(data);
            outputStream.flush();
            Log.i(TAG, "Sent: " + bytesToHex(data));
        } catch (IOException e) {
            Log.e(TAG, "Send error: " + e.getMessage());
            // A failed write closes the whole connection, so later sends log the closed-socket
            // error and return.
            disconnect();
        }
    }

    // Log a received message
    private void printReceived(byte[] data) {
        Log.i(TAG, "Received: " + bytesToHex(data));
    }

    public static byte[] generatePacket(GateMainCommand mainCmd, GateActionCommand actionCmd, byte extraData) {
        // -----------------------------
        // Packet format:
        // [Header1 (1 byte)]
        // [Header2 (1 byte)]
        // [MainCommand (1 byte)]
        // [ActionCommand (1 byte)]
        // [Data (7 bytes)] --> all zero, extraData is not used
        // [Footer (1 byte)]
        // -----------------------------

        byte[] packet = new byte[12];

        packet[0] = (byte) 0xFA;
        packet[1] = (byte) 0xBA;
        packet[2] = mainCmd.getValue();
        packet[3] = actionCmd.getValue();

        for (int i = 4; i <= 9; i++) {
            packet[i] = 0x00;
        }

        packet[10] = 0x00;
        packet[11] = (byte) 0xEE; // Footer

        return packet;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // %02X prints a byte's unsigned value, so (byte) 0xFA shows as "FA"; no dash follows
            // the last byte, so {0xFA, 0xBA} gives "FA-BA".
            sb.append(String.format("%02X", bytes[i]));
            if (i < bytes.length - 1) sb.append("-");
        }
        return sb.toString();
    }

    // Disconnect
    public void disconnect() {
        // Cleared before closing, so the IOException that the blocked read throws when the socket
        // closes is not logged as a receive error.
        isRunning = false; // Stop the receive loop
        try {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
            if (socket != null) socket.close();
            Log.i(TAG, "Disconnected successfully.");
        } catch (IOException e) {
            Log.e(TAG, "Error while disconnecting: " + e.getMessage());
        }
    }
}
