/*
 * Reads device identifiers from the content provider under AUTHORITY, using one URI per type, and
 * caches each value by type. The first successful read of a type registers an
 * IdentifierIdObserver. When the provider reports a change, that observer can call
 * sendMessageToDataBase to refresh the cache.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: <vivo设备标识：从系统的标识提供者按类型读取OAID/VAID/状态并记下，标识变化时（IdentifierIdObserver）重新读取；
 * 设备没有该提供者时读不到><br>
 */
public class IdentifierIdClient {

    /**
     * 设备标识提供者
     */
    static final String AUTHORITY = "com.vivo.mobilead.identifier";

    static final int TYPE_OAID = 0;
    static final int TYPE_VAID = 1;
    static final int TYPE_OAID_STATUS = 2;

    private static volatile IdentifierIdClient sInstance;

    private final Context mContext;
    private final Map<Integer, String> mIds = new ConcurrentHashMap<>();

    private IdentifierIdClient(Context context) {
        mContext = context;
    }

    /**
     * Keeps one instance per application context. A different application context replaces the
     * shared instance, and with it the cache.
     */
    static IdentifierIdClient of(Context context) {
        Context app = context.getApplicationContext();
        IdentifierIdClient client = sInstance;
        if (client == null || client.mContext != app) {
            client = new IdentifierIdClient(app);
            sInstance = client;
        }
        return client;
    }

    boolean isSupported() {
        return mContext.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    private static Uri uri(int type, String appId) {
        return Uri.parse("content://" + AUTHORITY + "/" + type + (appId == null ? "" : "/" + appId));
    }

    /**
     * 一种标识：type为类型，appId为应用包名（可空）；第一次读到时开始监听它的变化
     */
    String get(int type, String appId) {
        // The cache is keyed by type only, so the value from the first successful read is what
        // later calls for that type return, whatever appId they pass.
        String id = mIds.get(type);
        if (id == null) {
            id = sendMessageToDataBase(type, appId);
            // Only a successful read registers the observer. A failed read is therefore tried
            // again on the next call, and on this client the observer is added once per type.
            if (id != null) {
                mContext.getContentResolver().registerContentObserver(uri(type, appId), false,
                        new IdentifierIdObserver(this, type, appId));
            }
        }
        return id;
    }

    /**
     * 从提供者重新读取一种标识
     */
    public String sendMessageToDataBase(int type, String appId) {
        try (Cursor cursor = mContext.getContentResolver().query(uri(type, appId), null, null, null, null)) {
            // Takes the first column of the first row. An empty cursor, a null value or a query
            // exception leaves the cache as it was, so the method returns the last good value, or
            // null.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                mIds.put(type, cursor.getString(0));
            }
        } catch (Exception e) {
            IdentifierIdLog.e("IdentifierIdClient", "query failed: " + e);
        }
        return mIds.get(type);
    }
}
