package com.vivo.google.android.exoplayer3.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the player library's data source: opens a {@link DataSpec}, reads it to its end and closes.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the data; returns the number of bytes that can be read, or C.LENGTH_UNSET. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes; returns the number read or C.RESULT_END_OF_INPUT. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
