package com.vivo.mobilead.id.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Description: <vivo设备标识：从系统的标识提供者按类型读取OAID/VAID/状态，设备没有该提供者时读不到><br>
 */
public class IdentifierIdClient {

    /**
     * 设备标识提供者
     */
    static final String AUTHORITY = "com.vivo.mobilead.identifier";

    static final int TYPE_OAID = 0;
    static final int TYPE_VAID = 1;
    static final int TYPE_OAID_STATUS = 2;

    private final Context mContext;

    public IdentifierIdClient(Context context) {
        mContext = context.getApplicationContext();
    }

    boolean isSupported() {
        return mContext.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /**
     * 读取一种标识：type为类型，appId为应用包名（可空）
     */
    String query(int type, String appId) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + type + (appId == null ? "" : "/" + appId));
        try (Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            IdentifierIdLog.e("IdentifierIdClient", "query failed: " + e);
        }
        return null;
    }

    /**
     * 标识变化后重新读取
     */
    public void sendMessageToDataBase(int type, String appId) {
        IdentifierIdLog.d("IdentifierIdClient", "changed " + type + ": " + query(type, appId));
    }
}
