/*
 * Logs a repeated gift claim, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a repeated gift claim as -20.
     */
    class CommplatformGetGiftRepeatedTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftRepeatedTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onRepeated");
        // -20 is distinct from the not-VIP (-18) and used-out (-19) codes, so a caller can tell
        // the refusals apart.
        this.owner.listener.callback(-20, null);
      }
    }
