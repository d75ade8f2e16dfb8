package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports an own-gifts timeout as -23002.
     */
    class Commplatform$69$1
      implements Runnable
    {
      final Commplatform$69 owner;

      Commplatform$69$1(Commplatform$69 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onRequestTimeout");
        this.owner.listener.callback(-23002, null);
      }
    }
