/*
 * Carries the fetched list from the callback's thread to the UI thread and passes it on as the
 * listener's data argument.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

    /**
     * Runs on the UI thread and hands the fetched gift list to the listener with code 0.
     */
    class CommplatformGetGiftListSuccessTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;
      /**
       * A raw GiftList. The GiftInfo element type given to getGiftListSuccess is not kept here.
       */
      final GiftList list;

      CommplatformGetGiftListSuccessTask(CommplatformGetGiftListCallback owner, GiftList list)
      {
        this.owner = owner;
        this.list = list;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | getGiftListSuccess");
        // 0 is the only gift-list code that comes with data. Every other gift-list task passes
        // null.
        this.owner.listener.callback(0, this.list);
      }
    }
