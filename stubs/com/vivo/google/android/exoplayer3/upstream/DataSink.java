package com.vivo.google.android.exoplayer3.upstream;

import java.io.IOException;

/**
 * Stand-in for the player library's data sink: where data read from a source is written.
 */
public interface DataSink {

    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
