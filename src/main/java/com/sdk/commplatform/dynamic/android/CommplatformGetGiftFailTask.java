/*
 * Logs subGiftFailed and calls the owner's listener with null data. The listener is read from the
 * owning callback when the task runs and is not null-checked.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a failed gift claim as -16.
     */
    class CommplatformGetGiftFailTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftFailTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | subGiftFailed");
        this.owner.listener.callback(-16, null);
      }
    }
