/*
 * Serves a key's bytes from cached span files where they exist and otherwise from upstream,
 * copying upstream bytes into the sink. open, read and close share the position, remaining length
 * and current source, so read and close need a prior open.
 */
package com.vivo.google.android.exoplayer3.upstream.cache;

import android.net.Uri;

import com.vivo.google.android.exoplayer3.C;
import com.vivo.google.android.exoplayer3.upstream.DataSink;
import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DataSpec;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the player library's caching data source: what the cache holds is read from it through the cache
 * read source; the rest is read from upstream and written to the cache through the sink as it passes. With flag
 * {@link #FLAG_IGNORE_CACHE_ON_ERROR}, a failing cache write stops caching instead of failing the read.
 */
public class CacheDataSource implements DataSource {

    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    public interface EventListener {
        /** Called on close with the number of bytes that were read from the cache. */
        void onCachedBytesRead(long cachedBytesRead);
    }

    private final SimpleCache mCache;
    private final DataSource mUpstream;
    private final DataSource mCacheReadSource;
    private final DataSink mCacheSink;
    private final int mFlags;
    private final EventListener mListener;

    private Uri mUri;
    private String mKey;
    private long mReadPosition;
    private long mBytesRemaining;
    private DataSource mCurrentSource;
    private boolean mReadingCache;
    private boolean mWritingCache;
    private long mCachedBytesRead;

    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheReadDataSource,
                           DataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        mCache = cache;
        mUpstream = upstream;
        mCacheReadSource = cacheReadDataSource;
        mCacheSink = cacheWriteDataSink;
        mFlags = flags;
        mListener = eventListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        mUri = dataSpec.uri;
        mKey = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        mReadPosition = dataSpec.position;
        mBytesRemaining = dataSpec.length;
        if (mBytesRemaining == C.LENGTH_UNSET) {
            long contentLength = mCache.getContentLength(mKey);
            if (contentLength >= 0) {
                mBytesRemaining = Math.max(0, contentLength - mReadPosition);
            }
        }
        openNextSource();
        return mBytesRemaining;
    }

    private void openNextSource() throws IOException {
        File span = mCache.getSpan(mKey, mReadPosition);
        if (span != null) {
            long offset = mReadPosition - SimpleCache.spanStart(span);
            long length = span.length() - offset;
            if (mBytesRemaining != C.LENGTH_UNSET) {
                length = Math.min(length, mBytesRemaining);
            }
            mCacheReadSource.open(new DataSpec(Uri.fromFile(span), offset, length, null));
            mCurrentSource = mCacheReadSource;
            mReadingCache = true;
            return;
        }
        // Nothing locks this key range before upstream is opened and the sink starts writing, so
        // two readers of one key may both write it; the player library's CacheDataSource locks the
        // range through the cache first.
        long length = mUpstream.open(new DataSpec(mUri, mReadPosition, mBytesRemaining, mKey));
        mCurrentSource = mUpstream;
        mReadingCache = false;
        if (mBytesRemaining == C.LENGTH_UNSET && length != C.LENGTH_UNSET) {
            mBytesRemaining = length;
            setContentLength(mReadPosition + length);
        }
        mWritingCache = true;
        try {
            mCacheSink.open(new DataSpec(mUri, mReadPosition, mBytesRemaining, mKey));
        } catch (IOException e) {
            onCacheError(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (mBytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int read = mCurrentSource.read(buffer, offset, readLength);
        if (read == C.RESULT_END_OF_INPUT) {
            if (mReadingCache) {
                // End of a cached span: go on from the next span or from upstream.
                closeCurrentSource();
                if (mBytesRemaining == C.LENGTH_UNSET && mCache.getContentLength(mKey) == mReadPosition) {
                    return C.RESULT_END_OF_INPUT;
                }
                openNextSource();
                return read(buffer, offset, readLength);
            }
            if (mBytesRemaining == C.LENGTH_UNSET) {
                setContentLength(mReadPosition);
            }
            return C.RESULT_END_OF_INPUT;
        }
        if (mReadingCache) {
            mCachedBytesRead += read;
        } else if (mWritingCache) {
            try {
                mCacheSink.write(buffer, offset, read);
            } catch (IOException e) {
                onCacheError(e);
            }
        }
        mReadPosition += read;
        if (mBytesRemaining != C.LENGTH_UNSET) {
            mBytesRemaining -= read;
        }
        return read;
    }

    private void setContentLength(long length) throws IOException {
        try {
            mCache.setContentLength(mKey, length);
        } catch (IOException e) {
            onCacheError(e);
        }
    }

    private void onCacheError(IOException e) throws IOException {
        mWritingCache = false;
        if ((mFlags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
            throw e;
        }
    }

    private void closeCurrentSource() throws IOException {
        if (mCurrentSource == null) {
            return;
        }
        try {
            mCurrentSource.close();
        } finally {
            mCurrentSource = null;
            if (mWritingCache) {
                mWritingCache = false;
                try {
                    mCacheSink.close();
                } catch (IOException e) {
                    onCacheError(e);
                }
            }
        }
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void close() throws IOException {
        try {
            closeCurrentSource();
        } finally {
            mUri = null;
            if (mListener != null && mCachedBytesRead > 0) {
                mListener.onCachedBytesRead(mCachedBytesRead);
                mCachedBytesRead = 0;
            }
        }
    }
}
