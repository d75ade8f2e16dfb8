/*
 * Logs an interface error on the gift-list request, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift list interface error as -1.
     */
    class CommplatformGetGiftListCommonErrorTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;

      CommplatformGetGiftListCommonErrorTask(CommplatformGetGiftListCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | onCommonInterfaceError");
        // The same -1 is sent for connect and HTTP errors, so only the log line tells these three
        // cases apart.
        this.owner.listener.callback(-1, null);
      }
    }
