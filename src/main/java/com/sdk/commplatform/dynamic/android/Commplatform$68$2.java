package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift claim HTTP error as -1.
     */
    class Commplatform$68$2
      implements Runnable
    {
      final Commplatform$68 owner;

      Commplatform$68$2(Commplatform$68 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onHttpError");
        this.owner.listener.callback(-1, null);
      }
    }
