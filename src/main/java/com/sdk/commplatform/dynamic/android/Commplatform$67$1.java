package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift list timeout as -23002.
     */
    class Commplatform$67$1
      implements Runnable
    {
      final Commplatform$67 owner;

      Commplatform$67$1(Commplatform$67 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | onRequestTimeout");
        this.owner.listener.callback(-23002, null);
      }
    }
