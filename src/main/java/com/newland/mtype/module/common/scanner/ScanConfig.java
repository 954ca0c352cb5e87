/*
 * Holds scanner options. By default startStopCapability is ENABLE, so scanning may be stopped.
 */
package com.newland.mtype.module.common.scanner;

public class ScanConfig {
	private  StartStopCapability startStopCapability = StartStopCapability.ENABLE;

	public StartStopCapability getStartStopCapability() {
		return startStopCapability;
	}

	public void setStartStopCapability(StartStopCapability startStopCapability) {
		this.startStopCapability = startStopCapability;
	}
}
