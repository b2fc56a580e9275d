/*
 * Defines a three-method callback that can be called across processes through Android Binder. The
 * calling side wraps a remote IBinder in Proxy, which writes each call's arguments into a Parcel
 * and sends it with a fixed transaction code. The receiving side extends Stub, whose onTransact
 * reads the same fields in the same order and dispatches to the abstract method. Both ends must
 * agree on the descriptor string, the codes and the field order, or calls are rejected or misread.
 */
package com.galleza.lovepiggy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

public interface AudioLinkCallback extends IInterface{

    /**
     * Receives an optional info object plus an int; on the wire a 1/0 presence flag comes before
     * the object, so null survives the trip.
     */
    void onAudioLinkInfo(AudioLinkInfo audioLinkInfo, int num) throws RemoteException;

    void onLinkSenderSidGet(int sid) throws RemoteException;

    void onAudioSendKeepAlive() throws RemoteException;

    abstract class Stub extends Binder implements AudioLinkCallback{
       /**
        * Registering the descriptor lets queryLocalInterface find this object, so callers in the
        * same process get it directly instead of a proxy.
        */
       public Stub(){
           attachInterface(this,DESCRIPTOR);
       }

        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a Proxy that marshals calls over the binder.
         */
        public static AudioLinkCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AudioLinkCallback))) {
                return ((AudioLinkCallback) iin);
            }
            return new Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the interface token written by Proxy before reading arguments, then
            // writes a no-exception header so the proxy's readException returns normally.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAudioLinkInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo info;
                    // Mirrors Proxy.onAudioLinkInfo: a non-zero flag means a parceled object
                    // follows, and zero means the argument was null and nothing more was written
                    // for it.
                    if ((0 != data.readInt())) {
                        info = com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    int num;
                    num = data.readInt();
                    this.onAudioLinkInfo(info, num);
                    reply.writeNoException();
                    return true;
                }
                // Transaction code 1 carries a single int, which is passed to onLinkSenderSidGet.
                case TRANSACTION_onStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status;
                    status = data.readInt();
                    this.onLinkSenderSidGet(status);
                    reply.writeNoException();
                    return true;
                }
                // Transaction code 2 carries no arguments.
                case TRANSACTION_onDisconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAudioSendKeepAlive();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements AudioLinkCallback {
            /**
             * Fallback receiver for calls that the remote side reports as unhandled; it is read
             * through Stub.getDefaultImpl.
             */
            public static AudioLinkCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAudioLinkInfo(com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo audioLinkInfo, int num) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the reads in Stub.onTransact: token, presence
                    // flag, the object if present, then num.
                    if ((audioLinkInfo != null)) {
                        _data.writeInt(1);
                        audioLinkInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(num);
                    // Flags 0 makes this a two-way call, so this thread waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAudioLinkInfo, _data, _reply, 0);
                    // A false return means the call was not handled; it is then replayed on the
                    // default implementation, if one is set, and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAudioLinkInfo(audioLinkInfo, num);
                        return;
                    }
                    // Rethrows here any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Pooled parcels are returned on every path, including the early return and
                    // exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLinkSenderSidGet(int status) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLinkSenderSidGet(status);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAudioSendKeepAlive() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDisconnect, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAudioSendKeepAlive();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order; changing them breaks
         * peers built with the old numbering.
         */
        static final int TRANSACTION_onAudioLinkInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDisconnect = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Written as the token by every proxy call and checked by enforceInterface; both ends need
         * the identical string.
         */
        private static final String DESCRIPTOR = "com.quavatro.cyvozo.business.audio.club.service.AudioLinkCallback";

        public static AudioLinkCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }
}
