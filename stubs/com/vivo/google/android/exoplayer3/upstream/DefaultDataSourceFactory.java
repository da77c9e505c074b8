package com.vivo.google.android.exoplayer3.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the player library's default data source factory: its sources read local files themselves and
 * hand every other URI to the sources of the given factory (HTTP, which tells the bandwidth meter of its transfers).
 */
public class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory mBaseFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
                                    DataSource.Factory baseFactory) {
        // Context and meter are ignored; ExoPlayer's factory gives the meter to the sources it
        // makes.
        mBaseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource mSource;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                String scheme = dataSpec.uri.getScheme();
                // Asset and content URIs also go to the base factory; ExoPlayer's
                // DefaultDataSource reads those itself.
                mSource = scheme == null || "file".equals(scheme)
                        ? new FileDataSource() : mBaseFactory.createDataSource();
                return mSource.open(dataSpec);
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return mSource.read(buffer, offset, readLength);
            }

            @Override
            public Uri getUri() {
                return mSource == null ? null : mSource.getUri();
            }

            @Override
            public void close() throws IOException {
                if (mSource != null) {
                    try {
                        mSource.close();
                    } finally {
                        mSource = null;
                    }
                }
            }
        };
    }
}
