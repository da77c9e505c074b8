package com.vivo.google.android.exoplayer3.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the player library's LRU cache evictor: once the cached spans exceed the size limit, the least
 * recently used ones (by last use time) are deleted until they fit.
 */
public class LeastRecentlyUsedCacheEvictor {

    private final long mMaxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        mMaxBytes = maxBytes;
    }

    void evict(File[] spans) {
        long total = 0;
        for (File span : spans) {
            total += span.length();
        }
        if (total <= mMaxBytes) {
            return;
        }
        final long[] lastUse = new long[spans.length];
        Integer[] order = new Integer[spans.length];
        for (int i = 0; i < spans.length; i++) {
            lastUse[i] = spans[i].lastModified();
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Long.compare(lastUse[a], lastUse[b]);
            }
        });
        for (int i = 0; i < order.length && total > mMaxBytes; i++) {
            File span = spans[order[i]];
            long length = span.length();
            if (span.delete()) {
                total -= length;
            }
        }
    }
}
