package com.sdk.commplatform;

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

    public static Commplatform getInstance() {
        return instance;
    }

    public void setIsLoad(int load) {
        isLoad = load != 0;
    }
}
