/*
 * Defines a Binder IPC contract with three string calls: getOAID takes no argument, while getVAID
 * and getAAID each send a package name. The layout matches the OAID service beside it. Stub
 * registers itself and dispatches codes 1 to 3 in onTransact. asInterface returns the local object
 * or a Proxy. Proxy writes the interface token, then any argument, then calls transact. When
 * transact returns false it uses a static fallback that setDefaultImpl can set once. Default
 * returns null from every call.
 */
package com.vivo.mobilead.id.third.aidl.deviceidservice;

import common.util.text.codec.decoder.StringDecoder;
import common.util.text.codec.decoder.ByteStringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getOAID() throws RemoteException;

    /**
     * packageName crosses the process boundary as a Parcel string, so null is carried as null.
     */
    String getVAID(String packageName) throws RemoteException;

    String getAAID(String packageName) throws RemoteException;



    // 服务端 AIDL 方法实现
    public static abstract class Stub extends Binder implements IDeviceIdService {
        private static final String DESCRIPTOR = null;

        /**
         * Each Proxy method and the onTransact case that serves it must use the same number here.
         */
        public static final int TRANSACTION_getOAID = 1;
        public static final int TRANSACTION_getVAID = 2;
        public static final int TRANSACTION_getAAID = 3;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering here is what makes queryLocalInterface in asInterface find this object
            // when the caller is in the same process.
            attachInterface(this, ByteStringDecoder.decode(new byte[]{}, 71));
        }

        /**
         * Returns null for a null binder. A local IDeviceIdService is returned as is; any other
         * binder gets a fresh Proxy on each call.
         */
        public static IDeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 210));
                if (iin != null && iin instanceof IDeviceIdService) {
                    return ((IDeviceIdService) iin);
                } else {
                    return new IDeviceIdService.Stub.Proxy(obj);
                }
            }
        }




        // 客户端代理
        public static class Proxy implements IDeviceIdService {
            private IBinder mRemote;
            /**
             * This fallback belongs to this interface alone; it is separate from the one in
             * OpenDeviceIdentifierService.
             */
            public static IDeviceIdService sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return StringDecoder.decode(new byte[]{}, 212);
            }

            public String getOAID() throws RemoteException {
                // The parcels are recycled in finally on every path, including when an exception
                // propagates from transact or readException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 97));
                    // Flag 0 sends a synchronous call, so the reply is complete when transact
                    // returns true.
                    boolean _status = mRemote.transact(TRANSACTION_getOAID, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    // readException must run before readString; it rethrows any exception the
                    // service side recorded.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getVAID(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 95));
                    // The argument follows the token. onTransact reads it right after
                    // enforceInterface, so any new parameter must be written and read in the same
                    // order on both sides.
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_getVAID, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the same packageName the remote call would have
                        // received.
                        return getDefaultImpl().getVAID(packageName);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getAAID(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 25));
                    // getAAID marshals its argument exactly like getVAID; only the transaction
                    // code differs.
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_getAAID, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAAID(packageName);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IDeviceIdService getDefaultImpl() {
            return IDeviceIdService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Once a fallback is stored, every later call throws IllegalStateException. A null
         * argument stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IDeviceIdService impl) {
            if (IDeviceIdService.Stub.Proxy.sDefaultImpl != null) {
                String msg = StringDecoder.decode(new byte[]{}, 62);
                throw new IllegalStateException(msg);
            }
            if (impl != null) {
                IDeviceIdService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        //对收到的请求信息和实际操作进行匹配
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is decoded on every transaction and used both to answer
            // INTERFACE_TRANSACTION and to check tokens.
            String descriptor = StringDecoder.decode(new byte[]{}, 194);
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;

                case TRANSACTION_getOAID:
                    // This rejects a parcel whose token does not match, throwing SecurityException
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    String _result = this.getOAID();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;

                case TRANSACTION_getVAID:
                    data.enforceInterface(descriptor);
                    // Reading order follows the Proxy: token first, then the package name string.
                    String _arg0 = data.readString();
                    String _result1 = this.getVAID(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;

                case TRANSACTION_getAAID:
                    data.enforceInterface(descriptor);
                    String _arg1 = data.readString();
                    String _result2 = this.getAAID(_arg1);
                    // writeNoException precedes the result so that readException in the Proxy sees
                    // no error before readString.
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;

            }

            // Binder handles the remaining codes; if it returns false, the Proxy treats the call
            // as unhandled.
            return super.onTransact(code, data, reply, flags);
        }
    }


    /**
     * Every call returns null whatever package name is passed, and asBinder is null because no
     * Binder backs this object.
     */
    public static class Default implements IDeviceIdService {
        @Override
        public String getOAID() throws RemoteException {
            return null;
        }

        @Override
        public String getVAID(String packageN) throws RemoteException {
            return null;
        }

        @Override
        public String getAAID(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
