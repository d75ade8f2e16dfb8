/*
 * Helpers that turn hex text into bytes and decrypt those bytes with AES in ECB mode with PKCS5
 * padding, returning UTF-8 text.
 */
package com.sdk.commplatform.dynamic.android.tools;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) decryption of the pay protocol's hex fields.
 */
public class AES {

    /** Hex text (either case) to bytes. */
    public static byte[] hexToByte(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of hex digits becomes one byte, wrapping above 127: "7f" gives 127 and
            // "ff" gives 255, cast to -1. An odd last digit is dropped, and a non-hex pair throws
            // NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Decrypts data with the 16-character key and returns the UTF-8 text. */
    public static String aes128decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
