/*
 * Logs and calls the owner's listener. The connect error code is not passed on, so this report
 * matches the interface error one except for the log text.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift claim connect error as -1.
     */
    class CommplatformGetGiftConnectErrorTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftConnectErrorTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onConnectError");
        this.owner.listener.callback(-1, null);
      }
    }
