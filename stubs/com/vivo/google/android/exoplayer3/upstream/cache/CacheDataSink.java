package com.vivo.google.android.exoplayer3.upstream.cache;

import com.vivo.google.android.exoplayer3.upstream.DataSink;
import com.vivo.google.android.exoplayer3.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the player library's cache sink: writes the data of a spec into the cache, in span files of at most
 * the given size; each full span, and the last on close, is committed.
 */
public class CacheDataSink implements DataSink {

    private final SimpleCache mCache;
    private final long mMaxFileSize;
    private String mKey;
    private long mPosition;
    private File mFile;
    private long mFileStart;
    private long mFileBytes;
    private FileOutputStream mOut;

    public CacheDataSink(SimpleCache cache, long maxCacheFileSize) {
        mCache = cache;
        mMaxFileSize = maxCacheFileSize;
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        mKey = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        mPosition = dataSpec.position;
        openFile();
    }

    private void openFile() throws IOException {
        mFileStart = mPosition;
        mFileBytes = 0;
        mFile = mCache.startFile(mKey, mFileStart);
        mOut = new FileOutputStream(mFile);
    }

    /**
     * A failed write or commit is not wrapped as it is in ExoPlayer's CacheDataSink, which throws
     * its own sink exception. The stream's or cache's IOException passes out unchanged.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            if (mFileBytes == mMaxFileSize) {
                closeFile();
                openFile();
            }
            int n = (int) Math.min(length, mMaxFileSize - mFileBytes);
            mOut.write(buffer, offset, n);
            mFileBytes += n;
            mPosition += n;
            offset += n;
            length -= n;
        }
    }

    @Override
    public void close() throws IOException {
        if (mOut != null) {
            closeFile();
        }
    }

    private void closeFile() throws IOException {
        try {
            mOut.close();
            mCache.commitFile(mKey, mFileStart, mFile);
        } finally {
            mOut = null;
            mFile = null;
        }
    }
}
