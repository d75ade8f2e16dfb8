package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a cancelled own-gifts request as -12.
     */
    class Commplatform$69$5
      implements Runnable
    {
      final Commplatform$69 owner;

      Commplatform$69$5(Commplatform$69 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onCanceled");
        this.owner.listener.callback(-12, null);
      }
    }
