/*
 * Maps a package name to a file in the app's private files folder; the file is not created and
 * need not exist.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded plug-in package files are kept: the app's files folder.
 */
public class SdkUtils {

    public static File getDownloadSdkFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
