/*
 * Returns fixed key strings; AES.aes128decrypt needs each one to be 16 US-ASCII characters for
 * AES-128.
 */
package com.sdk.commplatform.dynamic.android.tools;

/**
 * The AES keys of the plug-in (our own values, shared with the stand-in server).
 */
public class AESKEY {

    public static String getKey4() {
        return "standinKey4-0001";
    }

    public static String getKey5() {
        return "standinKey5-0001";
    }
}
