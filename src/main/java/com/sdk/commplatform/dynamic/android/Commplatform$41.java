package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;

/**
 * Older form of the queryBundle callback: holds the listener that Commplatform$41$1 reports to.
 * Nothing creates it.
 */
class Commplatform$41
{
  final Commplatform commplatform;
  final CallbackListener listener;

  Commplatform$41(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }
}
