/*
 * Stands between a pay request and the InitSimple step. Exactly one of its two handlers is
 * expected to run. Success hands the unchanged six arguments to executePay. Failure clears the
 * static Commplatform.operationLocked on the calling thread and posts
 * CommplatformInnerPayInitFailTask to the activity that getActivity derives from the stored
 * context. That task reads buyInfo and listener back through this object, so those fields must
 * stay set until it runs.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

/**
 * Holds every executePay argument until the InitSimple step finishes, and starts the payment only
 * on success.
 */
class CommplatformInnerPayInitCallback
  implements InitSimpleCallBack
{
  final Commplatform commplatform;
  final BuyInfo buyInfo;
  final Context context;
  final MiscCallbackListener.OnPayProcessListener listener;
  /**
   * Passed to executePay unchanged. It is not read on the failure path.
   */
  final int payType;
  final OperationCallback callback;
  
  CommplatformInnerPayInitCallback(Commplatform commplatform, BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener, int payType, OperationCallback callback)
  {
    this.commplatform = commplatform;
    this.buyInfo = buyInfo;
    this.context = context;
    this.listener = listener;
    this.payType = payType;
    this.callback = callback;
  }
  
  /**
   * On this path executePay is not called, so the callback's operationUnLock cannot release the
   * lock. It is cleared here instead, before -18003 is posted.
   */
  public void InitSimpleFailed()
  {
    Logger.d("NdCommplatform", "innerPay | InitSimpleFailed");
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "innerPay | operationUnLock");
    // The activity is looked up from the stored context at failure time, not at construction.
    Activity activity = this.commplatform.getActivity(this.context);
    activity.runOnUiThread(new CommplatformInnerPayInitFailTask(this));
  }
  
  public void InitSimpleSuccess()
  {
    // Arguments go to executePay in the same order the constructor received them.
    this.commplatform.executePay(this.buyInfo, this.context, this.listener, this.payType, this.callback);
  }
}
