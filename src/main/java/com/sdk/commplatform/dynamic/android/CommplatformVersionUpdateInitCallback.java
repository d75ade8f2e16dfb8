/*
 * Defers a version check until the simple init step reports, keeping the name, context and
 * listener to pass on. On success the listener goes to checkVersionUpdate, which supplies its
 * result.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Runs checkVersionUpdate only after InitSimple succeeds, passing along the held name, context and
 * listener.
 */
class CommplatformVersionUpdateInitCallback
  implements InitSimpleCallBack
{
  final Commplatform commplatform;
  final String desName;
  final Context context;
  final CallbackListener listener;
  
  CommplatformVersionUpdateInitCallback(Commplatform commplatform, String desName, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.desName = desName;
    this.context = context;
    this.listener = listener;
  }
  
  /**
   * On setup failure the listener gets -1 with null, and no version check runs.
   */
  public void InitSimpleFailed()
  {
    this.listener.callback(-1, null);
  }
  
  public void InitSimpleSuccess()
  {
    // The version check runs only after setup has succeeded, with the values captured at
    // construction.
    this.commplatform.checkVersionUpdate(this.desName, this.context, this.listener);
  }
}
