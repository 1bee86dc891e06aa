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
     * Both sides must use this exact string: Proxy writes it as the interface token and Stub
     * checks it.
     */
    public static final String DESCRIPTOR =
            "android$support$customtabs$trusted$IPelvoVioActivityService".replace('$', '.');

    public int getVersion() throws RemoteException;

    public Bundle execute(Bundle paramBundle) throws RemoteException;

    public void postNotification(Bundle paramBundle) throws RemoteException;

    public Bundle sendCallback(String paramString, Bundle paramBundle, IBinder paramIBinder) throws RemoteException;

    public Bundle getSmallIcon() throws RemoteException;

    public Bundle areNotificationsEnabled(Bundle paramBundle) throws RemoteException;

    public Bundle getSettings() throws RemoteException;


    /**
     * This is the server side. Its transaction codes must match those the Proxy sends: 2
     * areNotificationsEnabled, 3 postNotification, 4 getVersion, 5 getSettings, 6 execute, 7
     * getSmallIcon, 9 sendCallback.
     */
    public static abstract class Stub extends Binder implements PelvoVioActivityService {

        public Stub() {
            // Registering this lets queryLocalInterface return the object itself, so in-process
            // callers skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a same-process Stub is returned directly. Otherwise, calls
         * go through a Proxy.
         */
        public static PelvoVioActivityService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface i = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if (i != null && i instanceof PelvoVioActivityService) {
                return (PelvoVioActivityService) i;
            }
            return new PelvoVioActivityService.Stub.Proxy(paramIBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Codes from 1 to 16777215 are checked for the interface token, and a mismatch throws
            // before any method runs.
            if (paramInt1 >= 1 && paramInt1 <= 16777215) {
                paramParcel1.enforceInterface(descriptor);
            }
            // This code is answered with the descriptor alone and lies outside the checked range.
            if (paramInt1 == 1598968902) {
                paramParcel2.writeString(descriptor);
                return true;
            }
            Bundle bundle;
            // Each reply writes the no-exception marker before the result, which is the order
            // Proxy reads them in. Unknown codes, including 1 and 8, go to Binder's default
            // handling.
            switch (paramInt1) {
                case 2:
                    bundle = areNotificationsEnabled((Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(paramParcel1, Bundle.CREATOR));
                    paramParcel2.writeNoException();
                    PelvoVioActivityService.ParcelHelper.writeParcelable(paramParcel2, bundle, 1);
                    return true;
                case 3:
                    postNotification((Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(paramParcel1, Bundle.CREATOR));
                    paramParcel2.writeNoException();
                    return true;
                case 4:
                    int i = getVersion();
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(i);
                    return true;
                case 5:
                    bundle = getSettings();
                    paramParcel2.writeNoException();
                    PelvoVioActivityService.ParcelHelper.writeParcelable(paramParcel2, bundle, 1);
                    return true;
                case 6:
                    bundle = execute((Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(paramParcel1, Bundle.CREATOR));
                    paramParcel2.writeNoException();
                    PelvoVioActivityService.ParcelHelper.writeParcelable(paramParcel2, bundle, 1);
                    return true;
                case 7:
                    bundle = getSmallIcon();
                    paramParcel2.writeNoException();
                    PelvoVioActivityService.ParcelHelper.writeParcelable(paramParcel2, bundle, 1);
                    return true;
                case 9:
                    // Arguments are read in the order Proxy writes them: string, then bundle, then
                    // binder.
                    bundle = sendCallback(paramParcel1.readString(), (Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(paramParcel1, Bundle.CREATOR), paramParcel1.readStrongBinder());
                    paramParcel2.writeNoException();
                    PelvoVioActivityService.ParcelHelper.writeParcelable(paramParcel2, bundle, 1);
                    return true;
            }
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }


        /**
         * This is the client side, over a remote binder. Every call obtains two parcels and
         * recycles them in finally, even when transact or readException throws.
         */
        private static class Proxy implements PelvoVioActivityService {

            private IBinder binder;

            Proxy(IBinder paramIBinder) {
                this.binder = paramIBinder;
            }

            public int getVersion() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(4, parcel1, parcel2, 0);
                    // Rethrows an exception the Stub reported, before any result is read.
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public Bundle execute(Bundle paramBundle) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    PelvoVioActivityService.ParcelHelper.writeParcelable(parcel1, paramBundle, 0);
                    this.binder.transact(6, parcel1, parcel2, 0);
                    parcel2.readException();
                    return (Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(parcel2, Bundle.CREATOR);
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public void postNotification(Bundle paramBundle) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    PelvoVioActivityService.ParcelHelper.writeParcelable(parcel1, paramBundle, 0);
                    this.binder.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Returns the remote binder, not this proxy.
             */
            public IBinder asBinder() {
                return this.binder;
            }

            public Bundle sendCallback(String paramString, Bundle paramBundle, IBinder paramIBinder) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    parcel1.writeString(paramString);
                    PelvoVioActivityService.ParcelHelper.writeParcelable(parcel1, paramBundle, 0);
                    parcel1.writeStrongBinder(paramIBinder);
                    this.binder.transact(9, parcel1, parcel2, 0);
                    parcel2.readException();
                    return (Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(parcel2, Bundle.CREATOR);
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public Bundle getSmallIcon() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(7, parcel1, parcel2, 0);
                    parcel2.readException();
                    return (Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(parcel2, Bundle.CREATOR);
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public Bundle areNotificationsEnabled(Bundle paramBundle) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    PelvoVioActivityService.ParcelHelper.writeParcelable(parcel1, paramBundle, 0);
                    this.binder.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    return (Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(parcel2, Bundle.CREATOR);
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public Bundle getSettings() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(5, parcel1, parcel2, 0);
                    parcel2.readException();
                    return (Bundle) PelvoVioActivityService.ParcelHelper.readParcelable(parcel2, Bundle.CREATOR);
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

        }
    }

    /**
     * Optional parcelables are written as an int flag, either 1 followed by the payload or 0
     * alone, so null survives the trip.
     */
    public static abstract class ParcelHelper {

        private static Object readParcelable(Parcel paramParcel, Parcelable.Creator paramCreator) {
            Object obj = null;
            // Flag 0 means null. Otherwise the creator reads the payload that follows.
            if (paramParcel.readInt() != 0)
                obj = paramCreator.createFromParcel(paramParcel);

            return obj;
        }

        /**
         * paramInt is passed unchanged as the writeToParcel flags. Stub uses 1 for replies and
         * Proxy uses 0 for arguments.
         */
        private static void writeParcelable(Parcel paramParcel, Parcelable paramParcelable, int paramInt) {
            if (paramParcelable != null) {
                paramParcel.writeInt(1);
                paramParcelable.writeToParcel(paramParcel, paramInt);
                return;
            }
            paramParcel.writeInt(0);
        }
    }
}
