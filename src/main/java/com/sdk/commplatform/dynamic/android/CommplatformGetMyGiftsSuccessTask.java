/*
 * Carries the own-gifts list from the callback's thread to the UI thread and passes it on as the
 * data argument.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

    /**
     * Runs on the UI thread and hands the user's own gift list to the listener with code 0.
     */
    class CommplatformGetMyGiftsSuccessTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;
      /**
       * A raw GiftList. The GiftInfo element type given to getSubGiftListSuccess is not kept here.
       */
      final GiftList list;

      CommplatformGetMyGiftsSuccessTask(CommplatformGetMyGiftsCallback owner, GiftList list)
      {
        this.owner = owner;
        this.list = list;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListSuccess");
        // 0 is the only own-gifts code that comes with data. Every other own-gifts task passes
        // null.
        this.owner.listener.callback(0, this.list);
      }
    }
