/*
 * Defines a binder interface with three calls: register a callback for a database file name and
 * get an int back, unregister a callback by an int id, and broadcast a sender id with a list of
 * table names. Stub is the receiving side. It decodes each incoming transaction code into a call
 * on the local implementation and writes any result to the reply parcel. Proxy is the calling
 * side. It packs the same arguments into parcels, in the same order, and sends them to a remote
 * binder. asInterface chooses between the two, so a caller in the same process skips parceling
 * entirely.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Codes are fixed by declaration order: registerCallback is FIRST_CALL_TRANSACTION,
 * unregisterCallback is +1, broadcastInvalidation is +2. The stub and proxy must stay in step or
 * remote peers dispatch to the wrong method.
 */
public interface c_2 extends IInterface {
    /**
     * The stub writes the int returned by the implementation into the reply, and the proxy reads
     * it back as the return value.
     */
    int registerCallback(IMultiInstanceInvalidationCallback callback, String databaseFileName)
            throws RemoteException;

    void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId)
            throws RemoteException;

    void broadcastInvalidation(int sender, String[] tables)
            throws RemoteException;

    /**
     * Receiving side; a service extends it and implements the three methods.
     */
    abstract class Stub extends Binder implements c_2 {

        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it and asInterface can return it directly.
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        /**
         * Casts an IBinder object into this interface, generating a proxy if needed.
         */
        public static c_2 asInterface(IBinder obj)
        {
            // A null binder gives a null interface, not a proxy around null.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
            // Same-process case: calls become plain Java calls on the object, with no parcels and
            // no RemoteException in practice.
            if (((iin!=null)&&(iin instanceof c_2))) {
                return ((c_2)iin);
            }
            // Cross-process case: every call is marshalled through the binder.
            return new Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                // Answers descriptor queries from the binder framework with the same string the
                // proxy writes as its token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                case FIRST_CALL_TRANSACTION:
                {
                    // Checks the token written by the proxy's writeInterfaceToken; a mismatch
                    // throws SecurityException before any argument is read.
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    IMultiInstanceInvalidationCallback _arg0;
                    // Arguments are read in the exact order the proxy wrote them; changing one
                    // side without the other misreads the parcel.
                    _arg0 = IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                    String _arg1;
                    _arg1 = data.readString();
                    int _result = this.registerCallback(_arg0, _arg1);
                    // writeNoException must come before the result, because the proxy calls
                    // readException and then readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 1:
                {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    IMultiInstanceInvalidationCallback _arg0;
                    _arg0 = IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // No reply is written because the proxy sends this call one-way, with a null reply
                // parcel.
                case FIRST_CALL_TRANSACTION + 2:
                {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    int _arg0;
                    _arg0 = data.readInt();
                    String[] _arg1;
                    _arg1 = data.createStringArray();
                    this.broadcastInvalidation(_arg0, _arg1);
                    return true;
                }
                default:
                {
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Calling side; holds the remote binder and turns each method into one transact call.
         */
        private static class Proxy implements c_2 {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int registerCallback(IMultiInstanceInvalidationCallback callback, String databaseFileName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into a null callback.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    data.writeString(databaseFileName);
                    // Synchronous: blocks until the remote onTransact returns and has filled the
                    // reply.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    // Recycling happens in finally, so both parcels go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    data.writeInt(clientId);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(clientId);
                    data.writeStringArray(tables);
                    // FLAG_ONEWAY returns without waiting for the remote side, so remote
                    // exceptions are not reported back, and no reply parcel is used.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
