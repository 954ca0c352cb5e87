// Stands in for the SEP SmartPOS app's AIDL interface ir.sep.android.Service.IProxy, which can't be
// had: the methods the app calls, and Stub.asInterface for a binder in this process.
package ir.sep.android.Service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProxy extends IInterface {

    /** 0 or 1 = verified (1: the app then prints the receipt by reference number). */
    int VerifyTransaction(int appId, String refNum, String resNum) throws RemoteException;

    /** 0 = reversed. */
    int ReverseTransaction(int appId, String refNum, String resNum) throws RemoteException;

    /** 0 = printed. */
    int PrintByRefNum(String refNum) throws RemoteException;

    int PrintByBitmap(Bitmap bitmap) throws RemoteException;

    int PrintByString(String text) throws RemoteException;

    /**
     * Base of a service-side implementation. Only binders living in this process are served
     * (no cross-process marshalling): asInterface gives null for any other binder, which the app
     * treats as "service not connected".
     */
    abstract class Stub extends Binder implements IProxy {
        private static final String DESCRIPTOR = "ir.sep.android.Service.IProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProxy asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IProxy ? (IProxy) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
