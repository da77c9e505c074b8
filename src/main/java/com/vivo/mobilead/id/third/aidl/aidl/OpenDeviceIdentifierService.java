/*
 * Defines a Binder IPC contract with two calls: fetching an OAID string and a flag saying whether
 * OAID tracking is limited. Stub is the service side: its constructor registers the object as the
 * local interface, and onTransact maps transaction codes 1 and 2 to the abstract methods and
 * writes each result into the reply parcel. asInterface gives a caller either the in-process
 * object or a Proxy, which marshals each call into a Parcel and sends it through transact. When
 * transact returns false, Proxy uses a static fallback that setDefaultImpl can set once. Default
 * is a do-nothing implementation.
 */
package com.vivo.mobilead.id.third.aidl.aidl;

import common.util.text.codec.decoder.StringDecoder;
import common.util.text.codec.decoder.ByteStringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/* 已知由本接口实现的类:
 * OpenDeviceIdentifierService.Default
 * OpenDeviceIdentifierService.Stub
 * OpenDeviceIdentifierService.Stub.Proxy
 */
public interface OpenDeviceIdentifierService extends IInterface {

    // 服务端 AIDL 方法实现
    public static abstract class Stub extends Binder implements OpenDeviceIdentifierService {
        private static final String DESCRIPTOR = null;

        /**
         * Proxy sends these codes and onTransact switches on them, so renumbering only one side
         * makes calls fall through to super.onTransact.
         */
        public static final int TRANSACTION_getOaid = 1;
        public static final int TRANSACTION_isOaidTrackLimited = 2;


        // 客户端代理
        public static class Proxy implements OpenDeviceIdentifierService {
            private IBinder mRemote;
            /**
             * Fallback shared by every Proxy of this interface in the process; written only by
             * setDefaultImpl.
             */
            public static OpenDeviceIdentifierService sDefaultImpl;

            //1 获取oaid
            public String getOaid() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so that enforceInterface on the service side can check
                    // it before reading anything else.
                    _data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 2));
                    // Flag 0 makes this a synchronous call that blocks until the reply parcel is
                    // filled.
                    boolean _status = mRemote.transact(TRANSACTION_getOaid, _data, _reply, 0);
                    // 远端未处理请求时走默认实现
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getOaid();
                    }

                    // Rethrows any exception the service recorded; it must run before readString
                    // because the service writes the exception header ahead of the value.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The binder is stored without a null check, so transact relies on asInterface having
             * filtered out null.
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return StringDecoder.decode(new byte[]{}, 192);
            }

            //2 是否限制 oaid 追踪
            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(
                            StringDecoder.decode(new byte[]{
                                    -74, -39, -76, -102, -17, -128, -28, -115, -2,
                                    -48, -65, -49, -86, -60, -96, -59, -77, -38,
                                    -71, -36, -14, -109, -6, -98, -14, -36, -109,
                                    -29, -122, -24, -84, -55, -65, -42, -75, -48,
                                    -103, -3, -104, -10, -126, -21, -115, -28, -127,
                                    -13, -96, -59, -73, -63, -88, -53, -82}, 213));
                    boolean _status = mRemote.transact(TRANSACTION_isOaidTrackLimited, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isOaidTrackLimited();
                    }
                    _reply.readException();
                    // The boolean travels as an int: onTransact writes 1 or 0, and any nonzero
                    // value reads back as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns null until setDefaultImpl has stored a non-null implementation.
         */
        public static OpenDeviceIdentifierService getDefaultImpl() {
            return OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Once a fallback is stored, every later call throws IllegalStateException; passing null
         * stores nothing and returns false, so a later call can still set one.
         */
        public static boolean setDefaultImpl(OpenDeviceIdentifierService impl) {
            if (OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl != null) {
                String msg = ByteStringDecoder.decode(new byte[]{}, 169);
                throw new IllegalStateException(msg);
            }
            if (impl != null) {
                OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface lets queryLocalInterface in asInterface return this object for callers
         * in the same process, skipping parceling.
         */
        public Stub() {
            attachInterface(this, StringDecoder.decode(new byte[]{}, 200));
        }


        /**
         * A null binder gives null. A local object of this type is returned directly; any other
         * binder is wrapped in a new Proxy on each call.
         */
        public static OpenDeviceIdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 148));
                if (iin != null && iin instanceof OpenDeviceIdentifierService) {
                    return ((OpenDeviceIdentifierService) iin);
                } else {
                    return new OpenDeviceIdentifierService.Stub.Proxy(obj);//客户端代理
                }
            }
        }



        //对收到的请求信息和实际操作进行匹配
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = ByteStringDecoder.decode(new byte[]{}, 86);

            switch (code) {
                // The descriptor query is answered without enforceInterface, since it carries no
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;

                // 取 oaid 并写回
                case TRANSACTION_getOaid:
                    // enforceInterface throws SecurityException when the token the Proxy wrote
                    // does not match.
                    data.enforceInterface(descriptor);
                    String _result = this.getOaid();
                    // writeNoException comes before the value so that readException in the Proxy
                    // finds a clean header.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;

                case TRANSACTION_isOaidTrackLimited:
                    data.enforceInterface(descriptor);
                    boolean _result3 = this.isOaidTrackLimited();
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
            }

            // Codes not handled here go to Binder; if it returns false, the Proxy treats the call
            // as unhandled and may use the fallback.
            return super.onTransact(code, data, reply, flags);
        }
    }

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;


    /**
     * Returns null, false and a null binder, so it is not backed by any Binder object.
     */
    public static class Default implements OpenDeviceIdentifierService {
        @Override
        public String getOaid() throws RemoteException {
            return null;
        }

        @Override
        public boolean isOaidTrackLimited() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
