/*
 * Describes a video source: a fixed URL, byte length and MIME type, plus a time field that can
 * change. toString joins these with decoded label strings.
 */
package com.vivo.mobilead.videoproxy;

import lib.lib.lib.text.text.StringDecoder;
import lib.lib.lib.text.text.ByteStringDecoder;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;
    public long time;

    public SourceInfo(String url, long length, String mime) {
        // time defaults to 0 when it is not given.
        this(url, length, mime, 0);
    }

    public SourceInfo(String url, long length, String mime, long time) {
        this.url = url;
        this.length = length;
        this.mime = mime;
        this.time = time;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 159) + url + "'"
                + ByteStringDecoder.decode(new byte[]{}, 168) + length
                + StringDecoder.decode(new byte[]{}, 129) + mime + "'"
                + StringDecoder.decode(new byte[]{}, 48) + time + "'}";
    }
}
