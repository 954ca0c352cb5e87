package ir.brametor.shahrsportpos.Enums;

/**
 * Terminal "type" from the server. Only the entry/exit (attendance) type is named by the code;
 * every other value is treated as a locker terminal. The number is not written anywhere in the
 * code, so 1 is an assumption (0 is left for a missing "type" key).
 */
public enum TerminalType {
    ENTRY_EXIT(1);

    private final int value;

    TerminalType(int value) {
        this.value = value;
    }

    /**
     * Compare with AppUserDataHelper.getTerminalType, which returns -1 when no terminal has the
     * IP.
     */
    public int getValue() {
        return value;
    }
}
