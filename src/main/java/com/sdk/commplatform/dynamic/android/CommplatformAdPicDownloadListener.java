/*
 * Receives the callbacks of one ad picture download and, when it finishes, writes the ad's local
 * picture path to the ad table through AdPicTableAdapter. The constructor fixes the ad, the target
 * path and the Commplatform instance, and only onFinish does more than log.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Listener for an ad picture download. On success the ad row is rewritten with the local file
 * path.
 */
class CommplatformAdPicDownloadListener implements DownLoadListener
{
    CommplatformAdPicDownloadListener(Commplatform commplatform, AdShowModel adShowModel, String picFilePath)
    {
        this.platform = commplatform;
        this.adModel = adShowModel;
        this.filePath = picFilePath;
    }
    /**
     * The error is only logged, so the ad row keeps whatever filePath it had before, and this
     * listener does not retry.
     */
    public void onError(Object actionId, int errorCode, String message)
    {
        Logger.d("NdCommplatform", "down  onError code = " + errorCode + " message " + message);
    }
    public void onFinish(Object actionId, byte[] data, int length)
    {
        // The data and length arguments are not read, so the stored path is the one given to the
        // constructor and does not come from the download itself.
        Logger.d("NdCommplatform", "down  onFinish ");
        // A new model is built from the original fields plus filePath, so adModel itself is never
        // modified.
        AdShowModel downloadedModel = new AdShowModel();
        downloadedModel.order = this.adModel.order;
        downloadedModel.picUrl = this.adModel.picUrl;
        downloadedModel.link = this.adModel.link;
        downloadedModel.adType = this.adModel.adType;
        downloadedModel.linkType = this.adModel.linkType;
        downloadedModel.filePath = this.filePath;
        try
        {
            // A database error is logged and not rethrown, so onFinish never throws.
            AdPicTableAdapter.update(Commplatform.appContext, downloadedModel);
            return;
        }
        catch (Exception e)
        {
            Logger.e("NdCommplatform", "down | AdPicTableAdapter.update, e = ", e);
        }
    }
    /**
     * The percent value goes only to the log.
     */
    public void onProgress(Object actionId, int percent)
    {
        Logger.d("NdCommplatform", "down  onProgress percent = " + percent);
    }
    public void onStart()
    {
        Logger.d("NdCommplatform", "down  onStart ");
    }
    final AdShowModel adModel;
    final String filePath;
    final Commplatform platform;
}
