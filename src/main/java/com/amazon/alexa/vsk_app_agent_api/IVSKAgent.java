/*
 * Defines a two-call remote interface and the Binder plumbing that both ends share. A caller gets
 * an IVSKAgent from asInterface: the object itself when the binder lives in the same process, and
 * otherwise a Proxy that packs each call into a Parcel and sends it with transact. On the
 * receiving side, Stub.onTransact matches the transaction code, checks the interface token,
 * unpacks the arguments, calls the abstract method that a service subclass implements and writes
 * the reply. Proxy and Stub must agree on the codes, the token and the order of fields in each
 * Parcel.
 */
package com.amazon.alexa.vsk_app_agent_api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVSKAgent extends IInterface {
    boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request) throws RemoteException;

    void sendCapabilityTestDirective() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IVSKAgent {
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so in-process callers skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IVSKAgent interface,
         * generating a proxy if needed.
         */
        public static IVSKAgent asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }

            // A binder from this process returns the attached object here; one from another
            // process returns null and falls through to a new Proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IVSKAgent))) {
                return ((IVSKAgent) iInterface);
            }
            return new Proxy(iBinder);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so addOrUpdateCapabilities is sent as
         * that value and sendCapabilityTestDirective as one higher; both ends must use the same
         * numbers.
         */
        static final int TRANSACTION_addOrUpdateCapabilities = (Binder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendCapabilityTestDirective = (Binder.FIRST_CALL_TRANSACTION + 1);

        private static final java.lang.String DESCRIPTOR = "com.amazon.alexa.vsk_app_agent_api.IVSKAgent";

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addOrUpdateCapabilities:
                    // enforceInterface throws SecurityException when the token Proxy wrote does
                    // not match DESCRIPTOR.
                    parcel.enforceInterface(DESCRIPTOR);
                    // The leading int is the null marker that Proxy writes: 0 means the request
                    // was null, and any other value means a request body follows.
                    boolean result = addOrUpdateCapabilities(
                            (0 != parcel.readInt())
                                    ? AddOrUpdateCapabilitiesRequest.CREATOR.createFromParcel(parcel)
                                    : null
                    );
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, which Proxy turns
                    // back into a boolean with a non-zero test.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_sendCapabilityTestDirective:
                    parcel.enforceInterface(DESCRIPTOR);
                    sendCapabilityTestDirective();
                    reply.writeNoException();
                    return true;
            }

            // Unrecognised codes go to Binder, which handles its own system transactions and
            // returns false for the rest.
            return super.onTransact(code, parcel, reply, flags);
        }

        public static class Proxy implements IVSKAgent {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_addOrUpdateCapabilities, data, reply, 0);
                    // readException rethrows any exception the service reported before the result
                    // is read; reads must follow the order in which onTransact wrote.
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void sendCapabilityTestDirective() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_sendCapabilityTestDirective, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
