/*
 * Logs the error and calls the owner's listener. The interface error code and message that reached
 * the callback are dropped, leaving only -1 and null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift claim interface error as -1.
     */
    class CommplatformGetGiftCommonErrorTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftCommonErrorTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onCommonInterfaceError");
        this.owner.listener.callback(-1, null);
      }
    }
