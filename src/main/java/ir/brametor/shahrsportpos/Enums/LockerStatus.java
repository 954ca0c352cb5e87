package ir.brametor.shahrsportpos.Enums;

/**
 * Locker states as the server's int "status". The code names no numbers, so the values follow
 * the declaration order.
 */
public enum LockerStatus {
    /**
     * Each code is fixed by its constructor argument, not by ordinal(), so reordering keeps the
     * codes.
     */
    EMPTY(0), INUSE(1), RESERVED(2), BROKEN(3), REPAIR(4);

    private final int value;

    LockerStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
