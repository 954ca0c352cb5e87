/*
 * Runs a WebSocket server for attendance terminals. Each text message is parsed as a sendlog, and
 * each resulting event is passed to the shared ZkAttendanceProcessor, keyed by the sender's IP
 * address. The sender is then told how many events were accepted. A message that yields no events
 * gets no reply. The other lifecycle callbacks only log.
 */
package ir.brametor.shahrsportpos.Helpers.Timmy;

import android.util.Log;

import ir.brametor.shahrsportpos.Helpers.Zk.ZkAttendanceProcessor;

import java.net.InetSocketAddress;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class TimmyWebSocketServer extends WebSocketServer {
    private static final String TAG = "TimmyWS";
    /**
     * Shared with the ZK attendance path, so both kinds of terminal feed the same processing
     * logic.
     */
    private final ZkAttendanceProcessor processor;

    /**
     * InetSocketAddress(port) binds the wildcard address on that port; nothing listens until the
     * library's start() is called.
     */
    public TimmyWebSocketServer(int port, ZkAttendanceProcessor processor) {
        super(new InetSocketAddress(port));
        this.processor = processor;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Log.d(TAG, "Timmy Device Connected: " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Log.d(TAG, "Received from Timmy: " + message);
        
        // Parse the message
        List<TimmyAttendanceParser.TimmyEvent> events = TimmyAttendanceParser.parseSendLog(message);
        
        // An empty list covers both non-sendlog commands and parse failures, so neither gets a
        // response.
        if (!events.isEmpty()) {
            // Only userId is forwarded, with the server's current time, so records batched in one
            // message all get nearly the same timestamp rather than a device-supplied time.
            for (TimmyAttendanceParser.TimmyEvent event : events) {
                // Use the same processor logic, with the terminal's address and the arrival time
                processor.processRealtimeEvent(conn.getRemoteSocketAddress().getAddress().getHostAddress(), event.userId, System.currentTimeMillis());
            }
            
            // Send success response
            conn.send(TimmyAttendanceParser.generateSuccessResponse(events.size()));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Log.d(TAG, "Timmy Device Disconnected");
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.e(TAG, "WebSocket Error: " + ex.getMessage());
    }

    @Override
    public void onStart() {
        Log.i(TAG, "Timmy WebSocket Server Started on port: " + getPort());
    }
}
