/*
 * Singleton front for SecBoxCipher that exposes key generation, encryption of a URL or a parameter
 * map with a given key, and the cipher library's version. Every call is forwarded directly, and
 * any SecBoxCipherException reaches the caller.
 */
package com.vivo.mobilead.util;

import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.Map;

/**
 * Description: <请求与上报的加密入口，交给SecBoxCipher完成><br>
 */
public class VivoCipher {

    private final SecBoxCipher mCipher = SecBoxCipher.getInstance();

    /**
     * The holder class is loaded on the first getInstance call, so the instance and its
     * SecBoxCipher are created lazily and once, by class initialization.
     */
    private static class Holder {
        private static final VivoCipher INSTANCE = new VivoCipher();
    }

    public static VivoCipher getInstance() {
        return Holder.INSTANCE;
    }

    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return mCipher.generateAdvRandomKey();
    }

    public String toSecurityUrl(String url, byte[] key) throws SecBoxCipherException {
        return mCipher.toSecurityUrl(url, key);
    }

    public Map<String, String> toSecurityMap(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return mCipher.toSecurityMap(params, key);
    }

    public int getSdkVersion() {
        return SecBoxCipher.getSdkVersion();
    }

    public String getSdkVersionName() {
        return SecBoxCipher.getSdkName();
    }
}
