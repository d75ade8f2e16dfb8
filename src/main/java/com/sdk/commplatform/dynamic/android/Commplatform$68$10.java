package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a repeated gift claim as -20.
     */
    class Commplatform$68$10
      implements Runnable
    {
      final Commplatform$68 owner;

      Commplatform$68$10(Commplatform$68 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onRepeated");
        this.owner.listener.callback(-20, null);
      }
    }
