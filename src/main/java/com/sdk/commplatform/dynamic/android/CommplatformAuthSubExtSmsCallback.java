/*
 * Continues authSubExt once an SMS send has finished, turning the send status into the next step
 * of the flow. Each outcome first records an analytics event, then passes the same commplatform,
 * context and listener on. The listener's final answer therefore comes from the step called here,
 * never from this class.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.sms.ISendSmsStatusCallBack;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Routes the SMS send outcome. Failure goes to authSubExtOffline with the same context and listener, and
 * success goes to queryAuthSubExt.
 */
class CommplatformAuthSubExtSmsCallback
  implements ISendSmsStatusCallBack
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;

  CommplatformAuthSubExtSmsCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void sendSmsStatusFailed()
  {
    GAUtils.submitEvent("pay_smsapi_result", "shell", "failed");
    Logger.d("NdCommplatform", "send sms failed");
    // This is the same call the online authSubExt path makes when cancelled.
    Commplatform.authSubExtOffline(this.commplatform, this.context, this.listener);
  }

  @Override
  public void sendSmsStatusSuccess()
  {
    GAUtils.submitEvent("pay_smsapi_result", "shell", "success");
    // A sent SMS leads on to queryAuthSubExt, not to a direct listener callback. Neither branch
    // sends a timing report.
    Commplatform.queryAuthSubExt(this.commplatform, this.context, this.listener);
  }
}
