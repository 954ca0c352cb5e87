/*
 * Drives an external smartpos payment app in two ways: it starts that app's activities for payment
 * and scanning with startActivityForResult, and it binds to the app's proxy service to verify,
 * reverse and print transactions through the IProxy binder interface. The binder calls need
 * initService first and work only after onServiceConnected has stored the proxy. Until then, or
 * after releaseService or a disconnect, each proxy-backed method returns -1 or false. A payment
 * goes through pay, then the returned Intent is passed to verify, which confirms it and may print
 * a receipt.
 */
package ir.brametor.shahrsportpos.Pos.Services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ir.sep.android.Service.IProxy;

import java.util.ArrayList;
import java.util.UUID;

public class SepServiceConnection implements ServiceConnection {
    private static final String TAG = "SepServiceConnection";
    /**
     * Request codes handed to startActivityForResult, so the caller's onActivityResult can tell a
     * payment result (pay, payMulti) from a scanner result (openScanner).
     */
    public static final int SEP_TRANSACTION = 96586;
    public static final int SEP_SCANNER = 4;

    private Context context;
    private IProxy proxy;
    private boolean isServiceBound = false;
    /**
     * Records that bindService was called, which releaseService needs because only a registered
     * connection may be unbound; it is set even when bindService returned false.
     */
    private boolean isBindRequested = false;

    public SepServiceConnection(Context context) {
        this.context = context;
    }

    public void initService() {
        if (isServiceBound) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setClassName("ir.sep.android.smartpos", "ir.sep.android.Service.Proxy");
            // Binding is asynchronous: the proxy is not usable until onServiceConnected runs, and
            // BIND_AUTO_CREATE starts the remote service if it is not running.
            boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            isBindRequested = true;
            Log.i(TAG, "initService() bound value: " + bound);
        } catch (Exception e) {
            Log.e(TAG, "Error binding service", e);
        }
    }

    public void releaseService() {
        // Unbind only while a bind is registered, since unbinding an unregistered connection throws. The proxy is
        // cleared either way so later calls report not connected.
        if (isBindRequested && context != null) {
            try {
                context.unbindService(this);
            } catch (Exception e) {
                Log.e(TAG, "Error unbinding service", e);
            }
            isBindRequested = false;
            isServiceBound = false;
        }
        proxy = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // asInterface wraps the raw binder so IProxy methods become cross-process calls, each of
        // which can throw RemoteException if the remote process dies.
        proxy = IProxy.Stub.asInterface(iBinder);
        isServiceBound = true;
        Log.i(TAG, "onServiceConnected(): Connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        proxy = null;
        isServiceBound = false;
        Log.i(TAG, "onServiceDisconnected(): Disconnected");
    }

    /**
     * Checks the proxy as well as the flag, since releaseService clears the proxy even when it
     * leaves isServiceBound untouched.
     */
    public boolean isServiceConnected() {
        return isServiceBound && proxy != null;
    }

    public IProxy getProxy() {
        return proxy;
    }

    public void pay(Activity activity, long amount) {
        pay(activity, amount, "1");
    }

    public void pay(Activity activity, long amount, String appId) {
        // A fresh random ResNum tags each payment; verify later reads a ResNum extra from the
        // result Intent and passes it to VerifyTransaction.
        String uid = UUID.randomUUID().toString();
        Intent intent = new Intent();
        intent.putExtra("TransType", 1);
        intent.putExtra("Amount", String.valueOf(amount));
        intent.putExtra("ResNum", uid);
        intent.putExtra("AppId", appId);
        intent.putExtra("Timer", 60000);
        intent.setComponent(new ComponentName("ir.sep.android.smartpos", "ir.sep.android.smartpos.ThirdPartyActivity"));
        // Returns at once; the outcome arrives later in the activity's onActivityResult with
        // request code SEP_TRANSACTION.
        activity.startActivityForResult(intent, SEP_TRANSACTION);
    }

    public void payMulti(Activity activity, long amount, String[] tashimParams) {
        payMulti(activity, amount, tashimParams, "1");
    }

    public void payMulti(Activity activity, long amount, String[] tashimParams, String appId) {
        String uid = UUID.randomUUID().toString();
        Intent intent = new Intent();
        intent.putExtra("TransType", 3);
        intent.putExtra("Amount", String.valueOf(amount));
        intent.putExtra("ResNum", uid);
        intent.putExtra("AppId", appId);
        intent.putExtra("Timer", 60000);
        intent.putExtra("Tashim", tashimParams);
        intent.setComponent(new ComponentName("ir.sep.android.smartpos", "ir.sep.android.smartpos.ThirdPartyActivity"));
        activity.startActivityForResult(intent, SEP_TRANSACTION);
    }

    /**
     * Thin wrapper over the binder call: -1 means the proxy is absent or the call threw
     * RemoteException, any other value is the remote result unchanged.
     */
    public int verifyTransaction(int appId, String refNum, String resNum) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference even if the field is cleared meanwhile.
        IProxy proxy = this.proxy;
        if (proxy == null) {
            Log.e(TAG, "Service not connected");
            return -1;
        }
        try {
            return proxy.VerifyTransaction(appId, refNum, resNum);
        } catch (RemoteException e) {
            Log.e(TAG, "Error verifying transaction", e);
            return -1;
        }
    }

    public int reverseTransaction(int appId, String refNum, String resNum) {
        IProxy proxy = this.proxy;
        if (proxy == null) {
            Log.e(TAG, "Service not connected");
            return -1;
        }
        try {
            return proxy.ReverseTransaction(appId, refNum, resNum);
        } catch (RemoteException e) {
            Log.e(TAG, "Error reversing transaction", e);
            return -1;
        }
    }

    public int printByRefNum(String refNum) {
        IProxy proxy = this.proxy;
        if (proxy == null) {
            Log.e(TAG, "Service not connected");
            return -1;
        }
        try {
            return proxy.PrintByRefNum(refNum);
        } catch (RemoteException e) {
            Log.e(TAG, "Error printing by ref num", e);
            return -1;
        }
    }

    public int printBitmap(Bitmap bitmap) {
        IProxy proxy = this.proxy;
        if (proxy == null) {
            Log.e(TAG, "Service not connected");
            return -1;
        }
        try {
            return proxy.PrintByBitmap(bitmap);
        } catch (RemoteException e) {
            Log.e(TAG, "Error printing bitmap", e);
            return -1;
        }
    }

    public int printString(String text) {
        IProxy proxy = this.proxy;
        if (proxy == null) {
            Log.e(TAG, "Service not connected");
            return -1;
        }
        try {
            return proxy.PrintByString(text);
        } catch (RemoteException e) {
            Log.e(TAG, "Error printing string", e);
            return -1;
        }
    }

    /**
     * Returns true only when the result has State 0, carries a RefNum, and the service verifies it
     * with result 0 or 1; a missing proxy, null data or any thrown exception returns false.
     */
    public boolean verify(Intent data) {
        try {
            if (proxy != null) {
                String refNum = data.getStringExtra("RefNum");
                int state = data.getIntExtra("State", -1);
                String resNum = data.getStringExtra("ResNum");

                if (state == 0 && refNum != null) {
                    // The app id is fixed at 1, matching pay's default, and a missing ResNum is
                    // sent as an empty string.
                    int res = proxy.VerifyTransaction(1, refNum, resNum == null ? "" : resNum);
                    if (res == 0 || res == 1) {
                        // Only result 1 triggers a receipt print by RefNum; result 0 counts as
                        // verified without printing, and the print's own return value is ignored.
                        if (res == 1) {
                            proxy.PrintByRefNum(refNum);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in verify", e);
        }
        return false;
    }

    /**
     * Pairs each amount with the iban entry at the same index; null lists or lists of different
     * sizes give an empty array. For amounts [5000, 7000] and ibans [A, B] the result is
     * {"0:5000:A", "1:7000:B"}, the form payMulti sends as Tashim.
     */
    public String[] makeMultiPayment(ArrayList<Long> amounts, ArrayList<String> iban) {
        if (amounts == null || iban == null || amounts.size() != iban.size()) {
            return new String[0];
        }
        String[] arr = new String[amounts.size()];
        for (int i = 0; i < amounts.size(); i++) {
            arr[i] = String.format("%d:%d:%s", i, amounts.get(i), iban.get(i));
        }
        return arr;
    }

    public void openScanner(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("ir.sep.android.smartpos", "ir.sep.android.smartpos.ScannerActivity"));
        // The scanned text comes back through onActivityResult with request code SEP_SCANNER and
        // is read with getScannerResult.
        activity.startActivityForResult(intent, SEP_SCANNER);
    }

    public String getScannerResult(Intent data) {
        if (data != null) {
            return data.getStringExtra("ScannerResult");
        }
        return null;
    }
}
