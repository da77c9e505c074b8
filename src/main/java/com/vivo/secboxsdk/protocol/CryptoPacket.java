/*
 * Serialises an encrypted body and its key metadata into one byte array that PacketParser can
 * split again. toBytes writes every integer big-endian through ProtocolHeaderUtils. It builds the
 * head section and the iv, key and body section first, so their sizes are known, then puts the
 * fixed preamble in front. The preamble's total field covers the whole result.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Description: <密文包，布局：magic(4) version(2) 总长(4) protocol(2) 头长(2) 头[密钥版本(2) 加密方式(2) 标识长(2) 标识]
 * iv长(2) iv 密钥长(2) 加密密钥 正文><br>
 */
public class CryptoPacket {
    public static final int MAGIC = 0x53425831;
    public static final int PROTOCOL = 500;

    private final CryptoHeader header;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    /**
     * The setters replace these defaults, and PacketParser reads the fields back without comparing
     * them to MAGIC or PROTOCOL.
     */
    private int magic = MAGIC;
    private int version = 1;
    private int protocol = PROTOCOL;

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.header = new CryptoHeader(keyToken, keyVersion, encryptType);
        this.body = body;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public byte[] toBytes() {
        // A null token becomes a zero-length block; iv, encryptedKey and body must be non-null.
        byte[] token = header.getKeyToken() == null ? new byte[0] : header.getKeyToken().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write(ProtocolHeaderUtils.intToBytes(header.getKeyVersion(), 2), 0, 2);
        head.write(ProtocolHeaderUtils.intToBytes(header.getEncryptType(), 2), 0, 2);
        writeBlock(head, token);
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        writeBlock(rest, iv);
        writeBlock(rest, encryptedKey);
        rest.write(body, 0, body.length);
        // 14 is the fixed preamble of 4+2+4+2+2 bytes. With token "ab", a 16-byte iv, a 256-byte
        // key and a 100-byte body, head is 8 bytes, rest is 376 and total is 398.
        int total = 14 + head.size() + rest.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream(total);
        out.write(ProtocolHeaderUtils.intToBytes(magic, 4), 0, 4);
        out.write(ProtocolHeaderUtils.intToBytes(version, 2), 0, 2);
        out.write(ProtocolHeaderUtils.intToBytes(total, 4), 0, 4);
        out.write(ProtocolHeaderUtils.intToBytes(protocol, 2), 0, 2);
        out.write(ProtocolHeaderUtils.intToBytes(head.size(), 2), 0, 2);
        out.write(head.toByteArray(), 0, head.size());
        out.write(rest.toByteArray(), 0, rest.size());
        return out.toByteArray();
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] block) {
        // Each length takes two bytes, so a block must stay under 65536 bytes; intToBytes keeps
        // only the low 16 bits.
        out.write(ProtocolHeaderUtils.intToBytes(block.length, 2), 0, 2);
        out.write(block, 0, block.length);
    }
}
