package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a cancelled gift claim as -12.
     */
    class Commplatform$68$5
      implements Runnable
    {
      final Commplatform$68 owner;

      Commplatform$68$5(Commplatform$68 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onCanceled");
        this.owner.listener.callback(-12, null);
      }
    }
