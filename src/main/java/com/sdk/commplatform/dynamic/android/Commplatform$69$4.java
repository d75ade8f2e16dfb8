package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports an own-gifts interface error as -1.
     */
    class Commplatform$69$4
      implements Runnable
    {
      final Commplatform$69 owner;

      Commplatform$69$4(Commplatform$69 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onCommonInterfaceError");
        this.owner.listener.callback(-1, null);
      }
    }
