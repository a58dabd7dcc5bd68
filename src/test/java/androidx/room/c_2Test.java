package androidx.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class c_2Test {

    private final List<Object> calls = new ArrayList<>();

    private final c_2.Stub stub = new c_2.Stub() {
        @Override
        public int registerCallback(IMultiInstanceInvalidationCallback callback, String databaseFileName) {
            calls.add(callback);
            calls.add(databaseFileName);
            return 42;
        }

        @Override
        public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) {
            calls.add(clientId);
        }

        @Override
        public void broadcastInvalidation(int sender, String[] tables) {
            calls.add(sender + " " + Arrays.toString(tables));
        }
    };

    private final IMultiInstanceInvalidationCallback callback = new IMultiInstanceInvalidationCallback.Stub() {
        @Override
        public void onInvalidation(String[] tables) {
        }
    };

    @Test
    public void proxyMarshalsTheThreeCallsToTheStub() throws Exception {
        // Another process's binder: no local interface, transactions go to the stub.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        c_2 proxy = c_2.Stub.asInterface(remote);
        assertNotSame(stub, proxy);
        assertEquals(42, proxy.registerCallback(callback, "work.db"));
        proxy.unregisterCallback(null, 7);
        proxy.broadcastInvalidation(3, new String[]{"WorkSpec"});
        assertEquals(Arrays.asList(callback, "work.db", 7, "3 [WorkSpec]"), calls);
    }

    @Test
    public void sameProcessBinderIsTheStubItself() {
        assertSame(stub, c_2.Stub.asInterface(stub));
    }
}
