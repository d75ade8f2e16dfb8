// Stand-in: the real library is not available here; this one computes SHA-256 with MessageDigest.
package com.huawei.ability.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in SHA-256 digest.
 */
public class Sha256 {

    public byte[] digestByOriginal(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
