/*
 * Reacts to download events for the SDK update described by the InitResultModel passed in. Both
 * outcomes send an analytics event with the SDK version. An error deletes the temp package. A
 * finish checks the package hash, then moves it into place as gamesdk.apk or deletes it, and for
 * update type 1 records a pending forced upgrade and may show it at once. Progress and start are
 * only logged.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

/**
 * Listener for the SDK package download. The package lands in gamesdktmp.apk and replaces
 * gamesdk.apk only after JniUtils.isSameSdkHash passes.
 */
class CommplatformSdkDownloadListener implements DownLoadListener
{
    /**
     * initResult must carry a non-null sdkFile, because the error and finish handlers read sdkFile
     * fields.
     */
    CommplatformSdkDownloadListener(Commplatform commplatform, InitResultModel initResultModel)
    {
        this.platform = commplatform;
        this.initResult = initResultModel;
    }
    public void onError(Object actionId, int errorCode, String message)
    {
        // The version is prefixed with "|", so a version of 3 is sent as "|3".
        GAUtils.submitEvent("sdkupdate_download_result", "|" + this.initResult.sdkFile.sdkVersion, "failed");
        Logger.d("NdCommplatform", "sdkFile  onError code = " + errorCode + " message " + message);
        // A failed download can leave a temp file behind. It is deleted here so it can never be
        // promoted later.
        File tmpFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (tmpFile.exists())
            tmpFile.delete();
    }
    /**
     * The data and length arguments are ignored; the handler works only on the temp file that
     * SdkUtils.getDownloadSdkFile locates.
     */
    public void onFinish(Object actionId, byte[] data, int length)
    {
        // Reported as success before the hash check, so this event also counts downloads that
        // later fail validation.
        GAUtils.submitEvent("sdkupdate_download_result", "|" + this.initResult.sdkFile.sdkVersion, "success");
        Logger.d("NdCommplatform", "sdkFile  onFinish ");
        File tmpFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (tmpFile.exists())
        {
            Logger.d("NdCommplatform", "gamesdktmp  exist ");
            // A temp file that fails the hash check is deleted, and any existing gamesdk.apk is
            // left untouched.
            if (!JniUtils.isSameSdkHash(tmpFile.getAbsolutePath()))
            {
                Logger.d("NdCommplatform", "gamesdktmp  is invalid ");
                tmpFile.delete();
            }
            else
            {
                Logger.d("NdCommplatform", "gamesdktmp  is valid ");
                // apkFile is used only for the existence check and the delete; the rename target
                // is looked up again under the same name.
                File apkFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
                // An existing gamesdk.apk is deleted first so the temp file can be renamed into
                // its place.
                if (apkFile.exists())
                {
                    Logger.d("NdCommplatform", "gamesdk  is exists ");
                    apkFile.delete();
                    tmpFile.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                }
                else
                {
                    Logger.d("NdCommplatform", "gamesdk  is not exists ");
                    tmpFile.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                }
            }
        }
        // This runs even when no temp file was found. Update type 1 stores a pending forced
        // upgrade, and starts it now only if isNeedForceUpdateDynamic is set.
        if (this.initResult.sdkFile.sdkUpdateType == 1)
        {
            // isNeedForceUpdateDynamic decides only whether the prompt opens now; the pending flag
            // below is written in either case, after any showForceUpgrade call.
            if (this.platform.isNeedForceUpdateDynamic)
                Commplatform.showForceUpgrade(this.platform, true);
            SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
        }
    }
    public void onProgress(Object actionId, int percent)
    {
        Logger.d("NdCommplatform", "sdkFile  onProgress percent = " + percent);
    }
    public void onStart()
    {
        Logger.d("NdCommplatform", "sdkFile  onStart ");
    }
    /**
     * Held for its sdkFile fields: sdkVersion for the analytics events and sdkUpdateType for the
     * forced upgrade decision.
     */
    final InitResultModel initResult;
    final Commplatform platform;
}
