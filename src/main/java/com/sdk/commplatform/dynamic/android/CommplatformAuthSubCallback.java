/*
 * Turns the outcome of one authSub request into a two-int result for a CallbackListener and
 * reports how long the request took. Each report subtracts startTime from the current time, so a
 * start of 1000 and a finish at 1350 report "350". On success it also stores the value from
 * Commplatform.authSubCheckDay through SDKSharePreference.setCheckSubscribe.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;

/**
 * Handles the plain authSub result on the calling thread. Every failure gives the listener (-1,
 * -28004), and success gives (0, 0).
 */
class CommplatformAuthSubCallback
  implements AuthSubscribe
{
  final Commplatform commplatform;
  final CallbackListener listener;
  /**
   * It must be in milliseconds on the System.currentTimeMillis scale, because every report
   * subtracts it from that clock.
   */
  final long startTime;
  final Context context;

  CommplatformAuthSubCallback(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  @Override
  public void AuthFail(int resultCode)
  {
    // resultCode reaches only the report's last field, so the listener cannot tell one failure
    // cause from another.
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(now - this.startTime), "" + resultCode);
  }

  @Override
  public void AuthSuccess()
  {
    // The listener runs before setCheckSubscribe, so code in the callback still reads the
    // previously stored value.
    this.listener.callback(0, 0);
    // The preference is written with the context given to the constructor, while every report uses
    // the static Commplatform.appContext.
    SDKSharePreference.setCheckSubscribe(this.context, Commplatform.authSubCheckDay(this.commplatform, this.context));
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(now - this.startTime), "0");
  }

  @Override
  public void onCanceled(Object tag)
  {
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    // Only AuthFail, AuthSuccess, cancel and interface errors report to "/tpf/i/authSub.action";
    // transport errors do not.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(now - this.startTime), "-1");
  }

  @Override
  public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage)
  {
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", String.valueOf(now - this.startTime), "" + errorCode);
    // It always returns true after it notifies the listener and sends the report.
    return true;
  }

  @Override
  public void onConnectError(Object tag, int errorCode)
  {
    // errorCode is dropped, so the listener gets the same result here as for an HTTP error or a
    // timeout.
    this.listener.callback(-1, -28004);
  }

  @Override
  public void onHttpError(Object tag, int statusCode)
  {
    this.listener.callback(-1, -28004);
  }

  @Override
  public void onRequestTimeout(Object tag)
  {
    this.listener.callback(-1, -28004);
  }
}
