package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a failed gift list fetch as -16.
     */
    class Commplatform$67$7
      implements Runnable
    {
      final Commplatform$67 owner;

      Commplatform$67$7(Commplatform$67 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | getGiftListFailed");
        this.owner.listener.callback(-16, null);
      }
    }
