/*
 * Converts between ints and big-endian bytes. intToBytes(258, 2) gives {0x01, 0x02}, and
 * bytesToInt turns those bytes back into 258.
 */
package com.vivo.secboxsdk.protocol;

/**
 * Description: <协议头中的整数按大端字节读写><br>
 */
public class ProtocolHeaderUtils {

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
