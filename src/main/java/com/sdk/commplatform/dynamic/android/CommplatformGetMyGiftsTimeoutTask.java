/*
 * Logs an own-gifts timeout, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports an own-gifts timeout as -23002.
     */
    class CommplatformGetMyGiftsTimeoutTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;

      CommplatformGetMyGiftsTimeoutTask(CommplatformGetMyGiftsCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onRequestTimeout");
        // -23002 is shared with the gift-list and gift-claim timeout tasks.
        this.owner.listener.callback(-23002, null);
      }
    }
