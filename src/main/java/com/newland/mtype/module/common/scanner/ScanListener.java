/*
 * Receives scan results, plus completion and timeout notices.
 */
package com.newland.mtype.module.common.scanner;

public interface ScanListener {
	public abstract void onFinish();

	public abstract void onTimeout();

	public abstract void onResponse(ScanResultEntry code);
}
