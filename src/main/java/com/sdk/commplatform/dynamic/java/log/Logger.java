/*
 * Forwards debug and error messages to android.util.Log under the tag given.
 */
package com.sdk.commplatform.dynamic.java.log;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null" instead of passing null on.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, String detail) {
        // Joins msg and detail with one space; a null part prints as "null".
        Log.e(tag, msg + " " + detail);
    }
}
