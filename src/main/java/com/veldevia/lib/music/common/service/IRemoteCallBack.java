/*
 * Defines a callback that can cross processes over Binder and carries media beans from one side to
 * the other. Stub is the receiving end: onTransact unpacks each incoming parcel and calls the
 * matching abstract method. Proxy is the sending end: it packs the arguments into a parcel and
 * transacts on the remote binder. Both ends must agree on the descriptor string, the three
 * transaction codes and the parcel layout (interface token, a presence flag, then the bean).
 * asInterface chooses between the local Stub and a new Proxy.
 */
package com.veldevia.lib.music.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.veldevia.lib.music.common.bean.ServiceMediaBean;

public interface IRemoteCallBack extends IInterface {


    void post(ServiceMediaBean event)
            throws RemoteException;
    void onStart(ServiceMediaBean event)
            throws RemoteException;

    void onRegisterSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteCallBack {
        /**
         * Every Proxy call writes this as its interface token, and onTransact checks it with
         * enforceInterface. The Stub also registers itself under this key, which lets asInterface
         * find a same-process object.
         */
        private static final String DESCRIPTOR = "com.veldevia.lib.music.common.service.IRemoteCallBack";

        /**
         * Construct the Stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on its binder returns
            // it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteCallBack interface,
         * generating a proxy if needed.
         */
        public static IRemoteCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process, queryLocalInterface returns the Stub itself, so calls skip
            // parceling entirely. Across processes it returns null, and a Proxy wrapping the
            // binder is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteCallBack))) {
                return ((IRemoteCallBack) iin);
            }
            return new IRemoteCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_post: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceMediaBean _arg0;
                    // A leading int of 0 means the sender passed null and no bean follows. Any
                    // other value means a ServiceMediaBean was written right after it.
                    if ((0 != data.readInt())) {
                        _arg0 = ServiceMediaBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.post(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceMediaBean _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ServiceMediaBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRegisterSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRegisterSuccess();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder, which handles the framework's own
                    // codes.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sending half used when the binder is not a local Stub; it keeps no state apart from the
         * remote binder.
         */
        private static class Proxy implements IRemoteCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void post(ServiceMediaBean event)
                    throws RemoteException {
                // Both parcels come from the shared pool and are returned in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null)) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make the call synchronous, so the caller blocks until the remote
                    // post returns.
                    mRemote.transact(Stub.TRANSACTION_post, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, so a failure
                    // there surfaces here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStart(ServiceMediaBean event)
                    throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null)) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRegisterSuccess() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRegisterSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Stub and Proxy both
         * dispatch on these constants, so the two processes must be built with the same values.
         */
        static final int TRANSACTION_post = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onRegisterSuccess = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
