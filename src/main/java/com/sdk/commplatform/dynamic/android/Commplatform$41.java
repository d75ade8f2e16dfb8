package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

/**
 * Owner of Commplatform$41$1 (a queryBundle result runnable): the listener it reports to.
 * Nothing creates it; queryBundle answers through PkgInfoQueryCallback.
 */
class Commplatform$41
{
  final CallbackListener listener;

  Commplatform$41(CallbackListener listener)
  {
    this.listener = listener;
  }
}
