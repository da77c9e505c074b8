/*
 * Walks a packet laid out by CryptoPacket.toBytes, moving pos forward through each field in the
 * same order. header is set only when the head section ends exactly where its length said and the
 * total field equals the array length. iv, key and body are read only after that. Callers should
 * check getHeader first, since header is the success flag.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Description: <按CryptoPacket的布局拆开密文包，格式不对时各部分为null><br>
 */
public class PacketParser {
    private int magic;
    private int version;
    private int protocol;
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] body;
    private int pos;

    public PacketParser(byte[] data) {
        try {
            magic = readInt(data, 4);
            version = readInt(data, 2);
            int total = readInt(data, 4);
            protocol = readInt(data, 2);
            int headLength = readInt(data, 2);
            int headEnd = pos + headLength;
            int keyVersion = readInt(data, 2);
            int encryptType = readInt(data, 2);
            String token = new String(readBlock(data), StandardCharsets.UTF_8);
            // In the 398-byte example, headLength 8 gives headEnd 14+8 = 22, and a 2-byte token
            // ends exactly at 22.
            if (pos != headEnd || total != data.length) {
                return;
            }
            header = new CryptoHeader(token, keyVersion, encryptType);
            iv = readBlock(data);
            encryptedKey = readBlock(data);
            body = Arrays.copyOfRange(data, pos, data.length);
        } catch (IndexOutOfBoundsException e) {
            // Cleared even when it was set before the failing read.
            header = null;
        }
    }

    private int readInt(byte[] data, int length) {
        // Arrays.copyOfRange pads with zeros past the end, so the check below is what rejects a
        // short array.
        int value = ProtocolHeaderUtils.bytesToInt(Arrays.copyOfRange(data, pos, pos + length));
        if (pos + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        pos += length;
        return value;
    }

    private byte[] readBlock(byte[] data) {
        int length = readInt(data, 2);
        if (pos + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        byte[] block = Arrays.copyOfRange(data, pos, pos + length);
        pos += length;
        return block;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return header == null ? null : body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getMagic() {
        return magic;
    }

    public int getVersion() {
        return version;
    }

    public int getProtocol() {
        return protocol;
    }
}
