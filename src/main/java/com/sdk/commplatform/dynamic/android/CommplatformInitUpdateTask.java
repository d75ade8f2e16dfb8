/*
 * Runs on the UI thread when init found an update URL or patch URL. It copies the appFile fields
 * from the platform's initResult into a new UpdateUiInfo and hands it to
 * Commplatform.showInitUpdate. Init completion is then left to whatever showInitUpdate does with
 * the given callback.
 */
package com.sdk.commplatform.dynamic.android;

import android.text.TextUtils;

import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformInitUpdateTask
  implements Runnable
{
  /**
   * The task that posted this runnable. Its commplatform field supplies initResult.
   */
  final CommplatformInitSuccessTask outer;

  CommplatformInitUpdateTask(CommplatformInitSuccessTask outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "new app update");
    UpdateUiInfo updateInfo = new UpdateUiInfo();
    // size arrives as a string and is parsed only when non-empty. Otherwise the app size keeps its
    // UpdateUiInfo default.
    if (!TextUtils.isEmpty(this.outer.commplatform.initResult.appFile.size))
      updateInfo.setAppSize(Integer.valueOf(this.outer.commplatform.initResult.appFile.size).intValue());
    updateInfo.setMandatoryUpdate(this.outer.commplatform.initResult.appFile.mandatoryUpdate);
    updateInfo.setPatchSize(this.outer.commplatform.initResult.appFile.patchSize);
    updateInfo.setPatchURL(this.outer.commplatform.initResult.appFile.patchURL);
    updateInfo.setUrl(this.outer.commplatform.initResult.appFile.url);
    // fromSetting is always false on this path.
    updateInfo.setFromSetting(false);
    updateInfo.setVerCode(this.outer.commplatform.initResult.appFile.versionCode);
    // This branch never posts finishInitProcess(0); initCallback is passed on instead.
    Commplatform.showInitUpdate(this.outer.commplatform, this.outer.commplatform.initResult, updateInfo, Commplatform.initCallback);
  }
}
