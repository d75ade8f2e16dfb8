/*
 * Logs the cancel, then calls the owning gift callback's listener with no result data. The
 * listener is read from the owner when the task runs and is not null-checked.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a cancelled gift claim as -12.
     */
    class CommplatformGetGiftCanceledTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftCanceledTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onCanceled");
        this.owner.listener.callback(-12, null);
      }
    }
