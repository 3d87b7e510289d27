/*
 * Defines the binder contract for asking the play service for its current item, play state, source
 * and next/previous availability, for setting an item's favorite state, and for registering
 * callbacks. Stub is the service-side base: onTransact reads each call from a Parcel by its
 * transaction code, runs the matching method and writes the reply. Proxy is the client side: each
 * method writes the interface token and arguments, sends the code through transact and reads the
 * reply back. Both sides must agree on the codes at the bottom and on the order of every value
 * written, since a Parcel carries no field names.
 */
package com.veldevia.lib.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.veldevia.lib.music.common.bean.ServiceMediaBean;
import com.veldevia.lib.music.common.service.IRemoteCallBack;

/**
 * Hand-written binder interface that MediaPlayUtil uses to query and register with
 * MediaPlayerService, in the shape of IRemoteCallBack.
 */
public interface IMediaDataAidlInterface extends IInterface {

    ServiceMediaBean getPlaying() throws RemoteException;

    int getPlayState() throws RemoteException;

    void registerCallback(IRemoteCallBack callBack) throws RemoteException;

    void unregisterCallback(IRemoteCallBack callBack) throws RemoteException;

    void setMediaFavoriteState(ServiceMediaBean mediaBean) throws RemoteException;

    String getSource() throws RemoteException;

    boolean hasNext() throws RemoteException;

    boolean hasPrev() throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaDataAidlInterface {
        /**
         * Token written at the head of each call and checked by the Stub, and also the key under
         * which attachInterface registers the local object, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.veldevia.lib.music.IMediaDataAidlInterface";

        public Stub() {
            // Registers this object so queryLocalInterface on its own binder returns it, which is
            // how asInterface detects the same-process case.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the local Stub comes back; across processes a Proxy marshals each
         * call.
         */
        public static IMediaDataAidlInterface asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMediaDataAidlInterface))) {
                return ((IMediaDataAidlInterface) iin);
            }
            // Otherwise the binder is wrapped in a Proxy that sends each call through transact.
            return new IMediaDataAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPlaying: {
                    // enforceInterface reads the token the Proxy wrote first and throws a
                    // SecurityException if it differs, so arguments are read only from a parcel
                    // meant for this interface.
                    data.enforceInterface(DESCRIPTOR);
                    ServiceMediaBean _result = this.getPlaying();
                    // writeNoException goes before the result, matching readException on the Proxy
                    // side, which expects that header first.
                    reply.writeNoException();
                    // 1 before the bean marks presence, 0 marks null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the bean as a return value;
                        // ServiceMediaBean's writeToParcel writes the same fields either way.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPlayState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPlayState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's callback arrives as a binder, and turning it back into an
                    // IRemoteCallBack gives the service an object whose calls go back to the
                    // caller.
                    IRemoteCallBack _arg0 = IRemoteCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteCallBack _arg0 = IRemoteCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMediaFavoriteState: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceMediaBean _arg0;
                    // Reads the flag the Proxy wrote: 1 means a bean follows and is rebuilt
                    // through CREATOR, and 0 means the service gets null.
                    if ((0 != data.readInt())) {
                        _arg0 = ServiceMediaBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setMediaFavoriteState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSource: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSource();
                    reply.writeNoException();
                    // A null source string is written and read back as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_hasNext: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasNext();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; readBoolean on the
                    // Proxy treats any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_hasPrev: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasPrev();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder, which returns false for codes it does
                    // not handle either.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IMediaDataAidlInterface {
            /**
             * Remote binder that every call is sent to; asBinder returns it instead of this Proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public ServiceMediaBean getPlaying() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ServiceMediaBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call, so the calling thread blocks until the
                    // service has replied.
                    mRemote.transact(Stub.TRANSACTION_getPlaying, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of writeNoException, before
                    // any result is read.
                    _reply.readException();
                    // Mirrors the Stub's 1/0 presence flag, so a null from the service stays null
                    // here.
                    if ((0 != _reply.readInt())) {
                        _result = ServiceMediaBean.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlayState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlayState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(IRemoteCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses, and a null callback is sent as a null
                    // binder.
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IRemoteCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMediaFavoriteState(ServiceMediaBean mediaBean) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence flag as in getPlaying, written here by the caller: 1 followed
                    // by the bean's fields, or 0 alone for null.
                    if ((mediaBean != null)) {
                        _data.writeInt(1);
                        // Flags 0, because here the bean is an argument rather than a return
                        // value.
                        mediaBean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setMediaFavoriteState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSource() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSource, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean hasNext() throws RemoteException {
                return readBoolean(Stub.TRANSACTION_hasNext);
            }

            @Override
            public boolean hasPrev() throws RemoteException {
                return readBoolean(Stub.TRANSACTION_hasPrev);
            }

            /**
             * Shared by hasNext and hasPrev, which differ only in their code; the reply is one
             * int, and any non-zero value reads as true.
             */
            private boolean readBoolean(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so inserting or
         * reordering one shifts the rest, and a Stub and Proxy built with different numbering
         * would run the wrong methods.
         */
        static final int TRANSACTION_getPlaying = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_getPlayState = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_setMediaFavoriteState = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_getSource = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_hasNext = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * hasPrev is last at FIRST_CALL_TRANSACTION + 7, giving eight call codes in all.
         */
        static final int TRANSACTION_hasPrev = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }
}
