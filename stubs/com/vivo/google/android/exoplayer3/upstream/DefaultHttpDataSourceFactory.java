package com.vivo.google.android.exoplayer3.upstream;

import android.net.Uri;

import com.vivo.google.android.exoplayer3.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the player library's HTTP data source factory: its sources read a URL from a position with
 * HttpURLConnection (a Range request), sending the user agent and telling the bandwidth meter of the transfer.
 */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private static final int TIMEOUT_MS = 8000;

    private final String mUserAgent;
    private final DefaultBandwidthMeter mBandwidthMeter;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        mUserAgent = userAgent;
        mBandwidthMeter = bandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource();
    }

    private class HttpDataSource implements DataSource {

        private HttpURLConnection mConnection;
        private InputStream mStream;
        private Uri mUri;
        private long mBytesRemaining;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            mUri = dataSpec.uri;
            HttpURLConnection connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (mUserAgent != null) {
                connection.setRequestProperty("User-Agent", mUserAgent);
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                close();
                // Any non-2xx code gives a plain IOException here, where ExoPlayer throws an
                // InvalidResponseCodeException that carries the code and headers.
                throw new IOException("HTTP " + code + " for " + mUri);
            }
            mStream = connection.getInputStream();
            long contentLength = connection.getContentLengthLong();
            if (code == 200 && dataSpec.position > 0) {
                // The server sent the whole resource: skip to the position asked for.
                long skip = dataSpec.position;
                while (skip > 0) {
                    long skipped = mStream.skip(skip);
                    if (skipped <= 0) {
                        close();
                        throw new IOException("position past the end of " + mUri);
                    }
                    skip -= skipped;
                }
                if (contentLength >= 0) {
                    contentLength -= dataSpec.position;
                }
            }
            mBytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                    : contentLength >= 0 ? contentLength : C.LENGTH_UNSET;
            if (mBandwidthMeter != null) {
                mBandwidthMeter.onTransferStart();
            }
            return mBytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (mBytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int toRead = mBytesRemaining == C.LENGTH_UNSET ? readLength
                    : (int) Math.min(mBytesRemaining, readLength);
            int read = mStream.read(buffer, offset, toRead);
            if (read < 0) {
                if (mBytesRemaining != C.LENGTH_UNSET) {
                    throw new IOException("connection closed early for " + mUri);
                }
                return C.RESULT_END_OF_INPUT;
            }
            if (mBytesRemaining != C.LENGTH_UNSET) {
                mBytesRemaining -= read;
            }
            if (mBandwidthMeter != null) {
                mBandwidthMeter.onBytesTransferred(read);
            }
            return read;
        }

        @Override
        public Uri getUri() {
            return mUri;
        }

        @Override
        public void close() throws IOException {
            InputStream stream = mStream;
            HttpURLConnection connection = mConnection;
            mStream = null;
            mConnection = null;
            if (stream != null && mBandwidthMeter != null) {
                mBandwidthMeter.onTransferEnd();
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (stream != null) {
                stream.close();
            }
        }
    }
}
