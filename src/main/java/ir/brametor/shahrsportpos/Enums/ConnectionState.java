package ir.brametor.shahrsportpos.Enums;

/**
 * Connection state of an attendance device, and of all of them together.
 */
public enum ConnectionState {
    /**
     * A new constant affects every switch over this enum that has no default branch.
     */
    CONNECTED, CONNECTING, DISCONNECTED, ERROR
}
