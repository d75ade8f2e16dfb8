/*
 * Logs the not-VIP claim refusal, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a non-VIP gift claim as -18.
     */
    class CommplatformGetGiftNotVipTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;

      CommplatformGetGiftNotVipTask(CommplatformGetGiftCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | onNotVIP");
        // -18, -19 and -20 give the claim refusals distinct codes, unlike the HTTP error, which
        // reports -1.
        this.owner.listener.callback(-18, null);
      }
    }
