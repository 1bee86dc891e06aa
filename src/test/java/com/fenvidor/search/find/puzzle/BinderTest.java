/*
 * Checks the Binder interface PelvoVioActivityService: a call on its Proxy is written into a
 * Parcel and transacted, the Stub reads it and calls the implementation, and the answer travels
 * back. Service is a Stub whose methods echo their arguments or build small Bundles, so each
 * answer shows that the call arrived with its arguments. One test routes calls through a Binder
 * with no local interface; the other checks the in-process shortcut and the refusal of a wrong
 * interface token.
 */
package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;

import pelvovio.PelvoVioActivityService;

/**
 * Job 26: a call through the Binder interface's Proxy reaches a Stub, and its answer comes back.
 */
@RunWith(ProvidersRunner.class)
public class BinderTest {
    /**
     * Builds a one-entry Bundle; answers are read back by the same key.
     */
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** The implementation, which whoever serves this interface hands in. */
    private static final class Service extends PelvoVioActivityService.Stub {
        /**
         * Holds the last notification received, null included, so a null argument can be seen
         * arriving as null.
         */
        Bundle posted;

        public int getVersion() {
            return 3;
        }

        public Bundle execute(Bundle args) {
            return args;
        }

        public void postNotification(Bundle notification) {
            posted = notification;
        }

        public Bundle sendCallback(String name, Bundle args, IBinder binder) {
            // The answer shows both the argument and whether a non-null binder came through.
            return bundle(name, args.getString("arg") + (binder != null ? " with binder" : ""));
        }

        public Bundle getSmallIcon() {
            return bundle("icon", "star");
        }

        public Bundle areNotificationsEnabled(Bundle args) {
            return bundle(args.getString("channel"), "enabled");
        }

        public Bundle getSettings() {
            return bundle("sound", "on");
        }
    }

    @Test
    public void everyCallThroughTheProxyReachesTheStubAndAnswers() throws RemoteException {
        Service service = new Service();
        // Because onTransact hands the data on to the Stub's transact, this Binder acts like
        // another process's: it has no local interface, so asInterface must build a Proxy.
        IBinder remote = new Binder() { // another process's binder: no local interface
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        PelvoVioActivityService proxy = PelvoVioActivityService.Stub.asInterface(remote);
        assertFalse(proxy instanceof Service);
        // The Proxy hands back the binder it wraps, not the Stub.
        assertSame(remote, proxy.asBinder());

        assertEquals(3, proxy.getVersion());
        assertEquals("b", proxy.execute(bundle("a", "b")).getString("a"));
        // A null Bundle crosses the Parcel and comes back as null, not as an empty Bundle.
        assertNull(proxy.execute(null));
        proxy.postNotification(bundle("title", "Daily puzzle"));
        assertEquals("Daily puzzle", service.posted.getString("title"));
        proxy.postNotification(null);
        assertNull(service.posted);
        assertEquals("x with binder", proxy.sendCallback("done", bundle("arg", "x"), new Binder()).getString("done"));
        assertEquals("star", proxy.getSmallIcon().getString("icon"));
        assertEquals("enabled", proxy.areNotificationsEnabled(bundle("channel", "daily")).getString("daily"));
        assertEquals("on", proxy.getSettings().getString("sound"));
    }

    @Test
    public void inProcessCallersGetTheStubAndOtherTokensAreRefused() throws RemoteException {
        Service service = new Service();
        assertNull(PelvoVioActivityService.Stub.asInterface(null));
        // asInterface gives null for null, and gives the same object for a local Stub, with no
        // Proxy in between.
        assertSame(service, PelvoVioActivityService.Stub.asInterface(service));

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("some.other.Interface");
        Parcel reply = Parcel.obtain();
        // The wrong token makes the Stub refuse the call, and the SecurityException is written
        // into the reply for the caller to read. transact itself doesn't throw it here.
        service.transact(4, data, reply, 0);
        assertThrows(SecurityException.class, reply::readException); // the refusal comes back in the reply
    }
}
