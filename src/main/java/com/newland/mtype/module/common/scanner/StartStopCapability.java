/*
 * Says whether a running scan can be stopped.
 */
package com.newland.mtype.module.common.scanner;

public enum StartStopCapability {
	/**
	 * 支持停止扫描
	 */
	ENABLE,
	/**
	 * 不支持停止扫描
	 */
	DISENABLE;
}
