/*
 * Declares static clock controls: setting the time from epoch milliseconds or from a string, and
 * toggling and reading automatic time and time-zone settings through an Android Context. It also
 * reads a network time in milliseconds. Each body shown throws an unchecked RuntimeException.
 */
package com.pos.device.rtc;

import android.content.Context;

import com.pos.device.SDKException;

public final class RealTimeClock {

	public static void set(long millis) throws SDKException {
		throw new RuntimeException();
	}

	public static void set(String localTime) throws SDKException {
		throw new RuntimeException();
	}

	public static void setAutoTime(Context context, boolean automatic) {
		throw new RuntimeException();
	}

	public static boolean getAutoTime(Context context) {
		throw new RuntimeException();
	}

	public static void setAutoTimezone(Context context, boolean automatic) {
		throw new RuntimeException();
	}

	public static boolean getAutoTimezone(Context context) {
		throw new RuntimeException();
	}

	public static long currentNetTimeMillis() {
		throw new RuntimeException();
	}
}
