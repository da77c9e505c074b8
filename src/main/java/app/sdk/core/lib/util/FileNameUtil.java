/*
 * Turns an address into a fixed-length cache file name by hex-encoding the MD5 digest of its UTF-8
 * bytes.
 */
package app.sdk.core.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: <由地址生成缓存文件名（MD5十六进制）><br>
 */
public class FileNameUtil {

    public static String toFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes as their unsigned value, so
                // byte -1 becomes "ff" and 16 digest bytes always give 32 lowercase characters.
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
