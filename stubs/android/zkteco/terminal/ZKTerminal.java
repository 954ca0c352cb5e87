// Stand-in for the ZK terminal SDK's connection to a terminal (zkteco.terminal), which can't be had.
// It opens no socket: each terminal is an object in memory keyed by its IP, plugged in by the caller
// (a test, or the start run) with device(ip). A terminal keeps its users and their enrolled fingers,
// and a finger read on it (placeFinger) is queued as the realtime event packet the app reads.
package zkteco.terminal;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import zkteco.Enum.CommandCodeEnum;
import zkteco.Enum.CommandReplyCodeEnum;
import zkteco.commands.UserInfo;
import zkteco.commands.ZKCommandReply;

public class ZKTerminal {
    /** The port a ZK terminal answers on. */
    public static final int PORT = 4370;
    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    private final String ip;
    private final int port;
    private final ReentrantLock lock = new ReentrantLock();
    private volatile Device device;

    /** A terminal on the network, keyed by IP. */
    public static class Device {
        private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
        private final Set<Integer> fingers = ConcurrentHashMap.newKeySet();
        private final BlockingQueue<int[]> events = new LinkedBlockingQueue<>();
        private volatile boolean realtime;

        /** The user with this user id on the terminal, or null. */
        public UserInfo user(String userId) {
            return users.get(userId);
        }

        /** A user with a finger enrolled, as if enrolled at the terminal itself. */
        public void addUser(UserInfo user) {
            users.put(user.getUserId(), user);
            fingers.add(user.getUid());
        }

        /**
         * A finger read: when it is an enrolled user's and realtime events are on, the event packet
         * is queued (command code, checksum, session, reply number, then the user id, nul-padded to
         * 24 bytes). Returns whether the terminal recognised the finger.
         */
        public boolean placeFinger(String userId) {
            UserInfo user = users.get(userId);
            if (user == null || !fingers.contains(user.getUid())) return false;
            if (!realtime) return true;
            int[] packet = new int[8 + 24];
            int code = CommandCodeEnum.CMD_REG_EVENT.getCode();
            packet[0] = code & 0xFF;
            packet[1] = code >> 8;
            packet[4] = 1; // event flag: attendance log
            byte[] id = userId.getBytes(StandardCharsets.US_ASCII);
            for (int i = 0; i < id.length && i < 24; i++) packet[8 + i] = id[i];
            events.add(packet);
            return true;
        }
    }

    /** Plugs in (or returns) the terminal at this IP. */
    public static Device device(String ip) {
        return DEVICES.computeIfAbsent(ip, k -> new Device());
    }

    public static void unplugAll() {
        DEVICES.clear();
    }

    public ZKTerminal(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void connect() throws IOException {
        Device d = DEVICES.get(ip);
        if (d == null || port != PORT) throw new ConnectException("Connection refused: " + ip + ":" + port);
        device = d;
    }

    public void disconnect() {
        device = null;
    }

    private Device connected() throws IOException {
        Device d = device;
        if (d == null) throw new IOException("not connected to " + ip);
        return d;
    }

    private static ZKCommandReply ok() {
        return new ZKCommandReply(CommandReplyCodeEnum.CMD_ACK_OK);
    }

    public ZKCommandReply enableRealtimeAtt() throws IOException {
        connected().realtime = true;
        return ok();
    }

    /** The next event packet, or null when none came within a short wait. */
    public int[] readResponseWithLock() throws IOException {
        Device d = connected();
        lock.lock();
        try {
            return d.events.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            lock.unlock();
        }
    }

    /** Adds the user, or replaces the one with the same user id. */
    public ZKCommandReply modifyUserInfo(UserInfo user) throws IOException {
        connected().users.put(user.getUserId(), user);
        return ok();
    }

    public ZKCommandReply enableDevice() throws IOException {
        connected();
        return ok();
    }

    public ZKCommandReply disableDevice() throws IOException {
        connected();
        return ok();
    }

    public ZKCommandReply deleteUserTemp(int uid, int tempId) throws IOException {
        connected().fingers.remove(uid);
        return ok();
    }

    /** The member then presses the finger on the terminal; the stand-in takes it as done. */
    public ZKCommandReply enrollFinger(int uid, int tempId, String userId) throws IOException {
        Device d = connected();
        UserInfo user = d.users.get(userId);
        if (user == null || user.getUid() != uid) throw new IOException("no user " + userId + " on " + ip);
        d.fingers.add(uid);
        return ok();
    }

    public <T> T runWithExclusiveLock(Callable<T> action) throws Exception {
        lock.lock();
        try {
            return action.call();
        } finally {
            lock.unlock();
        }
    }
}
