/*
 * ContentObserver that reacts to any change notification by asking its IdentifierIdClient to send
 * a database request for the type and app id fixed at construction. super(null) passes no Handler,
 * so onChange is not posted to a looper.
 */
package com.vivo.mobilead.id.vivo;

import ad.sdk.util.text.decode.StringDecoder;

import android.database.ContentObserver;

public class IdentifierIdObserver extends ContentObserver {
    private static final String TAG = null;
    private IdentifierIdClient mIdentifierIdClient;
    private int mType;
    private String mAppId;

    public IdentifierIdObserver(IdentifierIdClient idClient, int type, String appId) {
        super(null);
        mIdentifierIdClient = idClient;
        mType = type;
        mAppId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierIdClient != null) {
            mIdentifierIdClient.sendMessageToDataBase(mType, mAppId);
        } else {
            IdentifierIdLog.e(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 201));
        }
    }
}
