/*
 * Closes streams without letting the close throw.
 */
package com.sdk.commplatform.framework.util;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Closes the stream quietly; null is allowed.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        // An IOException from close is logged with its stack trace and swallowed, so a caller in a
        // finally block keeps going.
        try {
            stream.close();
        } catch (IOException e) {
            Logger.e("NdCommplatform", "closeStream e = ", e);
        }
    }
}
