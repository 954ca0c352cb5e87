package ir.brametor.shahrsportpos.Helpers.MultiZK;

import ir.brametor.shahrsportpos.Enums.ConnectionState;

/**
 * What a device session reports, from its own thread.
 */
public interface AttendanceEventListener {
    /**
     * Implementations run on the session thread, so any view work has to be moved to the main
     * thread.
     */
    void onAttendanceEvent(String deviceIp, String userId, long timestampMs);

    void onDeviceError(String deviceIp, Exception ex);

    void onDeviceStateChanged(String deviceIp, ConnectionState state);
}
