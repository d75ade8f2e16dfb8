/*
 * Logs a gift-list HTTP error, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift list HTTP error as -1.
     */
    class CommplatformGetGiftListHttpErrorTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;

      CommplatformGetGiftListHttpErrorTask(CommplatformGetGiftListCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | onHttpError");
        // The owner passes no HTTP status in, so the listener gets a fixed -1 whatever the server
        // returned.
        this.owner.listener.callback(-1, null);
      }
    }
