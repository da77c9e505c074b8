package com.vivo.google.android.exoplayer3.upstream;

import android.net.Uri;

import com.vivo.google.android.exoplayer3.C;

/**
 * Stand-in for the player library's data spec: which data to read (uri, start position, length or
 * {@link C#LENGTH_UNSET}, and the key it is cached under).
 */
public final class DataSpec {

    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;

    public DataSpec(Uri uri) {
        this(uri, 0, C.LENGTH_UNSET, null);
    }

    public DataSpec(Uri uri, long position, long length, String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}
