package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a non-VIP gift claim as -18.
     */
    class Commplatform$68$9
      implements Runnable
    {
      final Commplatform$68 owner;

      Commplatform$68$9(Commplatform$68 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onNotVIP");
        this.owner.listener.callback(-18, null);
      }
    }
