/*
 * Defines a Binder IPC contract of seven calls that carry Bundle payloads, together with its
 * server side (Stub) and client side (Proxy). asInterface gives a caller the local Stub when it
 * lives in the same process; otherwise it wraps the binder in a Proxy. The Proxy writes DESCRIPTOR
 * and the arguments into a Parcel and sends them under a fixed transaction code. Stub.onTransact
 * checks that token, reads the arguments in the same order, calls the abstract method a subclass
 * implements, and writes the result. ParcelHelper encodes each possibly null Parcelable as an int
 * presence flag followed by its body.
 */
package pelvovio;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * IPelvoVioActivityService 的 Binder 接口及其服务端、客户端实现
 */
public interface PelvoVioActivityService extends IInterface {

    /**
     * The interface token written first by every Proxy call and checked by the Stub. Both ends
     * must compute the same string after the '$' to '.' replacement, or enforceInterface throws
     * SecurityException.
     */
    public static final String DESCRIPTOR =
            "android$support$customtabs$trusted$IPelvoVioActivityService".replace('$', '.');

    /**
     * Transaction codes are written twice, once in onTransact and once in Proxy, and the two must
     * match. For example, getVersion is 4 on both sides, and sendCallback is 9.
     */
    public int getVersion() throws RemoteException;

    public Bundle execute(Bundle args) throws RemoteException;

    public void postNotification(Bundle args) throws RemoteException;

    /**
     * The callback is sent as a strong binder reference, which lets the receiving side call back
     * into the caller's process.
     */
    public Bundle sendCallback(String name, Bundle args, IBinder callback) throws RemoteException;

    public Bundle getSmallIcon() throws RemoteException;

    public Bundle areNotificationsEnabled(Bundle args) throws RemoteException;

    public Bundle getSettings() throws RemoteException;


    public static abstract class Stub extends Binder implements PelvoVioActivityService {

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, and that registration is
            // what queryLocalInterface in asInterface looks up.
            attachInterface(this, DESCRIPTOR);
        }

        public static PelvoVioActivityService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This is non-null only when the binder is a local Stub attached under DESCRIPTOR;
            // calls on it then run directly, without parceling.
            IInterface i = binder.queryLocalInterface(DESCRIPTOR);
            if (i instanceof PelvoVioActivityService) {
                return (PelvoVioActivityService) i;
            }
            // A remote binder gets a new Proxy on every call.
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // FIRST_CALL_TRANSACTION is 1, so every code handled below falls in this range, and a
            // call with the wrong token is rejected before dispatch.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION lies outside the call range, so this descriptor query is
            // answered without a token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            Bundle bundle;
            switch (code) {
                // Each case reads its arguments in the order its Proxy method wrote them, then
                // writes writeNoException before the result, matching the Proxy's
                // readException-then-read order.
                case 2:
                    bundle = areNotificationsEnabled((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 3:
                    postNotification((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 4:
                    int version = getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case 5:
                    bundle = getSettings();
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 6:
                    bundle = execute((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 7:
                    bundle = getSmallIcon();
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 9:
                    // The arguments are read as a string, then a Bundle, then a binder, mirroring
                    // the write order in sendCallback.
                    bundle = sendCallback(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR), data.readStrongBinder());
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements PelvoVioActivityService {

            /**
             * The binder that receives every transaction made by this proxy.
             */
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            public int getVersion() throws RemoteException {
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(4, data, reply, 0);
                    // readException rethrows any exception the server recorded in the reply,
                    // before any result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle execute(Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, args, 0);
                    this.binder.transact(6, data, reply, 0);
                    reply.readException();
                    // A null Bundle on the server side arrives as the 0 flag and is returned here
                    // as null.
                    return (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void postNotification(Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, args, 0);
                    this.binder.transact(3, data, reply, 0);
                    // Nothing is read after the exception check, since postNotification returns no
                    // value.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy object itself.
                return this.binder;
            }

            public Bundle sendCallback(String name, Bundle args, IBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    ParcelHelper.writeParcelable(data, args, 0);
                    // The binder is written after the Bundle, the order case 9 reads it back in.
                    data.writeStrongBinder(callback);
                    this.binder.transact(9, data, reply, 0);
                    reply.readException();
                    return (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle getSmallIcon() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(7, data, reply, 0);
                    reply.readException();
                    return (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle areNotificationsEnabled(Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, args, 0);
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                    return (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle getSettings() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(5, data, reply, 0);
                    reply.readException();
                    return (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * Its methods are private, but Stub and Proxy can call them because all three are nested in
     * the same interface.
     */
    public static abstract class ParcelHelper {

        private static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            Object obj = null;
            // Reads the presence flag that writeParcelable wrote: 0 means null and nothing more is
            // consumed, and any other value lets the creator read the body.
            if (parcel.readInt() != 0)
                obj = creator.createFromParcel(parcel);

            return obj;
        }

        /**
         * flags is passed unchanged to writeToParcel. Stub uses PARCELABLE_WRITE_RETURN_VALUE for
         * replies and Proxy uses 0 for arguments.
         */
        private static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            // Writes 1 and then the body, or only 0 for null. A null Bundle therefore takes one
            // int, which keeps reader and writer aligned.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
