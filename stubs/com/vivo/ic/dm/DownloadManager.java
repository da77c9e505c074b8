/*
 * start stores a pending row and hands a Task to a two-thread pool. The Task marks the row
 * running, streams into a ".part" file and stores the final status. It leaves mTasks before
 * listeners hear of that status. pause sets a flag that the loop polls after each buffer; cancel
 * sets another flag. cancel also deletes the row and the part file. Every call except getInstance,
 * addDownloadListener and queryDownloads goes through db(), which throws until init has run.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the download manager (com.vivo.ic.dm.DownloadManager): downloads a URL over HTTP into a file on a
 * worker thread, keeping each download's record (status, sizes, file) in a SQLite table, with pause (a resumed
 * download goes on from where it stopped, by a Range request), resume, cancel and queries. Listeners hear of each
 * status change and of the bytes received. {@link #init} must be called first with the app's context; a file name
 * hint that is no absolute path is put in the download folder given there.
 */
public class DownloadManager {

    static final String COLUMN_DATA = "_data";
    static final String COLUMN_STATUS = "status";
    static final String COLUMN_CURRENT_BYTES = "current_bytes";
    static final String COLUMN_TOTAL_BYTES = "total_bytes";
    static final String COLUMN_LAST_MODIFICATION = "lastmod";

    private static final String TABLE = "downloads";
    private static final String TEMP_SUFFIX = ".part";
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static volatile DownloadManager sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "vivo-download");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<Long, Task> mTasks = new ConcurrentHashMap<>();
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();
    private SQLiteOpenHelper mDbHelper;
    private Context mContext;
    private File mDir;

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /** Opens the store of the app's context (again when the app is another one) and sets the download folder. */
    public synchronized void init(Context context, File downloadDir) {
        mDir = downloadDir;
        Context app = context.getApplicationContext();
        if (app == mContext) {
            return;
        }
        mContext = app;
        mDbHelper = new SQLiteOpenHelper(app, "vivo_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Downloads.Impl.COLUMN_URI + " TEXT, " + Downloads.Impl.COLUMN_FILE_NAME_HINT + " TEXT, "
                        + COLUMN_DATA + " TEXT, " + Downloads.Impl.COLUMN_DESCRIPTION + " TEXT, "
                        + Downloads.Impl.COLUMN_VISIBILITY + " INTEGER, " + COLUMN_STATUS + " INTEGER, "
                        + COLUMN_CURRENT_BYTES + " INTEGER, " + COLUMN_TOTAL_BYTES + " INTEGER, "
                        + COLUMN_LAST_MODIFICATION + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void addDownloadListener(DownloadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Starts downloading the values' {@link Downloads.Impl#COLUMN_URI}; returns the download's id. */
    public long start(ContentValues values) {
        SQLiteDatabase db = db();
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (TextUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("no " + Downloads.Impl.COLUMN_URI + " to download");
        }
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        if (TextUtils.isEmpty(hint)) {
            hint = Uri.parse(uri).getLastPathSegment();
        }
        File file = new File(hint);
        if (!file.isAbsolute()) {
            file = new File(mDir, hint);
        }
        ContentValues row = new ContentValues();
        row.put(Downloads.Impl.COLUMN_URI, uri);
        row.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, hint);
        row.put(COLUMN_DATA, file.getAbsolutePath());
        row.put(Downloads.Impl.COLUMN_DESCRIPTION, values.getAsString(Downloads.Impl.COLUMN_DESCRIPTION));
        row.put(Downloads.Impl.COLUMN_VISIBILITY, values.getAsInteger(Downloads.Impl.COLUMN_VISIBILITY));
        row.put(COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        row.put(COLUMN_CURRENT_BYTES, 0L);
        row.put(COLUMN_TOTAL_BYTES, -1L);
        row.put(COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = db.insert(TABLE, null, row);
        if (id == -1) {
            throw new IllegalStateException("download not stored: " + uri);
        }
        submit(id);
        return id;
    }

    public void pause(long id) {
        Task task = mTasks.get(id);
        if (task != null) {
            task.mPaused = true;
        } else {
            DownloadInfo info = query(id);
            if (info != null && info.getStatus() == Downloads.Impl.STATUS_PENDING) {
                update(id, Downloads.Impl.STATUS_PAUSED_BY_APP, -1, -1);
            }
        }
    }

    /** Goes on with a paused or failed download. */
    public void resume(long id) {
        DownloadInfo info = query(id);
        if (info == null || mTasks.containsKey(id)) {
            return;
        }
        int status = info.getStatus();
        if (Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusError(status)) {
            update(id, Downloads.Impl.STATUS_PENDING, -1, -1);
            submit(id);
        }
    }

    /** Stops a download and forgets it; a finished file stays where it is. */
    public void cancel(long id) {
        Task task = mTasks.remove(id);
        if (task != null) {
            task.mCancelled = true;
        }
        DownloadInfo info = query(id);
        if (info != null) {
            db().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
            new File(info.getFileName() + TEMP_SUFFIX).delete();
        }
    }

    /** The downloads matching the selection (all when it is null), oldest first unless sortOrder says otherwise. */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> list = new ArrayList<>();
        if (mDbHelper == null) {
            return list;
        }
        try (Cursor c = db().query(TABLE, null, selection, selection == null ? null : selectionArgs, null, null,
                sortOrder == null ? "_id" : sortOrder)) {
            while (c.moveToNext()) {
                list.add(new DownloadInfo(c));
            }
        }
        return list;
    }

    private DownloadInfo query(long id) {
        List<DownloadInfo> list = queryDownloads("_id=?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    private SQLiteDatabase db() {
        if (mDbHelper == null) {
            throw new IllegalStateException("DownloadManager.init was not called");
        }
        return mDbHelper.getWritableDatabase();
    }

    private DownloadInfo update(long id, int status, long currentBytes, long totalBytes) {
        ContentValues row = new ContentValues();
        if (status != -1) {
            row.put(COLUMN_STATUS, status);
        }
        if (currentBytes != -1) {
            row.put(COLUMN_CURRENT_BYTES, currentBytes);
        }
        if (totalBytes != -1) {
            row.put(COLUMN_TOTAL_BYTES, totalBytes);
        }
        row.put(COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        db().update(TABLE, row, "_id=?", new String[]{String.valueOf(id)});
        return query(id);
    }

    private void submit(long id) {
        Task task = new Task(id);
        mTasks.put(id, task);
        mExecutor.execute(task);
    }

    private void notifyStatus(DownloadInfo info) {
        if (info != null) {
            for (DownloadListener listener : mListeners) {
                listener.onDownloadStatusChanged(info, info.getStatus());
            }
        }
    }

    private class Task implements Runnable {
        final long mId;
        volatile boolean mPaused;
        volatile boolean mCancelled;

        Task(long id) {
            mId = id;
        }

        @Override
        public void run() {
            DownloadInfo result = null;
            try {
                DownloadInfo info = query(mId);
                if (info == null || mCancelled) {
                    return;
                }
                int status = Downloads.Impl.STATUS_PAUSED_BY_APP;
                if (!mPaused) {
                    notifyStatus(update(mId, Downloads.Impl.STATUS_RUNNING, -1, -1));
                    status = download(info);
                }
                if (!mCancelled) {
                    result = update(mId, status, -1, -1);
                }
            } finally {
                // Off the running tasks before listeners hear the end, so that they may resume it at once.
                mTasks.remove(mId, this);
            }
            notifyStatus(result);
        }

        /** Downloads into a temporary file, then moves it to the download's file; returns the final status. */
        private int download(DownloadInfo info) {
            File file = new File(info.getFileName());
            File temp = new File(info.getFileName() + TEMP_SUFFIX);
            HttpURLConnection connection = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    return Downloads.Impl.STATUS_FILE_ERROR;
                }
                long current = temp.length();
                connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (current > 0) {
                    connection.setRequestProperty("Range", "bytes=" + current + "-");
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    current = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    return Downloads.Impl.isStatusError(code) ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : current + length;
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(temp, current > 0)) {
                    byte[] buffer = new byte[8192];
                    long lastNotify = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (mCancelled) {
                            return Downloads.Impl.STATUS_PAUSED_BY_APP;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (now - lastNotify >= PROGRESS_INTERVAL_MS || current == total) {
                            lastNotify = now;
                            DownloadInfo progress = update(mId, -1, current, total);
                            for (DownloadListener listener : mListeners) {
                                listener.onDownloadSizeChange(progress, current, total);
                            }
                        }
                        if (mPaused) {
                            update(mId, -1, current, total);
                            return Downloads.Impl.STATUS_PAUSED_BY_APP;
                        }
                    }
                }
                if (total >= 0 && current != total) {
                    return Downloads.Impl.STATUS_HTTP_DATA_ERROR;
                }
                if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                    return Downloads.Impl.STATUS_FILE_ERROR;
                }
                update(mId, -1, current, current);
                return Downloads.Impl.STATUS_SUCCESS;
            } catch (IOException e) {
                return Downloads.Impl.STATUS_HTTP_DATA_ERROR;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
