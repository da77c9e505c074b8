/*
 * Makes request ids as the MD5 hex of a random UUID joined with System.nanoTime, and makes
 * 15-digit random ids from SecureRandom.
 */
package com.vivo.mobilead.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Description: <请求ID与随机ID：请求ID为随机UUID与时间的MD5><br>
 */
public class MD5Util {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // "%032x" left-pads with zeros so that the hex string is always 32 characters, even
            // when the digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String createReqId() {
        return md5(UUID.randomUUID().toString() + System.nanoTime());
    }

    /**
     * 15位随机数字
     */
    public static String getRandowID15() {
        StringBuilder id = new StringBuilder();
        // The first digit is 1 to 9, so the id never starts with 0; 14 more digits follow.
        id.append(1 + RANDOM.nextInt(9));
        while (id.length() < 15) {
            id.append(RANDOM.nextInt(10));
        }
        return id.toString();
    }
}
