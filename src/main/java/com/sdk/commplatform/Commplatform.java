/*
 * Holds two process-wide flags for the shell. isLoad can be set from an int, where any non-zero
 * value means loaded. started lets start act only on its first call, when an existing downloaded
 * gamesdk.apk clears the stored forced-upgrade flag; later calls only keep started true.
 */
package com.sdk.commplatform;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.framework.util.SdkUtils;

/**
 * The shell's facade: remembers whether the plug-in package is loaded, which decides whether an app
 * update may use a patch.
 */
public class Commplatform {
    private static final Commplatform instance = new Commplatform();

    /**
     * Both parts are built into one artifact, so the plug-in is loaded from the start.
     */
    public static boolean isLoad = true;

    private static boolean started;

    public static Commplatform getInstance() {
        return instance;
    }

    public void setIsLoad(int load) {
        // 0 gives false; any other value, such as 1 or -1, gives true.
        isLoad = load != 0;
    }

    /**
     * The shell's start, once per process (the plug-in's init calls it): a plug-in package that an earlier
     * run downloaded (gamesdk.apk) becomes the one it starts, which ends a pending forced upgrade. Both parts
     * are one artifact here, so no classes are loaded from it.
     */
    public static void start(Context context) {
        if (!started && SdkUtils.getDownloadSdkFile(context, "gamesdk.apk").exists()) {
            SDKSharePreference.setIsNeedDynamicForceUpgrade(context, false);
        }
        started = true;
    }
}
