package com.pos.device.beeper;

import com.pos.device.SDKException;

/**
 * Class Beeper provides access to the buzzer.
 */
public final class Beeper {
    /** Default duration of beep: 35ms. */
    private static final int DEFAULT_DURATION = 35;
    /** Default frequency of beep: 1.6KHz.*/
    private static final int DEFAULT_FREQUENCY = 1600;

    /** Minimum allowed frequency for beep: 64Hz.*/
    public static final int MIN_FREQUENCY = 64;
    /** Maximum allowed frequency for beep: 20KHz.*/
    public static final int MAX_FREQUENCY = 20 * 1000;

    /**
     * Tag string for this class; its text matches the class name.
     */
    private static final String TAG = "Beeper";

    /**
     * Get an instance of Beeper.<br>
     * Only available under InnerApp or system context.
     * @return Beeper instance
     */
    public static Beeper getInstance() { throw new RuntimeException(); }

    /**
     * Note that are a fixed frequency whether it's shorter duration tone or
     * longer time tone.<br>
     * This method call system function to perform a beep is a blocking function.
     * @param frequency   between 64Hz and 20000Hz
     * @param duration   above 35ms
     * @throws SDKException if an error ocurred during the operation.
     */
    public void beep(int frequency, int duration) throws SDKException { throw new RuntimeException(); }

    /**
     * Beep with the default frequency and duration.
     * @throws SDKException if an error ocurred during the operation.
     * @see #beep(int, int)
     */
    public void beep() throws SDKException { throw new RuntimeException(); }

    /**
     * Note: This method is non-blocking.
     * @param frequency between 64Hz and 20000Hz
     * @param duration above 35ms
     * @throws SDKException if an error ocurred during the operation.
     */
    public void beepNonBlock(int frequency, int duration) throws SDKException { throw new RuntimeException(); }
}
