package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a failed own-gifts fetch as -16.
     */
    class Commplatform$69$7
      implements Runnable
    {
      final Commplatform$69 owner;

      Commplatform$69$7(Commplatform$69 owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListFailed");
        this.owner.listener.callback(-16, null);
      }
    }
