/*
 * Builds the pieces of a signed, encrypted request. randomKey makes a new 16-character key for
 * each request. AES encrypts and decrypts the data with that key, and an MD5 signature covers the
 * request parts plus a fixed merchant id. Data encrypted with one randomKey result can be
 * decrypted only with that same key.
 */
package com.ralvitra.httplibrary.utils.aes;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request crypto: "data" is AES/ECB/PKCS5Padding under the 16-character per-request key (its UTF-8
 * bytes), sent as Base64 text; the sign is the lowercase MD5 hex of the parts and the merchant id
 * joined by "&". Failures throw, so the caller's catch reports them.
 */
public class CoreUtils {
    private static final String KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * One SecureRandom is shared by every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomKey(Context context) {
        // Sixteen characters from this 62-character ASCII alphabet make 16 UTF-8 bytes, which is
        // an AES-128 key.
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    public static String getMerchantId(Context context) {
        return "wubixuexi";
    }

    /**
     * For {code, data, timestamp} this is md5("code&data&timestamp&" + merchant id).
     */
    public static String sign(Context context, String[] parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Every part gets a trailing '&'. For example, {"1","x","t"} gives 1&x&t& before the
            // merchant id is appended, and a null part appears as null.
            text.append(part).append('&');
        }
        text.append(getMerchantId(context));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned so %02x always gives two digits; for example,
                // -1 gives ff. The 16 digest bytes make 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptAES(Context context, String data, String key) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptAES(Context context, String data, String key) {
        try {
            // Base64.DEFAULT decoding accepts text with or without line breaks. A wrong key or
            // corrupted data makes doFinal throw, and that is rethrown as IllegalStateException.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key whose UTF-8 form is not 16, 24 or 32 bytes long makes init throw
        // InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
