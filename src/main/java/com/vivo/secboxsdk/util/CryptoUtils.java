/*
 * Gives null-or-empty checks for byte arrays and strings. sha256 returns the digest as 64
 * lowercase hex characters, or an empty string if hashing throws.
 */
package com.vivo.secboxsdk.util;

import java.security.MessageDigest;

/**
 * Description: <加解密工具：判空与sha256><br>
 */
public class CryptoUtils {

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String sha256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
