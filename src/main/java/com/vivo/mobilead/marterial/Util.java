/*
 * Static helpers: two charsets resolved when the class loads, a quiet close, recursive deletion of
 * a directory's contents, and reading a Reader to a string.
 */
package com.vivo.mobilead.marterial;

import stringcodec.runtime.support.decode.impl.StringDecoder;
import stringcodec.runtime.support.decode.impl.ByteStringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class Util {
    private Util() {
    }

    /**
     * Charset.forName runs during class initialisation, so an unsupported name would make loading
     * Util fail.
     */
    public static final Charset US_ASCII = Charset.forName(
            StringDecoder.decode(new byte[]{}, 9));
    public static final Charset UTF_8 = Charset.forName(ByteStringDecoder.decode(new byte[]{}, 123));

    /**
     * 安静的关闭
     */
    public static void closeQuietly(Closeable closeable) {
        // Only checked exceptions are swallowed; RuntimeExceptions are thrown again to the caller.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 递归删除目录的内容，空目录树会被删除
     * when {@code dir} 或者其中的子目录不能被删除那么抛出异常
     */
    public static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir is not a directory or cannot be read, and that is
        // reported as an IOException naming the path.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 98) + dir);
        }
        // dir itself is kept. The first file that cannot be deleted stops the loop, so earlier
        // siblings are already gone.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(ByteStringDecoder.decode(new byte[]{}, 103) + file);
            }
        }
    }

    /**
     * Returns the remainder of 'reader' as a string, closing it when done.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            // Copies in 1024-char chunks until read returns -1; the finally closes the reader even
            // when a read throws.
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }

}
