/*
 * Builds the update prompt data for a new version on the UI thread and passes it, with the owning
 * callback's platform, to Commplatform.showCheckVersionUpdate. The AppFile is fixed when
 * CommplatformCheckVersionCallback.newVersion creates the task, and that method posts it only when
 * the file has a download URL or a patch URL.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread. Copies the first app file's size, patch, URL and version fields into
     * update info and hands it on; its hashes are what the download is checked against.
     */
    class CommplatformCheckVersionNewVersionTask implements Runnable {
        final CommplatformCheckVersionCallback owner;
        final AppFile file;

        CommplatformCheckVersionNewVersionTask(CommplatformCheckVersionCallback owner, AppFile file) {
            this.owner = owner;
            this.file = file;
        }

        @Override
        public void run() {
            Logger.d("NdCommplatform", "NewVersion");
            UpdateUiInfo updateUiInfo = new UpdateUiInfo();
            updateUiInfo.setAppSize(Integer.valueOf(file.size).intValue());
            updateUiInfo.setMandatoryUpdate(file.mandatoryUpdate);
            updateUiInfo.setPatchSize(file.patchSize);
            updateUiInfo.setPatchURL(file.patchURL);
            updateUiInfo.setUrl(file.url);
            // Always true on this path, since the check was started with the activity captured in
            // the caller.
            updateUiInfo.setFromSetting(true);
            updateUiInfo.setVerCode(file.versionCode);
            // The whole AppFile goes to JniUtils before showCheckVersionUpdate is called, in
            // addition to the fields already copied into updateUiInfo.
            JniUtils.setAppFile(file);
            Commplatform.showCheckVersionUpdate(owner.commplatform, updateUiInfo);
        }
    }
