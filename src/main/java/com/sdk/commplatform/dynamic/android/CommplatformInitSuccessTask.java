/*
 * Parsing is the gate for everything else: a failure stops before any setting is stored or any
 * task is posted. After a good parse, initResult is set on the shared Commplatform. The server
 * values are copied into SDKSharePreference and the ext SDK list into both the database and
 * Commplatform.extSdkInfos. Only then is CommplatformInitUpdateTask or
 * CommplatformInitNoUpdateTask posted to Commplatform.activity, and those tasks read initResult
 * back through this task. Statics such as initCallback, appContext, activity and initStartTime
 * must already be set by Commplatform before this runs.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.login.JniGetInitResultAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs once the init XML has arrived. It parses the XML into initResult and stores the server
 * settings, then either offers an update or finishes init.
 */
class CommplatformInitSuccessTask
  implements Runnable
{
  /**
   * Target of the parsed result and of every post-init call. The posted UI-thread tasks reach it
   * through this task's reference.
   */
  final Commplatform commplatform;
  /**
   * Raw init XML as text. It is encoded to UTF-8 bytes for the parser, so an encoding failure
   * lands in the same catch as a parse error.
   */
  final String initXml;

  CommplatformInitSuccessTask(Commplatform commplatform, String initXml)
  {
    this.commplatform = commplatform;
    this.initXml = initXml;
  }

  @Override
  public void run()
  {
    // With no callback, nothing is parsed, stored or reported.
    if (Commplatform.initCallback == null)
    {
      Logger.d("NdCommplatform", "init callback cb is null");
    }
    else
    {
      try
      {
        // A parse failure ends init as one with no answer ("-1"); no setting below is stored.
        this.commplatform.initResult = JniGetInitResultAdapter.getInstance().parseInitResult(null, this.initXml.getBytes("UTF-8"));
      }
      catch (Exception e)
      {
        Logger.e("NdCommplatform", "initCallbackSuccess | JniGetInitResultAdapter parse initxml, e = ", e);
        this.commplatform.initCallbackFailed("-1");
        return;
      }
      Logger.d("NdCommplatform", "init  initSuccess");
      // The channel is passed to GAUtils before the network-type event below is submitted.
      GAUtils.setChannel(HttpHeadConfig.getChannel());
      // Only on first use, WebViewLoadService is started through ProxyService, named in the
      // "extra.class" extra.
      if (SDKSharePreference.getIsFirstUse(Commplatform.appContext))
      {
        Logger.d("NdCommplatform", "ProxyWebViewService cache start");
        Intent intent = new Intent();
        intent.setClass(Commplatform.appContext, ProxyService.class);
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.service.WebViewLoadService");
        Commplatform.appContext.startService(intent);
      }
      // Init time is measured from Commplatform.initStartTime and reported with result "0".
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(System.currentTimeMillis() - Commplatform.initStartTime), "0");
      // prepareAfterInit and setupAfterInit run before the record table is emptied and the record
      // timer is started.
      this.commplatform.prepareAfterInit();
      this.commplatform.setupAfterInit();
      RecordDataTableAdapter.delete(Commplatform.appContext);
      this.commplatform.startRecordDataTimer();
      this.commplatform.saveSmsCodeList(this.commplatform.initResult.smsCode);
      // Read once here. A null appFile, or one whose url and patchURL are both null or empty,
      // takes the no-update branch below.
      AppFile appFile = this.commplatform.initResult.appFile;
      // Server values are copied into preferences one by one. Later reads go through
      // SDKSharePreference, not initResult.
      SDKSharePreference.setQueryInterval(Commplatform.appContext, this.commplatform.initResult.queryIntervals);
      SDKSharePreference.setMaxQueryInterval(Commplatform.appContext, this.commplatform.initResult.maxQueryInterVal);
      SDKSharePreference.setGstorePackageName(Commplatform.appContext, this.commplatform.initResult.gstorePackageName);
      SDKSharePreference.setAutoLoginFailPolicy(Commplatform.appContext, this.commplatform.initResult.autoLoginFailPolicy);
      SDKSharePreference.setTraceTime(Commplatform.appContext, this.commplatform.initResult.tracePeriod);
      // tracePeriod is taken as minutes, so 30 gives now + 1 800 000 ms. Starting with 60L makes
      // the product a long, so it cannot overflow int.
      SDKSharePreference.setTraceExpires(Commplatform.appContext, System.currentTimeMillis() + 60L * this.commplatform.initResult.tracePeriod * 1000L);
      // Hosting credentials come from the nested hostingInfo object and are stored field by field.
      SDKSharePreference.setClientID(Commplatform.appContext, this.commplatform.initResult.hostingInfo.clientID);
      SDKSharePreference.setSpID(Commplatform.appContext, this.commplatform.initResult.hostingInfo.spId);
      SDKSharePreference.setSpPassword(Commplatform.appContext, this.commplatform.initResult.hostingInfo.spPassword);
      SDKSharePreference.setHostingUrl(Commplatform.appContext, this.commplatform.initResult.hostingInfo.hostingUrl);
      SDKSharePreference.setPayMode(Commplatform.appContext, this.commplatform.initResult.payMode);
      SDKSharePreference.setProvideId(Commplatform.appContext, this.commplatform.initResult.providerID);
      SDKSharePreference.setNonce(Commplatform.appContext, this.commplatform.initResult.nonce);
      // Read once and reused for the GA event, for updateAds and for the network receiver, so all
      // three see the same connection type.
      String networkTypeName = NetworkUtils.getNetworkTypeName(Commplatform.appContext);
      GAUtils.submitEvent("networkinfo_connectiontype", networkTypeName);
      if ((this.commplatform.initResult != null) && (this.commplatform.initResult.extSDKInfoList.size() > 0))
      {
        // Stored ext SDK rows are replaced only when the new list is non-empty.
        // Commplatform.extSdkInfos is appended to, never cleared here.
        ExtSDKDataAdapter.delete(Commplatform.appContext);
        // Walks the list in server order, so the database rows and Commplatform.extSdkInfos get
        // the same order.
        for (int i = 0; i < this.commplatform.initResult.extSDKInfoList.size(); i++)
        {
          ExtSDKInfo extSDKInfo = this.commplatform.initResult.extSDKInfoList.elementAt(i);
          Logger.d("NdCommplatform", "save extsdkInfo info.providerid = " + extSDKInfo.providerId);
          Logger.d("NdCommplatform", "save extsdkInfo info.appid = " + extSDKInfo.appid);
          // The secret is masked in the log.
          Logger.d("NdCommplatform", "save extsdkInfo info.appSecret = ***");
          ExtSDKDataAdapter.insert(Commplatform.appContext, extSDKInfo);
          Commplatform.extSdkInfos.add(extSDKInfo);
        }
      }
      Logger.d("NdCommplatform", "new initSuccess Start");
      // an update is offered when either a full package URL or a patch URL is present
      if ((appFile != null) && (((appFile.url != null) && (!appFile.url.equals(""))) || ((appFile.patchURL != null) && (!appFile.patchURL.equals("")))))
      {
        // Only the no-update branch calls setIsInit, finishInitProcess(0) and
        // continueInitWithoutUpdate.
        Commplatform.activity.runOnUiThread(new CommplatformInitUpdateTask(this));
      }
      else
      {
        Logger.d("NdCommplatform", "no new app update");
        // Init is marked done before finishInitProcess(0) is posted.
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        Commplatform.activity.runOnUiThread(new CommplatformInitNoUpdateTask(this));
        Commplatform.downloadSdkPackage(this.commplatform, this.commplatform.initResult);
        this.commplatform.continueInitWithoutUpdate();
      }
      // appType is the static channel setting, not part of initResult. Only the value 1 triggers
      // any ad handling.
      Logger.d("NdCommplatform", "appType=" + SDKChannelConfig.appType);
      if (SDKChannelConfig.appType == 1)
      {
        // For appType 1, updateAds runs only when the server adTimeStamp differs from the stored
        // one, and the new stamp is saved first.
        if (!SDKSharePreference.getADTimeStamp(Commplatform.appContext).equals(this.commplatform.initResult.adTimeStamp))
        {
          Logger.d("NdCommplatform", "init adTimeStamp update");
          SDKSharePreference.setADTimeStamp(Commplatform.appContext, this.commplatform.initResult.adTimeStamp);
          Commplatform.updateAds(this.commplatform, this.commplatform.initResult, networkTypeName);
        }
        else
        {
          Logger.d("NdCommplatform", "init adTimeStamp not update");
          this.commplatform.useCachedAds();
        }
      }
      // Runs whether or not an update was offered.
      this.commplatform.finishInitTasks();
      // The receiver is given the connection type seen during init as its starting value.
      Commplatform.registerNetworkChangeReceiver(this.commplatform, networkTypeName);
    }
  }
}
