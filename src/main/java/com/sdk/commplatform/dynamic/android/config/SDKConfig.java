/*
 * Loads SDK-wide settings, such as the portal server address and ports, project ID, version
 * strings and tracking IDs, into public static fields and into ServerUrl. The run mode stored
 * through SDKSharePreference picks either the release or the debug config, and a file of that mode
 * under the app's files folder takes precedence over the matching bundled raw resource. The text
 * goes through JniUtils.loadConfig and then JniGetConfigAdapter.parseConfig before the values are
 * copied. byteToFile and closeStream behave the same as the helpers in SDKChannelConfig. Until
 * loadSystemConfig returns 0, the fields keep their initial values.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.config.JniGetConfigAdapter;
import com.sdk.commplatform.dynamic.java.http.config.data.ConfigModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;

/**
 * All state is static and shared by the whole process, and each successful loadSystemConfig call
 * replaces it.
 */
public class SDKConfig {
    public static String projectID = "";
    public static String SdkVersion = "";
    public static String SdkStaticVersion = "";
    public static String TestFlag = "";
    public static String GATrackId = "";
    public static String GAAccount = "";
    public static String SdkStaticVersionExt = "";
    public static String channel = "";
    public static String subProjectID = "";
    public static String sharePackageName = "";
    private static final String TAG = "SDKConfig";
    /**
     * kochavaAppId, adjustAppToken and adjustIapEventId start as null and change only when the
     * model gives a non-null value.
     */
    public static String kochavaAppId;
    public static String adjustAppToken;
    public static String adjustIapEventId;
    public static String country;

    /**
     * Writes src under a non-blocking exclusive lock and returns the file, or returns null when
     * parent folders can't be created, the lock is held elsewhere, or an IOException occurs.
     */
    public static File byteToFile(byte[] src, String filePath) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        FileLock fileLock = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    if (!parentFile.exists()) {
                        if (!parentFile.mkdirs()) {
                            return null;
                        }
                    }
                }
            }

            // opened for append, so the file is emptied only once the lock is held
            fos = new FileOutputStream(file, true);
            fileLock = fos.getChannel().tryLock();
            if (null != fileLock) {
                // Emptying happens only after the lock is held, so a failed tryLock leaves the old
                // contents in place.
                fos.getChannel().truncate(0);
                bos = new BufferedOutputStream(fos);
                bos.write(src);
                return file;
            }

        } catch (IOException e) {
            // After a failed write the file is deleted, and a failed delete gets an extra log
            // line.
            if ((file == null) || (file.delete())) {
                Logger.e(TAG, "byteToFile error", e);
            } else {
                Logger.d(TAG, "file delete error");
                Logger.e(TAG, "byteToFile error", e);
            }

        } finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ex) {
                    Logger.e(TAG, "fileLock.release() error");
                }
            }
            // Closing bos flushes the buffered bytes, so the data is complete on disk only after
            // this close.
            closeStream(bos);
            closeStream(fos);
        }
        return null;
    }

    /**
     * Returns false only when close throws, and true for a null stream.
     */
    public static boolean closeStream(Closeable stream) {
        if (stream != null) {
            boolean ret = true;
            try {
                stream.close();
            } catch (IOException e) {
                Logger.e(TAG, "close stream error", e);
                return false;
            }

            return ret;
        }
        return true;
    }


    /** Config files that replace the bundled ones, in the app's own files folder, which no other app can write. */
    public final static String EXTERNAL_CONFIG_PATH = "GameSDK/config" +
            ".txt";
    /**
     * The debug path applies to every run mode except the exact string "release".
     */
    public final static String EXTERNAL_CONFIG_DEBUG_PATH = "GameSDK/configdebug.txt";

    /**
     * Returns 0 after every field is copied and -1 on any exception; the stream is closed in
     * finally on both paths.
     */
    public static int loadSystemConfig(Context context) {
        InputStream loadSystemConfig = null;
        Logger.d(TAG, "---------loadSystemConfig begin---------");
        String runMode = SDKSharePreference.getRunMode(context);
        Logger.d(TAG, "loadSystemConfig model = " + runMode);
        File externalFile = null;

        // The run mode picks both the override file and the fallback resource, so a release read
        // never falls back to debug data or the other way round.
        if (runMode.equals("release")) {
            externalFile = new File(context.getFilesDir(), EXTERNAL_CONFIG_PATH);

        } else {
            externalFile = new File(context.getFilesDir(), EXTERNAL_CONFIG_DEBUG_PATH);
        }

        try {
            if (externalFile.exists()) {
                loadSystemConfig = new FileInputStream(externalFile);
            }

            if (loadSystemConfig == null) {
                if (runMode.equals("release")) {
                    Logger.d(TAG, "loadSystemConfig R.raw.config");

                    // These raw resources come from Commplatform's SDK resources through compiled
                    // R ids, not from a lookup by name.
                    loadSystemConfig = Commplatform.getInstance().getSdkResources().getResources().openRawResource
                            (R.raw.config);
                } else {
                    Logger.d(TAG, "loadSystemConfig R.raw.configdebug");
                    loadSystemConfig = Commplatform.getInstance().getSdkResources().getResources().openRawResource
                            (R.raw.configdebug);
                }
            }

            if (loadSystemConfig == null) {
                return -1;
            }

            // The native loadConfig turns the raw text into the form parseConfig expects, and here
            // the bytes are encoded explicitly as UTF-8.
            String configText = JniUtils.loadConfig(PlatformTools.inputStream2String(loadSystemConfig));
            ConfigModel model = JniGetConfigAdapter.getInstance().parseConfig(null, configText.getBytes
                    ("UTF-8"));
            // ServerUrl receives the portal address and ports directly, so the later HTTP settings
            // depend on this load.
            ServerUrl.setPortalONEAddr(model.PortalONEAddr);
            ServerUrl.setPortalONEPort(model.PortalONEPort);
            ServerUrl.setPortalONEHttpsPort(model.PortalONEHttpsPort);
            projectID = model.ProjectID;
            SdkVersion = model.SdkVersion;
            SdkStaticVersion = model.SdkStaticVersion;
            TestFlag = model.TestFlag;
            GATrackId = model.GATrackId;
            GAAccount = model.GAAccount;
            SdkStaticVersionExt = model.SdkStaticVersionExt;
            channel = model.channel;

            // A null SubProjectID resets the field to empty, whereas SDKChannelConfig keeps its
            // previous value in that case.
            String tmp = model.SubProjectID;
            if (tmp != null) {
                subProjectID = tmp;
            } else {
                subProjectID = "";
            }
            // Null values in the model leave these fields as they were.
            if (model.sharePackageName != null) {
                sharePackageName = model.sharePackageName;
            }

            if (model.kochavaAppId != null) {
                kochavaAppId = model.kochavaAppId;
            }

            if (model.adjustAppToken != null) {
                adjustAppToken = model.adjustAppToken;
            }

            if (model.adjustIapEventId != null) {
                adjustIapEventId = model.adjustIapEventId;
            }
        } catch (IOException e) {
            Logger.e(TAG, "loadSystemConfig | e = ", e);
            return -1;
        } catch (Exception e) {
            Logger.e(TAG, "loadSystemConfig | e = ", e);
            return -1;
        } finally {
            if (loadSystemConfig != null) {
                try {
                    loadSystemConfig.close();
                } catch (IOException e) {
                    Logger.e(TAG, "e = ", e);
                }
            }
        }
        Logger.d(TAG, "---------loadSystemConfig end---------");
        return 0;
    }
}
