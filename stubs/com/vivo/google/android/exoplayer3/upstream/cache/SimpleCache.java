package com.vivo.google.android.exoplayer3.upstream.cache;

import com.vivo.google.android.exoplayer3.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player library's simple cache: the data of each key is kept in a folder as span files, each a
 * contiguous piece named by the key's MD5 and its start position, with the key's total length once known.
 * Everything is read from the folder, so caches opened on one folder share it.
 */
public class SimpleCache {

    private static final String SPAN = ".span";
    private static final String LENGTH = ".len";

    private final File mDir;
    private final LeastRecentlyUsedCacheEvictor mEvictor;

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        mDir = dir;
        mEvictor = evictor;
    }

    /** The cached span holding the byte at position, or null; its use time is refreshed. */
    synchronized File getSpan(String key, long position) {
        String prefix = name(key) + ".";
        File[] files = mDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            String n = file.getName();
            if (n.startsWith(prefix) && n.endsWith(SPAN)) {
                long start = spanStart(file);
                if (start <= position && position < start + file.length()) {
                    file.setLastModified(System.currentTimeMillis());
                    return file;
                }
            }
        }
        return null;
    }

    static long spanStart(File span) {
        String n = span.getName();
        return Long.parseLong(n.substring(n.indexOf('.') + 1, n.length() - SPAN.length()));
    }

    /** A new file to write the data of key from position into. */
    synchronized File startFile(String key, long position) throws IOException {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IOException("cannot create cache folder " + mDir);
        }
        return File.createTempFile(name(key) + "." + position, ".tmp", mDir);
    }

    /** Makes a written file a span of the cache, then evicts what goes past the size limit. */
    synchronized void commitFile(String key, long position, File file) throws IOException {
        if (file.length() == 0) {
            file.delete();
            return;
        }
        File span = new File(mDir, name(key) + "." + position + SPAN);
        if (!file.renameTo(span)) {
            file.delete();
            throw new IOException("cannot commit cache span " + span);
        }
        List<File> spans = new ArrayList<>();
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(SPAN)) {
                    spans.add(f);
                }
            }
        }
        mEvictor.evict(spans.toArray(new File[0]));
    }

    /** The total length of the data of key, or C.LENGTH_UNSET if not known. */
    synchronized long getContentLength(String key) {
        File file = new File(mDir, name(key) + LENGTH);
        if (!file.isFile()) {
            return C.LENGTH_UNSET;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return Long.parseLong(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            return C.LENGTH_UNSET;
        }
    }

    synchronized void setContentLength(String key, long length) throws IOException {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IOException("cannot create cache folder " + mDir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(mDir, name(key) + LENGTH))) {
            out.write(Long.toString(length).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
