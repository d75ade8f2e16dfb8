/*
 * Turns a cancelled gift-list request into a single logged listener call, reading the listener
 * from the owning callback when run.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a cancelled gift list request as -12.
     */
    class CommplatformGetGiftListCanceledTask
      implements Runnable
    {
      final CommplatformGetGiftListCallback owner;

      CommplatformGetGiftListCanceledTask(CommplatformGetGiftListCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGiftList | onCanceled");
        // This -12 matches the cancel code used by the own-gifts and guest-login paths in this
        // package.
        this.owner.listener.callback(-12, null);
      }
    }
