package com.vivo.google.android.exoplayer3.upstream;

import android.net.Uri;

import com.vivo.google.android.exoplayer3.C;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the player library's file data source: reads a local file from a position.
 */
public class FileDataSource implements DataSource {

    private RandomAccessFile mFile;
    private Uri mUri;
    private long mBytesRemaining;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        mFile = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        mUri = dataSpec.uri;
        mFile.seek(dataSpec.position);
        mBytesRemaining = dataSpec.length == C.LENGTH_UNSET
                ? mFile.length() - dataSpec.position : dataSpec.length;
        if (mBytesRemaining < 0) {
            // The stub throws a plain IOException here, where ExoPlayer's FileDataSource throws an
            // EOFException wrapped in its own source exception.
            throw new IOException("position past the end of " + mUri);
        }
        return mBytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (mBytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int read = mFile.read(buffer, offset, (int) Math.min(mBytesRemaining, readLength));
        if (read > 0) {
            mBytesRemaining -= read;
        }
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void close() throws IOException {
        mUri = null;
        if (mFile != null) {
            try {
                mFile.close();
            } finally {
                mFile = null;
            }
        }
    }
}
