/*
 * Holds the CallbackListener that a CommplatformQueryBundleSuccessTask reads through its outer
 * field when it runs.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

/**
 * Owner of CommplatformQueryBundleSuccessTask (a queryBundle result runnable): the listener it reports to.
 * Nothing creates it; queryBundle answers through PkgInfoQueryCallback.
 */
class CommplatformQueryBundleCallback
{
  final CallbackListener listener;

  CommplatformQueryBundleCallback(CallbackListener listener)
  {
    this.listener = listener;
  }
}
