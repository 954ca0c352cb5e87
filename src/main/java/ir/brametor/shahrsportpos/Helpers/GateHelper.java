/*
 * Sends one fixed 12-byte command to a gate controller at a given IP and port over a fresh
 * GateWebSocket connection. Each method pairs a different GateMainCommand and GateActionCommand,
 * builds the packet, connects, sends and disconnects. openGate does the network work on a new
 * thread; the other three block the calling thread until the connection succeeds or fails.
 */
package ir.brametor.shahrsportpos.Helpers;

import ir.brametor.shahrsportpos.Enums.GateActionCommand;
import ir.brametor.shahrsportpos.Enums.GateMainCommand;

public class GateHelper {
    /**
     * Each call opens a new connection and closes it once the command is sent; a blank IP or port
     * sends nothing, and a non-numeric port throws.
     */
    public static void openTwoRelay(String gate_ip, String gate_port) {
        byte[] data = GateWebSocket.generatePacket(GateMainCommand.RelayBoth, GateActionCommand.RelayONBeep, (byte) 0x00);
        GateWebSocket relay1 = new GateWebSocket();
        if (!gate_ip.isEmpty() && !gate_port.isEmpty()) {
            int port = Integer.parseInt(gate_port);
            if (relay1.connect(gate_ip, port)) {
                relay1.send(data);
                relay1.disconnect();
            }
        }
    }

    public static void openGate(String gate_ip, String gate_port) {
        byte[] data = GateWebSocket.generatePacket(GateMainCommand.Relay1, GateActionCommand.GreenLED, (byte) 0x00);
        GateWebSocket relay1 = new GateWebSocket();
        if (!gate_ip.isEmpty() && !gate_port.isEmpty()) {
            // The port is parsed on the calling thread, so a non-numeric port throws to the caller
            // here and no thread is started.
            int port = Integer.parseInt(gate_port);
            // Callers run on the main thread, where Android refuses a socket.
            new Thread(() -> {
                // openGate has already returned by now; a failed connect is only logged inside
                // GateWebSocket, and the caller is not told.
                if (relay1.connect(gate_ip, port)) {
                    relay1.send(data);
                    relay1.disconnect();
                }
            }).start();
        }
    }

    public static void openExitGate(String gate_ip, String gate_port) {
        byte[] data = GateWebSocket.generatePacket(GateMainCommand.Relay2, GateActionCommand.GreenLED, (byte) 0x00);
        GateWebSocket relay2 = new GateWebSocket();
        if (!gate_ip.isEmpty() && !gate_port.isEmpty()) {
            int port = Integer.parseInt(gate_port);
            // Runs on the caller's thread, so this blocks until the TCP connection succeeds or
            // fails.
            if (relay2.connect(gate_ip, port)) {
                relay2.send(data);
                relay2.disconnect();
            }
        }
    }

    public static void errorGate(String gate_ip, String gate_port) {
        byte[] data = GateWebSocket.generatePacket(GateMainCommand.BuzzerLedOnly, GateActionCommand.RedLEDOnly, (byte) 0x00);
        GateWebSocket relay2 = new GateWebSocket();
        if (!gate_ip.isEmpty() && !gate_port.isEmpty()) {
            int port = Integer.parseInt(gate_port);
            if (relay2.connect(gate_ip, port)) {
                relay2.send(data);
                relay2.disconnect();
            }
        }
    }
}
