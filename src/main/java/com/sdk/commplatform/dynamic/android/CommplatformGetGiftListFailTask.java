/*
 * Logs a failed gift-list fetch, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a failed gift list fetch as -16.
     */
    class CommplatformGetGiftListFailTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;

      CommplatformGetGiftListFailTask(CommplatformGetGiftListCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | getGiftListFailed");
        // -16 separates a failed fetch from transport errors, which report -1. Own-gifts failures
        // use the same -16.
        this.owner.listener.callback(-16, null);
      }
    }
