/*
 * Logs the used-out claim refusal, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a used-out gift as -19.
     */
    class CommplatformGetGiftUsedOutTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftUsedOutTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onUsedOut");
        // -19 sits between the not-VIP (-18) and repeated (-20) codes, and all three come without
        // data.
        this.owner.listener.callback(-19, null);
      }
    }
