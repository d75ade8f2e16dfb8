/*
 * Decrypts bytes with AES and formats bytes as hex; the two methods share no state.
 */
package com.sdk.commplatform.framework.aes;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 ("AES/ECB/PKCS5Padding") decryption with a 16-character key, and hex output.
 */
public class AES {

    public static byte[] aes128decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string's ASCII bytes form the key, so 16 characters give AES-128; a length other
        // than 16, 24 or 32 bytes makes init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Lowercase hex, two digits a byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte from sign-extending, so -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
