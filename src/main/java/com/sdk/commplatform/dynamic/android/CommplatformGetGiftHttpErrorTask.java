/*
 * Logs the claim's HTTP error, then makes a single listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a gift claim HTTP error as -1.
     */
    class CommplatformGetGiftHttpErrorTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftHttpErrorTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onHttpError");
        // The listener is read from the owner when the task runs, so the owner's listener must be
        // set before this task is posted.
        this.owner.listener.callback(-1, null);
      }
    }
