/*
 * Chooses which camera the scanner captures images from.
 */
package com.newland.mtype.module.common.scanner;

public enum CameraType {
	/**
	 * 使用USB摄像头采集图像
	 */
	USB,
	/**
	 * 使用内部摄像头采集图像
	 */
	MIPI;
}
