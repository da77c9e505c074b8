/*
 * Wraps AES encryption in a lazily created singleton: aesEncrypt encrypts data through
 * SecBoxNative with a fresh IV, encrypts the key with the native RSA call, and packs ciphertext,
 * IV and encrypted key into a CryptoPacket, while aesDecrypt parses and checks such a packet
 * before decrypting its body. Higher-level helpers build on aesEncrypt to turn a parameter map, a
 * query URL or a JSON string into one URL-safe Base64 field, and on aesDecrypt to read Base64
 * responses. Failures surface as SecBoxCipherException with a numeric code: -1 for empty input,
 * -19 for empty params, JSON or URL, -20, -21 and -23 for malformed packets, -26 for an
 * unsupported charset, -17 for bad Base64, and -1000 for any other Throwable, wrapped with its
 * cause. Many public wrappers log and then rethrow an existing SecBoxCipherException unchanged, so
 * one failure can be logged once at each level it passes through. The class has no instance
 * fields, so the shared instance carries no state between calls.
 */
package com.vivo.secboxsdk;

import obfuscation.runtime.strings.text.decoder.AuxStringDecoder;
import obfuscation.runtime.strings.text.decoder.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.SecBoxLogger;
import com.vivo.secboxsdk.util.UrlParams;
import com.vivo.secboxsdk.util.CryptoUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolHeaderUtils;
import com.vivo.secboxsdk.protocol.CryptoPacket;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    public static final String TAG;
    /**
     * As Android Base64 flags, 11 is URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1): output uses '-'
     * and '_' instead of '+' and '/', has no line breaks and no trailing '='. Every encode and
     * decode in the class uses it, so the two directions match.
     */
    public static final int BASE64_FLAG = 11;

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the class.
     */
    private static SecBoxCipher secBoxCipher;

    static {
        TAG = StringDecoder.decode(new byte[0], 68);
    }

    /**
     * Checks run cheapest first: empty arguments (-1), fewer than 12 bytes (-20), wrong protocol
     * code (-21), then the PacketParser results: no header (-20), empty key token (-20), no body
     * (-23). Decryption uses the caller's key and the IV parsed from the packet.
     */
    private byte[] aesDecryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        if (CryptoUtils.isEmpty(data) || CryptoUtils.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 88), -1);
        }

        byte[] protocolBytes = new byte[2];
        // 12 bytes is the minimum that holds the protocol field at offsets 10-11; an 11-byte array
        // is rejected here before arraycopy could throw IndexOutOfBoundsException.
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 218), -20);
        }
        // Bytes 10-11 of the packet carry the protocol code, which must be CryptoPacket.PROTOCOL
        System.arraycopy(data, 10, protocolBytes, 0, 2);
        int protocol = ProtocolHeaderUtils.bytesToInt(protocolBytes);
        if (protocol != CryptoPacket.PROTOCOL) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 112) + protocol + StringDecoder.decode(
                    new byte[0], 218), -21);
        }
        // PacketParser splits the whole array into header, body, IV, encrypted key and
        // magic/version/protocol values; the checks below turn a missing header, key token or body
        // into coded exceptions.
        PacketParser parser = new PacketParser(data);
        CryptoHeader header = parser.getHeader();
        if (header == null) {
            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 0), StringDecoder.decode(new byte[0], 202));
            throw new SecBoxCipherException(AuxStringDecoder.decode(new byte[0], 87), -20);
        }

        String packetAESKey = header.getKeyToken();
        if (TextUtils.isEmpty(packetAESKey)) {
            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 145), StringDecoder.decode(new byte[0], 32));
            throw new SecBoxCipherException(AuxStringDecoder.decode(new byte[0], 226), -20);
        }

        byte[] packetBody = parser.getBody();
        if (packetBody == null) {
            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 86), AuxStringDecoder.decode(new byte[0], 166));
            throw new SecBoxCipherException(AuxStringDecoder.decode(new byte[0], 132), -23);
        }

        // Rebuilds a CryptoPacket from the parsed parts; only its body and IV feed the native call
        // below.
        CryptoPacket cryptoPacket = new CryptoPacket(packetAESKey, header.getKeyVersion(), header.getEncryptType()
                , packetBody, parser.getIv(), parser.getEncryptedKey());
        cryptoPacket.setMagic(parser.getMagic());
        cryptoPacket.setVersion(parser.getVersion());
        cryptoPacket.setProtocol(parser.getProtocol());

        return SecBoxNative.aesDecrypt(cryptoPacket.getBody(), key, cryptoPacket.getIv());
    }

    /**
     * Produces the packet layout aesDecryptImpl reads: a new 16-byte IV from generateRandom,
     * native AES over data with key and that IV, and the key itself encrypted by the native RSA
     * routine. By argument position, 1 and 19 fill the key-version and encrypt-type slots that the
     * decrypt side reads from the header. Because the IV is random per call, encrypting the same
     * data twice gives different bytes.
     */
    private byte[] aesEncryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        byte[] iv = this.generateRandom(16);
        byte[] encryptBytes = SecBoxNative.aesEncrypt(data, key, iv);
        byte[] rsaKey = SecBoxNative.rsaEncrypt(key);
        CryptoPacket packet = new CryptoPacket(AuxStringDecoder.decode(new byte[0], 32), 1, 19, encryptBytes, iv, rsaKey);
        return packet.toBytes();
    }

    /**
     * Double-checked creation: the unlocked check skips locking once the instance exists, and the
     * second check inside the class lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            Class lock = SecBoxCipher.class;
            synchronized (lock) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }

        return secBoxCipher;
    }

    public static String getSdkName() {
        return AuxStringDecoder.decode(new byte[0], 55);
    }

    /**
     * Encrypts the whole JSON text, as bytes in a fixed charset, with aesEncrypt and returns a
     * one-entry map holding the URL-safe Base64 ciphertext, or null when encryption yields no
     * bytes. Empty JSON is -19, an unsupported charset becomes -26, aesEncrypt's own exceptions
     * pass through after logging, and anything else becomes -1000 with its cause.
     */
    private Map<String, String> json2SecurityMap(String json, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 121), -19);
        }

        HashMap<String, String> securityMap = null;
        try {
            byte[] encrypted = this.aesEncrypt(json.getBytes(StringDecoder.decode(new byte[0], 165)), key);
            if (encrypted != null && encrypted.length != 0) {
                securityMap = new HashMap<>();
                securityMap.put(StringDecoder.decode(new byte[0], 90), Base64.encodeToString(encrypted, BASE64_FLAG));
            }

            return securityMap;
        } catch (UnsupportedEncodingException e) {
            SecBoxLogger.logError(StringDecoder.decode(new byte[0], 137),
                    StringDecoder.decode(new byte[0], 133) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 16),
                    AuxStringDecoder.decode(new byte[0], 76) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 162),
                    StringDecoder.decode(new byte[0], 216) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Copies string entries into a JSONObject, inserting keys in sorted order when sorted is true
     * and in the map's own iteration order otherwise. A JSONException is logged and turned into an
     * empty string instead of being thrown.
     */
    private String map2Json(Map<String, String> map, boolean sorted) {
        try {
            List keys = new ArrayList(map.keySet());
            if (sorted) {
                Collections.sort(keys);
            }

            JSONObject jsonObject = new JSONObject();
            int index = 0;
            while (index < keys.size()) {
                String name = (String) keys.get(index);
                jsonObject.put(name, map.get(name));
                ++index;
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            SecBoxLogger.logException(AuxStringDecoder.decode(new byte[0], 194),
                    AuxStringDecoder.decode(new byte[0], 138) + e.getMessage(), ((Throwable) e));
            return "";
        }
    }

    /**
     * Null or empty input is rejected with -1; hashing and the output format of the digest come
     * from CryptoUtils.sha256.
     */
    private String sha256Impl(byte[] data) throws SecBoxCipherException {
        if (CryptoUtils.isEmpty(data)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 238), -1);
        }

        return CryptoUtils.sha256(data);
    }

    /**
     * Serializes params into one query string with UrlParams.buildQuery, encrypts those bytes with
     * aesEncrypt, and returns a map with one fixed key whose value is the URL-safe Base64
     * ciphertext, or null when encryption yields no bytes. For example {a=1, b=2} becomes a single
     * query string, so the result never has more than one entry however many params come in. Null
     * or empty params skip both ifs and reach the -19 throw at the end.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        if (params != null) {
            if (params.size() != 0) {
                HashMap<String, String> securityMap = null;
                try {
                    byte[] encrypted = this.aesEncrypt(UrlParams.buildQuery(params).getBytes(StringDecoder.decode(new byte[0], 218)),
                            key);
                    if (encrypted != null && encrypted.length != 0) {
                        securityMap = new HashMap<>();
                        securityMap.put(StringDecoder.decode(new byte[0], 25), Base64.encodeToString(encrypted, BASE64_FLAG));
                    }

                    return securityMap;
                } catch (UnsupportedEncodingException e) {
                    SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 80),
                            StringDecoder.decode(new byte[0], 218) + e.getMessage());
                    throw new SecBoxCipherException(e.getMessage(), e, -26);
                } catch (SecBoxCipherException e) {
                    SecBoxLogger.logError(StringDecoder.decode(new byte[0], 153),
                            StringDecoder.decode(new byte[0], 230) + e.getMessage());
                    throw e;
                } catch (Throwable e) {
                    SecBoxLogger.logError(StringDecoder.decode(new byte[0], 212),
                            StringDecoder.decode(new byte[0], 141) + e.getMessage());
                    throw new SecBoxCipherException(e.getMessage(), e, -1000);
                }
            }
        }

        throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 167), -19);
    }

    /**
     * Encrypts a URL's query and reattaches it to the base: empty url is -1, and baseUrl is set
     * only when url contains the marker string checked first, otherwise it stays null and -19 is
     * thrown. The query is parsed from the full url, rebuilt with buildQuery, encrypted, and
     * formatted together with baseUrl into the result.
     */
    private String toSecurityUrlImpl(String url, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 116), -1);
        }
        String baseUrl = null;
        if (!TextUtils.isEmpty(url) && url.contains(AuxStringDecoder.decode(new byte[0], 44))) {
            // split treats its argument as a regular expression; limit 2 keeps everything after
            // the first match in one piece, and index 0 is the prefix used as baseUrl.
            baseUrl = url.split(AuxStringDecoder.decode(new byte[0], 31), 2)[0];
        }

        if (TextUtils.isEmpty(baseUrl)) {
            throw new SecBoxCipherException(AuxStringDecoder.decode(new byte[0], 69), -19);
        }

        // A null or empty parsed map skips the encryption block and reaches the -19 throw at the
        // end.
        Map<String, String> params = UrlParams.parseQuery(url);
        if (params != null) {
            if (params.size() != 0) {
                try {
                    byte[] encrypted = this.aesEncrypt(UrlParams.buildQuery(params).getBytes(StringDecoder.decode(new byte[0], 21)), key);
                    // Empty ciphertext returns an empty string rather than an exception.
                    if (encrypted == null || encrypted.length == 0) {
                        return "";
                    }

                    return String.format(StringDecoder.decode(new byte[0], 8), baseUrl, Base64.encodeToString(encrypted, BASE64_FLAG));
                } catch (UnsupportedEncodingException e) {
                    SecBoxLogger.logError(StringDecoder.decode(new byte[0], 163),
                            StringDecoder.decode(new byte[0], 116) + e.getMessage());
                    throw new SecBoxCipherException(e.getMessage(), e, -26);
                } catch (SecBoxCipherException e) {
                    SecBoxLogger.logError(StringDecoder.decode(new byte[0], 231),
                            StringDecoder.decode(new byte[0], 125) + e.getMessage());
                    throw e;
                } catch (Throwable e) {
                    SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 24),
                            AuxStringDecoder.decode(new byte[0], 58) + e.getMessage());
                    throw new SecBoxCipherException(e.getMessage(), e, -1000);
                }
            }
        }

        throw new SecBoxCipherException(AuxStringDecoder.decode(new byte[0], 218), -19);
    }

    /**
     * SecBoxCipherExceptions from aesDecryptImpl are logged and rethrown unchanged; any other
     * Throwable, for example an exception from PacketParser or the native call, is logged and
     * wrapped as -1000 with its cause.
     */
    public byte[] aesDecrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            return this.aesDecryptImpl(data, key);
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 147),
                        AuxStringDecoder.decode(new byte[0], 94) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(StringDecoder.decode(new byte[0], 213),
                    AuxStringDecoder.decode(new byte[0], 130) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Reverses aesEncryptToString: URL-safe Base64 decode, packet decrypt, then bytes to String
     * with the platform default charset, the same charset aesEncryptToString's getBytes uses. An
     * empty input fails in base64URLSafeDecode with -1 and is logged there and again here.
     */
    public String aesDecryptFromString(String encoded, byte[] key) throws SecBoxCipherException {
        try {
            return new String(this.aesDecrypt(this.base64URLSafeDecode(encoded), key));
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 175),
                        AuxStringDecoder.decode(new byte[0], 244) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(StringDecoder.decode(new byte[0], 136),
                    StringDecoder.decode(new byte[0], 87) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * The argument check sits before the try block, so empty data or key throws -1 without the
     * logging the catch adds for later failures. json2SecurityMap, toSecurityMapImpl and
     * toSecurityUrlImpl all reach encryption through this method.
     */
    public byte[] aesEncrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        if (CryptoUtils.isEmpty(data) || CryptoUtils.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 41), -1);
        }

        try {
            return this.aesEncryptImpl(data, key);
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(StringDecoder.decode(new byte[0], 208),
                        AuxStringDecoder.decode(new byte[0], 220) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(StringDecoder.decode(new byte[0], 110),
                    StringDecoder.decode(new byte[0], 34) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * A null text makes getBytes throw NullPointerException, which the catch wraps as -1000; an
     * empty text produces zero bytes and fails in aesEncrypt with -1.
     */
    public String aesEncryptToString(String text, byte[] key) throws SecBoxCipherException {
        try {
            return this.base64URLSafeEncode(this.aesEncrypt(text.getBytes(), key));
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 176),
                        AuxStringDecoder.decode(new byte[0], 63) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 143), AuxStringDecoder.decode(new byte[0], 179) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Failures other than SecBoxCipherException, such as the IllegalArgumentException that
     * Android's Base64.decode throws for malformed input, become -17 with a fixed message and
     * without the original exception as cause.
     */
    public byte[] base64URLSafeDecode(String encoded) throws SecBoxCipherException {
        try {
            if (CryptoUtils.isEmpty(encoded)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 41), -1);
            }

            return Base64.decode(encoded, BASE64_FLAG);
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 237),
                        AuxStringDecoder.decode(new byte[0], 207) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 101),
                    StringDecoder.decode(new byte[0], 234) + e.getMessage());
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 28), -17);
        }
    }

    /**
     * Empty or null data is -1; otherwise the bytes are encoded with BASE64_FLAG, so 16 bytes give
     * 22 characters instead of the 24 a padded encoder would produce.
     */
    public String base64URLSafeEncode(byte[] data) throws SecBoxCipherException {
        try {
            if (CryptoUtils.isEmpty(data)) {
                throw new SecBoxCipherException(AuxStringDecoder.decode(new byte[0], 120), -1);
            }

            return Base64.encodeToString(data, BASE64_FLAG);
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(StringDecoder.decode(new byte[0], 106),
                        AuxStringDecoder.decode(new byte[0], 25) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(StringDecoder.decode(new byte[0], 124),
                    AuxStringDecoder.decode(new byte[0], 210) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Expects the URL-safe Base64 packet string form that aesEncryptToString produces; all checks
     * and codes come from aesDecryptFromString.
     */
    public String decryptResponse(String response, byte[] key) throws SecBoxCipherException {
        return this.aesDecryptFromString(response, key);
    }

    /**
     * Returns 16 random bytes (128 bits) from generateRandom, the same length aesEncryptImpl uses
     * for IVs.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return this.generateRandom(16);
    }

    /**
     * A length of zero or less throws -2 with the length appended to the message; each call
     * creates its own SecureRandom and fills a new array.
     */
    public byte[] generateRandom(int length) throws SecBoxCipherException {
        if (length <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 133) + length, -2);
        }

        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    public static int getSdkVersion() {
        return 1;
    }

    /**
     * Same pattern as aesDecrypt around sha256Impl: coded exceptions are logged and rethrown,
     * anything else is wrapped as -1000.
     */
    public String sha256(byte[] data) throws SecBoxCipherException {
        try {
            return this.sha256Impl(data);
        } catch (Throwable e) {
            if ((e instanceof SecBoxCipherException)) {
                SecBoxLogger.logError(StringDecoder.decode(new byte[0], 20),
                        AuxStringDecoder.decode(new byte[0], 160) + e.getMessage());
                throw e;
            }

            SecBoxLogger.logError(StringDecoder.decode(new byte[0], 228),
                    AuxStringDecoder.decode(new byte[0], 38) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts params through toSecurityMap and flattens the resulting map into name/value text,
     * returning its default-charset bytes. Entries before the last get name, separator, value and
     * a trailing delimiter; the last gets a different separator and no delimiter. Since
     * toSecurityMap returns at most one entry, a typical call yields name, separator and
     * ciphertext with nothing after. Null or empty params throw -19.
     */
    public byte[] toSecurityBytes(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        byte[] result;
        if (params != null && params.size() != 0) {
            try {
                Map<String, String> securityMap = this.toSecurityMap(params, key);
                List keys = new ArrayList(securityMap.keySet());
                StringBuilder builder = new StringBuilder();
                int index = 0;
                while (index < keys.size()) {
                    String name = (String) keys.get(index);
                    String value = (String) securityMap.get(name);
                    // The last entry omits the trailing delimiter so the output does not end with
                    // one.
                    if (index == keys.size() - 1) {
                        builder.append(name);
                        builder.append(StringDecoder.decode(new byte[0], 174));
                        builder.append(value);
                    } else {
                        builder.append(name);
                        builder.append(StringDecoder.decode(new byte[0], 236));
                        builder.append(value);
                        builder.append(AuxStringDecoder.decode(new byte[0], 116));
                    }

                    ++index;
                }

                result = builder.toString().getBytes();
                return result;
            } catch (SecBoxCipherException e) {
                SecBoxLogger.logError(StringDecoder.decode(new byte[0], 161),
                        StringDecoder.decode(new byte[0], 172) + e.getMessage());
                throw e;
            } catch (Throwable e) {
                SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 91),
                        StringDecoder.decode(new byte[0], 25) + e.getMessage());
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        }

        throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 115), -19);
    }

    /**
     * Returns the single encrypted field from json2SecurityMap as a JSON string, keys unsorted;
     * when encryption yields no bytes it logs and returns null instead of throwing, so callers
     * must handle null.
     */
    public String toSecurityJson(String json, byte[] key) throws SecBoxCipherException {
        Map<String, String> securityMap = this.json2SecurityMap(json, key);
        if (securityMap != null) {
            return this.map2Json(securityMap, false);
        }

        SecBoxLogger.logError(AuxStringDecoder.decode(new byte[0], 122), AuxStringDecoder.decode(new byte[0], 68));
        return null;
    }

    public Map<String, String> toSecurityMap(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return this.toSecurityMapImpl(params, key);
    }

    /**
     * Exceptions from toSecurityUrlImpl pass through unchanged; no extra logging or wrapping
     * happens here.
     */
    public String toSecurityUrl(String url, byte[] key) throws SecBoxCipherException {
        return this.toSecurityUrlImpl(url, key);
    }
}
