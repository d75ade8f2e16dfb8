/*
 * Supplies a fixed 16-character key string for the AES helpers.
 */
package com.sdk.commplatform.framework.aes;

/**
 * Keys of the shell's AES use (our own values).
 */
public class AESKEY {

    public static String getKey2() {
        return "standinKey2-0001";
    }
}
