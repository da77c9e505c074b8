/*
 * File helpers for downloaded ad material. They create files together with any missing parent
 * directories, delete directory trees either inline or on a background thread, and unpack a zip
 * stream into a target directory. unzipAllThemes relies on mkdirs, createNewFile and close, and
 * reports success as a single boolean, with errors logged rather than thrown.
 */
package com.vivo.mobilead.marterial;

import stringcodec.runtime.support.decode.impl.StringDecoder;
import stringcodec.runtime.support.decode.impl.ByteStringDecoder;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static final String TAG = null;

    /**
     * Returns false if the file already exists; an IOException reaches the caller, and
     * unzipAllThemes catches it there.
     */
    private static boolean createNewFile(File file) throws IOException {
        boolean result;
        File path = file.getParentFile();
        if (null != path && !path.exists()) {
            // 创建目录
            mkdirs(path);
        }
        try {
            result = file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
        return result;
    }

    /**
     * Walks up to the first existing ancestor, pushing each missing directory, then creates them
     * from the top down. For example, if /a exists and /a/b/c does not, it pushes /a/b/c and /a/b,
     * then pops and creates /a/b and then /a/b/c. It returns true when nothing was missing.
     */
    private static boolean mkdirs(File dir) {
        try {
            Stack<File> dirs = null;

            for (; dir != null && !dir.exists(); dir = dir.getParentFile()) {
                if (dirs == null) {
                    dirs = new Stack<File>();
                }
                dirs.push(dir);
            }

            if (dirs != null) {
                boolean ret = true;
                while (dirs.size() > 0) {
                    // Stops at the first mkdir that fails, so deeper directories are not tried and
                    // false is returned.
                    if (!ret) {
                        break;
                    }
                    dir = dirs.pop();
                    ret = ret && dir.mkdir();
                }
                return ret;
            }
        } catch (Exception ignored) {
            return false;
        }

        // nothing had to be created
        return true;
    }

    /**
     * Swallows every Throwable, so it is fine to close a stream twice.
     */
    private static void close(Closeable closable) {
        try {
            if (closable != null) {
                closable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete fails on a
     * non-empty directory. Failed deletes are ignored, so part of the tree may remain.
     */
    public static void deleteDirAndAllFiles(File mDiskCacheDir) {
        if (mDiskCacheDir == null || !mDiskCacheDir.exists()) {
            return;
        }
        if (mDiskCacheDir.isDirectory()) {
            File[] files = mDiskCacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteDirAndAllFiles(file);
                }
            }
        }
        mDiskCacheDir.delete();
    }

    /**
     * Returns at once and deletes on the shared thread pool; an empty or null path does nothing.
     */
    public static void removeFile(final String path) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {

                try {
                    if (!TextUtils.isEmpty(path)) {
                        // The class lock keeps concurrent removeFile tasks from deleting trees at
                        // the same time.
                        synchronized (FileUtils.class) {
                            deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable throwable) {
                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 41),
                            throwable.getMessage());
                }
            }
        });

    }


    /**
     * Returns true only when every entry was written. A rejected entry name or any exception
     * returns false; files written before that stay on disk, and finally still closes the streams.
     */
    public static boolean unzipAllThemes(String dstPath, InputStream inputStream) {
        ZipInputStream zipInputStream = null;
        OutputStream output = null;
        File dstFile = new File(dstPath); // 目标文件
        try {
            if (!dstFile.exists()) {
                mkdirs(dstFile);
            }

            // Entry names are appended straight onto this prefix to form each output path.
            String dst = dstFile.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 125);
            // The charset-taking ZipInputStream constructor is used only on API 24 and above;
            // older devices use the default entry-name decoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset cset = Charset.forName(StringDecoder.decode(new byte[]{}, 0));
                zipInputStream = new ZipInputStream(inputStream, cset);
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            // Each read asks for at most 4096 bytes, so only the first part of this buffer is
            // filled.
            byte buffer[] = new byte[20480];
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File outFile = new File(dst + entry.getName());

                // a rejected entry name aborts the whole extraction
                if (entry.getName().contains(ByteStringDecoder.decode(new byte[]{}, 204))) {
                    return false;
                }

                if (entry.isDirectory()) {
                    mkdirs(outFile);
                    continue;
                }

                try {
                    // A stale file is removed so createNewFile starts a fresh one and
                    // FileOutputStream writes from offset 0.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                } catch (Exception ignored) {
                }

                int len = 0;
                // 读取文件内容
                createNewFile(outFile);

                output = new FileOutputStream(outFile);
                while (true) {
                    // A read of 0 bytes is retried once; -1 ends the entry, and a second 0 aborts
                    // the extraction with an IOException.
                    len = zipInputStream.read(buffer, 0, 4096);
                    if (len == 0) {
                        len = zipInputStream.read(buffer, 0, 4096);
                    }
                    if (len < 0) {
                        break;
                    }

                    if (len == 0) {
                        close(output);
                        throw new IOException(StringDecoder.decode(new byte[]{}, 99));
                    }

                    output.write(buffer, 0, len);
                }
                // Each entry's stream is closed here, but output still refers to the last one, so
                // finally flushes and closes it again; close ignores the resulting error.
                close(output);
            }
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 121), e.getMessage());
            return false;
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (Exception ignored) {
                }
                close(output);
            }
            if (zipInputStream != null) {
                close(zipInputStream);
            }
        }
        return true;
    }
}
