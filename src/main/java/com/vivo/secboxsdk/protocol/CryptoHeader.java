/*
 * Holds the key token, key version and encryption type that CryptoPacket writes into the head
 * section and PacketParser reads back out.
 */
package com.vivo.secboxsdk.protocol;

/**
 * Description: <密文包头：密钥标识、密钥版本与加密方式><br>
 */
public class CryptoHeader {
    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;

    public CryptoHeader(String keyToken, int keyVersion, int encryptType) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
    }

    public String getKeyToken() {
        return keyToken;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public int getEncryptType() {
        return encryptType;
    }
}
