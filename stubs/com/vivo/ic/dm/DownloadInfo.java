package com.vivo.ic.dm;

import android.database.Cursor;

/**
 * Stand-in for the download manager's record of a download (com.vivo.ic.dm.DownloadInfo), as stored.
 */
public class DownloadInfo {

    private final long mId;
    private final String mUri;
    private final String mHint;
    private final String mFileName;
    private final String mDescription;
    private final int mStatus;
    private final long mLastMod;

    DownloadInfo(Cursor c) {
        mId = c.getLong(c.getColumnIndexOrThrow("_id"));
        mUri = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_URI));
        mHint = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_FILE_NAME_HINT));
        mFileName = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_DATA));
        mDescription = c.getString(c.getColumnIndexOrThrow(Downloads.Impl.COLUMN_DESCRIPTION));
        mStatus = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        mLastMod = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFICATION));
    }

    public long getId() {
        return mId;
    }

    public String getUri() {
        return mUri;
    }

    /** The file name the download was started with. */
    public String getHint() {
        return mHint;
    }

    /** Path of the downloaded file. */
    public String getFileName() {
        return mFileName;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getStatus() {
        return mStatus;
    }

    /** When the record last changed (ms since the epoch). */
    public long getLastMod() {
        return mLastMod;
    }
}
