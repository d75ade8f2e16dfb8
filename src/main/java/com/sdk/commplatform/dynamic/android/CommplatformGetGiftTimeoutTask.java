/*
 * Logs a gift-claim timeout, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift claim timeout as -23002.
     */
    class CommplatformGetGiftTimeoutTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftTimeoutTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onRequestTimeout");
        // -23002 is the same code the gift-list and own-gifts timeout tasks send.
        this.owner.listener.callback(-23002, null);
      }
    }
