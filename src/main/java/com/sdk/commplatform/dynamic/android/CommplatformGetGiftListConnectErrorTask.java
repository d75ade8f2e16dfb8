/*
 * Logs a gift-list connection failure, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift list connect error as -1.
     */
    class CommplatformGetGiftListConnectErrorTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;

      CommplatformGetGiftListConnectErrorTask(CommplatformGetGiftListCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | onConnectError");
        // The errorCode given to onConnectError never reaches this task, so the listener only ever
        // sees -1.
        this.owner.listener.callback(-1, null);
      }
    }
