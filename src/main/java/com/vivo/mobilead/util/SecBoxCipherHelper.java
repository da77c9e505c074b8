/*
 * Locates a named shared library in the app's native library directories and reports its hash or
 * size. getNativeLibraryDirectories parses the directory list out of the class loader's toString
 * text, and findSoFile checks each directory for the file. getSoHash streams the file through a
 * MessageDigest and formats the digest as uppercase hex. Both public methods catch every
 * Throwable, returning "" or -1 when the file is absent or reading fails.
 */
package com.vivo.mobilead.util;

import deobf.strings.runtime.decoder.impl.StringDecoder;
import deobf.strings.runtime.decoder.impl.TextDecoder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class SecBoxCipherHelper {
    private SecBoxCipherHelper() {
    }

    /**
     * Turns each byte into hex digits, putting a padding string in front of single-digit values,
     * then uppercases the whole string. A null or empty array gives "".
     */
    private static String byte2Hex(byte[] b) {
        String tmp;
        if (b == null || b.length <= 0) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 255 maps the signed byte into 0–255, so -1 becomes "ff" rather than
            // "ffffffff".
            String tmp2 = Integer.toHexString(b[i] & 255);
            if (tmp2.length() == 1) {
                buf.append(TextDecoder.decode(new byte[]{}, 54));
                tmp = tmp2;
            } else {
                tmp = tmp2;
            }
            buf.append(tmp);
        }
        return buf.toString().toUpperCase();
    }

    /**
     * Directories are tried in list order after trimming, blank entries are skipped, and the first
     * existing file wins. It returns null when nothing matches or anything throws.
     */
    private static File findSoFile() {
        try {
            String[] dirs = getNativeLibraryDirectories();
            if (dirs != null) {
                for (String dir : dirs) {
                    if (!TextUtils.isEmpty(dir)) {
                        File soFile = new File(dir.trim(), TextDecoder.decode(new byte[]{}, 110));
                        if (soFile.exists()) {
                            return soFile;
                        }
                    }
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Hashes in 20480-byte chunks, so the file is never held in memory whole. It returns "" for a
     * null, missing or non-regular file and on any read or algorithm error, while a failure in
     * close after a successful read still returns the hash.
     */
    private static String getFileHash(File file) {
        FileInputStream in = null;
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            MessageDigest mask = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 198));
            byte[] buffer = new byte[20480];
            in = new FileInputStream(file);
            while (true) {
                int length = in.read(buffer);
                if (length == -1) {
                    break;
                }
                mask.update(buffer, 0, length);
            }
            String byte2Hex = byte2Hex(mask.digest());
            try {
                in.close();
                return byte2Hex;
            } catch (Exception e) {
                return byte2Hex;
            }
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e3) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e3) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns null when there is no loader or the marker text is absent. Otherwise it takes the
     * text from the marker onward, strips two fixed pieces and splits the rest into directories,
     * so the result depends on the runtime's class loader description format.
     */
    private static String[] getNativeLibraryDirectories() {
        ClassLoader loader = SecBoxCipherHelper.class.getClassLoader();
        if (loader == null) {
            return null;
        }
        // The native library directory list is parsed out of the class loader's description.
        String loaderStr = loader.toString();
        int start = loaderStr.indexOf(StringDecoder.decode(new byte[]{}, 242));
        if (start == -1) {
            return null;
        }
        return loaderStr.substring(start).replace(TextDecoder.decode(new byte[]{}, 113), "").replaceAll(StringDecoder.decode(new byte[]{}, 204), "").split(StringDecoder.decode(new byte[]{}, 127));
    }

    public static String getSoHash() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                return getFileHash(soFile);
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Length in bytes, or -1 when the file is not found, which keeps "absent" distinct from an
     * empty file of length 0.
     */
    public static long getSoLength() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                return soFile.length();
            }
            return -1;
        } catch (Throwable th) {
            return -1;
        }
    }
}
