/*
 * Hashes a string with a MessageDigest whose algorithm name comes from a decoded constant, then
 * returns the digest as lowercase hexadecimal text with two characters per digest byte.
 */
package com.vivo.mobilead.net;

import ad.support.util.text.codec.ByteStringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static final String MD5(String token) throws NoSuchAlgorithmException {
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes() uses the platform default charset, so non-ASCII input hashes by that
            // encoding, and a null token throws NullPointerException.
            byte[] btInput = token.getBytes();

            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{116, 80, 68, 70, 10}, 249));

            // 使用指定的字节更新摘要
            mdInst.update(btInput);

            // 获得摘要
            byte[] md = mdInst.digest();

            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // For byte 0x9C (-100), >>> first widens it to an int, and & 0xf keeps the nibble
                // 9; the low nibble gives C, so the pair is "9C", lowercased on return.
                str[k++] = hex[byte0 >>> 4 & 0xf];
                str[k++] = hex[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
