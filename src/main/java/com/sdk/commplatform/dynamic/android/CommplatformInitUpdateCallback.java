/*
 * Receives the user's choice from the update dialog. It carries the platform, init listener and
 * parsed init result that were given when the dialog was set up. The mandatory-cancel path reports
 * 1 and stops. The optional-cancel path repeats the no-update ending of init in the same order
 * that CommplatformInitSuccessTask uses: mark init done, report 0, then downloadSdkPackage and
 * continueInitWithoutUpdate.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformInitUpdateCallback implements UpdateToSdkCallback
{
    CommplatformInitUpdateCallback(Commplatform commplatform, OnInitCompleteListener initCompleteListener, InitResultModel initResultModel)
    {
        this.platform = commplatform;
        this.initListener = initCompleteListener;
        this.initResult = initResultModel;
    }
    /**
     * Declining a mandatory update ends init with code 1 and skips all post-init steps.
     */
    public void mandatoryUpdateCanCel()
    {
        this.initListener.finishInitProcess(1);
    }
    /**
     * Declining an optional update still completes init. The flag is stored, init is marked done,
     * the listener gets 0, and then the follow-up steps run in this order.
     */
    public void tipsUpdateCanCel(boolean isNeedForceUpdateDynamic)
    {
        // The flag is stored on the platform before the listener is told, so it is already set
        // when finishInitProcess(0) runs.
        this.platform.isNeedForceUpdateDynamic = isNeedForceUpdateDynamic;
        Logger.d("NdCommplatform", "isNeed dynamic app update = " + isNeedForceUpdateDynamic);
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        this.initListener.finishInitProcess(0);
        // Uses the initResult captured when this callback was built, not a value read again from
        // the platform.
        Commplatform.downloadSdkPackage(this.platform, this.initResult);
        this.platform.continueInitWithoutUpdate();
    }
    /**
     * Listener that receives the final init code: 1 for a declined mandatory update, 0 otherwise.
     */
    final OnInitCompleteListener initListener;
    final InitResultModel initResult;
    final Commplatform platform;
}
