/*
 * Keeps one attendance terminal connected on its own daemon thread, reconnecting with exponential
 * backoff after failures. start launches runLoop, which connects and enables realtime events and
 * then stays in the listen loop; that loop runs queued commands, reads a response and turns
 * attendance packets into listener events. State changes and errors are reported to the listener
 * from that thread. submitCommand may be called from any thread, but commands run only inside the
 * listen loop, between reads. stop clears the running flag, interrupts the thread and disconnects
 * the terminal.
 */
package ir.brametor.shahrsportpos.Helpers.MultiZK;

import android.content.Context;
import android.os.PowerManager;

import ir.brametor.shahrsportpos.Enums.ConnectionState;
import ir.brametor.shahrsportpos.Helpers.AttendanceDeviceHelper;
import ir.brametor.shahrsportpos.MyApp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import zkteco.Enum.CommandCodeEnum;
import zkteco.Enum.CommandReplyCodeEnum;
import zkteco.commands.ZKCommandReply;
import zkteco.terminal.ZKTerminal;

public class ZKDeviceSession {
    /**
     * Backoff after consecutive failures: 3000, 6000, 12000, 24000, 48000 ms, then capped at 60000
     * ms; a successful connect resets it to 3000.
     */
    private static final long BASE_DELAY_MS = 3000;
    private static final long MAX_DELAY_MS = 60000;

    private final String deviceIp;
    private final int devicePort;
    private final AttendanceEventListener listener;
    /**
     * Any thread can add to this queue, and only the listener thread takes commands from it.
     */
    private final BlockingQueue<DeviceCommand> commandQueue = new LinkedBlockingQueue<>();

    /**
     * Volatile so that the listener thread sees the false written by stop().
     */
    private volatile boolean running = false;
    private Thread listenThread;

    private ZKTerminal zkTerminal;

    public ZKDeviceSession(String deviceIp, int devicePort, AttendanceEventListener listener) {
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.listener = listener;
        // Reported at construction, so the device appears in the listener's state map before start
        // is called.
        setState(ConnectionState.DISCONNECTED);
    }

    public String getDeviceIp() { return deviceIp; }

    public synchronized void start() {
        // The synchronized check keeps a second start from launching a second listener thread.
        if (running) return;
        running = true;
        listenThread = new Thread(this::runLoop, "ZK-LISTENER-" + deviceIp);
        listenThread.setDaemon(true);
        listenThread.start();
    }

    public synchronized void stop() {
        running = false;
        // The interrupt breaks a backoff sleep in runLoop, which then leaves the loop.
        if (listenThread != null) listenThread.interrupt();
        // disconnect terminal if exists
        if (zkTerminal != null) {
            try { zkTerminal.disconnect(); } catch (Exception ignored) {}
        }
        setState(ConnectionState.DISCONNECTED);
    }

    private void runLoop() {
        long currentDelay = BASE_DELAY_MS;

        while (running) {
            try {
                setState(ConnectionState.CONNECTING);
                connectAndEnableRealtime();
                setState(ConnectionState.CONNECTED);
                 // The backoff is reset only after connect and realtime enable have both
                 // succeeded.
                 currentDelay = BASE_DELAY_MS;

                // wait & process realtime events
                listenRealtimeAndProcessCommandsLoop();

                // if we get here, the listen loop ended -> reconnect while still running
                if (!running) break;
             } catch (Exception e) {
                // report and back off
                setState(ConnectionState.ERROR);

                if (listener != null) listener.onDeviceError(deviceIp, e);

                // Checked before sleeping, so a stop during an error does not wait out a backoff
                // delay.
                if (!running) break;
                try { Thread.sleep(currentDelay); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
                currentDelay = Math.min(currentDelay * 2, MAX_DELAY_MS);
            }
        }
        // Reported whenever the loop exits, whether through stop or an interrupt.
        setState(ConnectionState.DISCONNECTED);
    }

    private void connectAndEnableRealtime() throws Exception {
        // On a reconnect, the previous terminal is disconnected before its replacement is created.
        if (zkTerminal != null) {
            try { zkTerminal.disconnect(); } catch (Exception ignored) {}
        }
        zkTerminal = new ZKTerminal(deviceIp, devicePort);

        zkTerminal.connect();

        ZKCommandReply cmdReply = zkTerminal.enableRealtimeAtt();
        // Any reply other than CMD_ACK_OK becomes an IOException, which sends runLoop into ERROR
        // and backoff.
        if (cmdReply.getCode() != CommandReplyCodeEnum.CMD_ACK_OK) {
            throw new IOException("Failed to enable realtime on " + deviceIp + ": " + cmdReply.getCode());
        }
    }

    private void listenRealtimeAndProcessCommandsLoop() throws IOException {
        int ioErrorCount = 0;
        // Five consecutive IOExceptions, each followed by a 1 s wait, are thrown to runLoop, which
        // then reconnects; timeouts and valid packets reset the count.
        final int IO_ERROR_THRESHOLD = 5;
        final int pollIntervalMs = 500; // 0.5s تنظیم قابل تغییر

        while (running && !Thread.currentThread().isInterrupted()) {
            try {
                // فرمان‌های مدیریتی صف‌شده را اجرا کن
                processPendingCommandsNonBlocking();
                 // Commands run before each read, so a queued command waits at most one read plus
                 // any poll sleep.
                 int[] response = zkTerminal.readResponseWithLock();

                // Null or short responses (fewer than 8 values) are not events; the loop sleeps
                // 500 ms and polls again.
                if (response == null || response.length < 8) {
                     try { Thread.sleep(pollIntervalMs); } catch (Exception ignored) {}
                    continue;
                }

                 // Invalid packets are skipped without resetting ioErrorCount.
                 if (!AttendanceDeviceHelper.isValidRealtimePacket(response)) {
                     continue;
                }

                // little-endian message type from the first two bytes
                int messageType = response[0] + (response[1] << 8);
                // For example, response[0]=1 and response[1]=2 give 1 + (2 << 8) = 513.
                if (messageType == CommandCodeEnum.CMD_REG_EVENT.getCode()) {
                    String userId = AttendanceDeviceHelper.parseRealtimeUser(response);
                    if (userId != null && !userId.isEmpty() && listener != null) {
                        // The timestamp is when this app received the packet, not a time read from
                        // the device.
                        long timestampMs = System.currentTimeMillis();
                        // The screen is woken before dispatch, so it lights up for every accepted
                        // event.
                        wakeUpDevice();
                        listener.onAttendanceEvent(deviceIp, userId, timestampMs);
                    }
                }
                // a valid packet resets the error count
                ioErrorCount = 0;

            } catch (SocketTimeoutException ste) {
                // no event arrived before the timeout; keep listening
                ioErrorCount = 0;
            } catch (IOException ioe) {
                ioErrorCount++;
                if (ioErrorCount >= IO_ERROR_THRESHOLD) {
                    throw ioe;
                } else {
                    // If interrupted during the retry wait, the method returns normally and
                    // runLoop reconnects unless running is false.
                    try { Thread.sleep(1000); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); return; }
                }
            }
        }
    }

    // run queued commands without blocking
    private void processPendingCommandsNonBlocking() {
        DeviceCommand cmd;
        // Drains the whole queue; a failing command is reported through onDeviceError and the rest
        // still run.
        while ((cmd = commandQueue.poll()) != null) {
            try {
                if (zkTerminal == null) throw new IllegalStateException("ZKTerminal is null for device " + deviceIp);
                cmd.execute(zkTerminal);
            } catch (Exception e) {
                if (listener != null) listener.onDeviceError(deviceIp, e);
            }
        }
    }


    /**
     * Without a listener, states are simply dropped.
     */
    private void setState(ConnectionState state) {
        if (listener != null) listener.onDeviceStateChanged(deviceIp, state);
    }

    public void submitCommand(DeviceCommand cmd) {
        // The queue is unbounded, so offer always accepts the command.
        commandQueue.offer(cmd);
    }


    private void wakeUpDevice() {
        // افزودن پرچم ACQUIRE_CAUSES_WAKEUP برای روشن شدن صفحه‌نمایش
        PowerManager pm = (PowerManager) MyApp.getAppContext().getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE
        // keeps it on a little longer after release.
        int flags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
        PowerManager.WakeLock wakeLock = pm.newWakeLock(flags, "attendance:WAKEUP");
        // The timed acquire releases the lock after 500 ms, so no explicit release is needed.
        wakeLock.acquire(500); // برای 500 میلی‌ثانیه
     }
}
