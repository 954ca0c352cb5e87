// Stand-in for the Newland demo's device connection (nfc.device.SDKDevice), which can't be had: it
// hands out the contactless reader module while connected.
package nfc.device;

import android.content.Context;

import com.newland.mtype.module.common.rfcard.K21RFCardModule;

public class SDKDevice {
    private static SDKDevice instance;
    private final K21RFCardModule rfCardModule = new K21RFCardModule();
    private boolean connected;

    public static synchronized SDKDevice getInstance(Context context, String deviceAddress) {
        if (instance == null) instance = new SDKDevice();
        return instance;
    }

    public synchronized void connectDevice() {
        connected = true;
    }

    public synchronized K21RFCardModule getRFCardModule() {
        if (!connected) throw new IllegalStateException("device not connected");
        return rfCardModule;
    }

    public synchronized void disconnect() {
        connected = false;
    }
}
