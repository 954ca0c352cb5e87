package ir.brametor.shahrsportpos.Enums;

/**
 * Steps of a course registration, from before payment to the server's answer.
 */
public enum RegistrationProgress {
    /**
     * There are two failure constants, REG_ERROR and REG_SENDING_FAILED; a check for failure has
     * to test both.
     */
    PAY_BEFORE, REG_SENDING, REG_COMPLETED, REG_ERROR, REG_SENDING_FAILED
}
