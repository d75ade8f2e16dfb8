package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

    /**
     * Runs on the UI thread and hands the user's own gift list to the listener with code 0.
     */
    class Commplatform$69$6
      implements Runnable
    {
      final Commplatform$69 owner;
      final GiftList list;

      Commplatform$69$6(Commplatform$69 owner, GiftList list)
      {
        this.owner = owner;
        this.list = list;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListSuccess");
        this.owner.listener.callback(0, this.list);
      }
    }
