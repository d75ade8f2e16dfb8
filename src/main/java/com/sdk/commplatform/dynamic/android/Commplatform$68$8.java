package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a used-out gift as -19.
     */
    class Commplatform$68$8
      implements Runnable
    {
      final Commplatform$68 owner;

      Commplatform$68$8(Commplatform$68 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onUsedOut");
        this.owner.listener.callback(-19, null);
      }
    }
