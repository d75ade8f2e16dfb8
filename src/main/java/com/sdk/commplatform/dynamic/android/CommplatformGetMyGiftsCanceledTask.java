/*
 * Logs a cancelled own-gifts request, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a cancelled own-gifts request as -12.
     */
    class CommplatformGetMyGiftsCanceledTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;

      CommplatformGetMyGiftsCanceledTask(CommplatformGetMyGiftsCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onCanceled");
        // -12 is the cancel code shared with the gift-list and guest-login paths.
        this.owner.listener.callback(-12, null);
      }
    }
