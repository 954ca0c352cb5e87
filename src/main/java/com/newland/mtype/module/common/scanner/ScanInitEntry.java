/*
 * Collects scanner start-up settings: the Android context, a preview SurfaceView, a camera id, a
 * timeout with its unit, and a once flag. Setters overwrite the fields directly without checks,
 * and context stays null until it is set.
 */
package com.newland.mtype.module.common.scanner;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.TimeUnit;

public class ScanInitEntry {
    /**
     * Always read with timeOutUnit. The defaults 60 and MILLISECONDS give sixty milliseconds, so a
     * longer wait needs both values changed.
     */
    private long timeOut = 60;
    private Context context;
    private boolean isOnce = false;
    private TimeUnit timeOutUnit = TimeUnit.MILLISECONDS;
    /**
     * There is no preview surface unless setSurfaceView is called.
     */
    private SurfaceView surfaceView = null;
    private int cameraId = 1;

    public int getCameraId() {
        return cameraId;
    }

    public Context getContext() {
        return context;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TimeUnit getTimeOutUnit() {
        return timeOutUnit;
    }

    public boolean isOnce() {
        return isOnce;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnce(boolean once) {
        isOnce = once;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setTimeOutUnit(TimeUnit timeOutUnit) {
        this.timeOutUnit = timeOutUnit;
    }
}
