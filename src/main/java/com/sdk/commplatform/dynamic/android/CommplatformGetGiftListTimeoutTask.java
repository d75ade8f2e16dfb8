/*
 * Logs a gift-list timeout, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift list timeout as -23002.
     */
    class CommplatformGetGiftListTimeoutTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;

      CommplatformGetGiftListTimeoutTask(CommplatformGetGiftListCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | onRequestTimeout");
        // The gift-claim and own-gifts timeout tasks use the same -23002, so timeouts are reported
        // alike across the gift requests.
        this.owner.listener.callback(-23002, null);
      }
    }
