/*
 * Encrypts and decrypts strings with one shared block cipher, reached through from(), which
 * returns a single instance created on first use. encryptString turns text into bytes, runs
 * docrypt with the caller's key and a fixed IV, then Base64-encodes the result, and decryptString
 * runs the same steps in reverse. buildKeyBytes can derive keys from a seed by hashing it with
 * md5, so both sides must pass the same seed. encryptString and decryptString catch failures and
 * return an empty string.
 */
package com.vivo.mobilead.util;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.ByteStringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ExAdSecurityCipher {
    private static final String AES_ENCRYPT_KEY;
    private static final String FALLBACK_AES_ENCRYPT_KEY;
    private static final String TAG = "ExAdSecurityCipher";
    /**
     * The same 16-byte IV is used for every call, so decrypting needs only the key that was used
     * to encrypt.
     */
    private static byte[] ivBytes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    /**
     * Stays null if the constructor fails, in which case docrypt throws and the string methods
     * return "".
     */
    private Cipher cipher;

    static {
        AES_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 62);
        FALLBACK_AES_ENCRYPT_KEY = ByteStringDecoder.decode(new byte[]{}, 72);
    }

    /**
     * The nested holder class delays building the instance until from() first touches it, and
     * class initialisation makes that happen once.
     */
    public static class ExAdSecurityCipherHolder {
        private static final ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

        private ExAdSecurityCipherHolder() {
        }
    }

    private byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return docrypt(data, key, Cipher.DECRYPT_MODE);
    }

    /**
     * Re-initialises the one shared cipher on each call, so the mode and key of the previous call
     * do not carry over into doFinal.
     */
    private byte[] docrypt(byte[] data, byte[] key, int mode) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 32));
        this.cipher.init(mode, secretKeySpec, new IvParameterSpec(ivBytes));
        return this.cipher.doFinal(data);
    }

    private byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return docrypt(data, key, Cipher.ENCRYPT_MODE);
    }

    public static ExAdSecurityCipher from() {
        return ExAdSecurityCipherHolder.INSTANCE;
    }

    /**
     * keySize is in bits. The generated key's encoded bytes are returned as Base64 text.
     */
    private String generateKey(int keySize) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ByteStringDecoder.decode(new byte[]{}, 33));
        keyGenerator.init(keySize, new SecureRandom());
        return Base64.encodeToString(keyGenerator.generateKey().getEncoded(), Base64.DEFAULT);
    }

    /**
     * Generates a key, prints it and its digest, then encrypts and decrypts a text with a seed
     * taken from the current time as a round-trip check.
     */
    private void main(String[] args) {
        String key = null;
        try {
            key = generateKey(256);
        } catch (Exception e) {
        }
        System.out.println(key);
        String md5 = md5(key);
        System.out.println(md5);
        String plainText = ByteStringDecoder.decode(new byte[]{}, 134);
        String seed = "" + System.currentTimeMillis();
        String encryptString = encryptString(plainText, buildKeyBytes(seed));
        System.out.println(encryptString);
        System.out.println(decryptString(encryptString, buildKeyBytes(seed)));
    }

    public String encryptString(String text, byte[] key) {
        try {
            // Base64.DEFAULT output can contain line breaks. Base64.decode in decryptString
            // accepts them.
            return Base64.encodeToString(encrypt(text.getBytes(StringDecoder.decode(new byte[]{}, 126)), key), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the digest as hex text, or "" on any exception, including a null text.
     */
    private final String md5(String text) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = text.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-31, -91, -112}, 172));
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            char[] hexChars = new char[digest.length * 2];
            int pos = 0;
            int index = 0;
            // Each digest byte gives two characters, high nibble first. For 0x3C (60): 60 >>> 4 =
            // 3 gives '3' and 60 & 15 = 12 gives 'C'. For -1, the sign bits are masked off by &
            // 15, so both nibbles give 'F'.
            while (index < digest.length) {
                byte value = digest[index];
                int next = pos + 1;
                hexChars[pos] = hexDigits[(value >>> 4) & 15];
                pos = next + 1;
                hexChars[next] = hexDigits[value & 15];
                index++;
            }
            // The hex digits are uppercase, so this lowercases them; 0x3C ends up as "3c".
            return new String(hexChars).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] buildKeyBytes(String seed) {
        // A constant suffix is appended before hashing. The key is the hex text's bytes, not the
        // raw digest, so its length is twice the digest length.
        String md5 = md5(seed + ByteStringDecoder.decode(new byte[]{}, 17));
        // md5 returns "" when hashing fails, so a constant key text is used instead.
        String keyText = TextUtils.isEmpty(md5) ? ByteStringDecoder.decode(new byte[]{}, 32) : md5;
        return keyText.getBytes();
    }

    /**
     * The seed must match the one whose buildKeyBytes result was used to encrypt.
     */
    public String decryptString(String text, String seed) {
        return decryptString(text, buildKeyBytes(seed));
    }

    private ExAdSecurityCipher() {
        try {
            this.cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 89));
        } catch (NoSuchAlgorithmException e) {
            VADLog.e(TAG, "" + e.getMessage());
        } catch (NoSuchPaddingException e2) {
            VADLog.e(TAG, "" + e2.getMessage());
        } catch (Exception e3) {
            VADLog.e(TAG, "" + e3.getMessage());
        }
    }

    public String decryptString(String text, byte[] key) {
        try {
            byte[] decode = Base64.decode(text, Base64.DEFAULT);
            byte[] decrypt = decrypt(decode, key);
            return new String(decrypt, StringDecoder.decode(new byte[]{}, 133));
        } catch (Exception e) {
            return "";
        }
    }
}
