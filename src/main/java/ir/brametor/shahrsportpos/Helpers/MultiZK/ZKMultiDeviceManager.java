/*
 * Keeps one ZKDeviceSession per IP in a concurrent map, all on the same port and reporting to the
 * same listener. syncDevices makes the set of sessions match a given list by starting sessions for
 * new IPs and stopping and removing the rest. Enrollment requests are routed into the queue of the
 * matching session.
 */
package ir.brametor.shahrsportpos.Helpers.MultiZK;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class ZKMultiDeviceManager {
    private final Map<String, ZKDeviceSession> sessions = new ConcurrentHashMap<>();
    private final int defaultPort;
    private final AttendanceEventListener listener;

    public ZKMultiDeviceManager(int defaultPort, AttendanceEventListener listener) {
        this.defaultPort = defaultPort;
        this.listener = listener;
    }

    public void addOrUpdateDevice(String ip) {
        // compute is atomic per key, so duplicate or concurrent calls for one IP create and start
        // only one session; an existing session is returned unchanged.
        sessions.compute(ip, (k, existing) -> {
            if (existing != null) return existing;
            ZKDeviceSession s = new ZKDeviceSession(ip, defaultPort, listener);
            s.start();
            return s;
        });
    }

    public void removeDevice(String ip) {
        ZKDeviceSession s = sessions.remove(ip);
        // stop reports DISCONNECTED for the device to the listener.
        if (s != null) s.stop();
    }

    /**
     * همگام‌سازی دقیق: فقط IPهای داده شده باقی می‌مانند.
     */
    public void syncDevices(Iterable<String> newIps) {
        // add/update
        for (String ip : newIps) addOrUpdateDevice(ip);
        // remove missing
        for (String existing : sessions.keySet()) {
            // newIps is iterated again for every existing key, so it must be re-iterable, such as
            // a List; removing entries while iterating keySet is allowed for ConcurrentHashMap.
            boolean found = false;
            for (String nip : newIps) if (nip.equals(existing)) { found = true; break; }
            if (!found) removeDevice(existing);
        }
    }

    public void stopAll() {
        for (ZKDeviceSession s : sessions.values()) s.stop();
        // Every session is stopped before the map is cleared, so no listener thread is left
        // without a map entry.
        sessions.clear();
    }

    public ZKDeviceSession getSession(String ip) {
        return sessions.get(ip);
    }

    public void enrollUserOnDevice(String deviceIp, String userName, String userId) {
        ZKDeviceSession session = sessions.get(deviceIp);
        if (session != null) {
            session.submitCommand(new EnrollUserCommand(userId, userName));
        } else {
            // An unknown IP throws rather than dropping the enrollment silently.
            throw new IllegalArgumentException("No session for device " + deviceIp);
        }
    }
}
