/*
 * Receives decoded bytes, or an error code with a message.
 */
package com.newland.mtype.module.common.scanner;

public interface DecodeListener {
	/**
	 * 解码结果回调
	 */
    public abstract void onResult(byte[] result);
    public abstract void onError(int errorCode, String errorMsg);
}
