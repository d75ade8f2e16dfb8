/*
 * Logs an own-gifts interface error, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports an own-gifts interface error as -1.
     */
    class CommplatformGetMyGiftsCommonErrorTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;

      CommplatformGetMyGiftsCommonErrorTask(CommplatformGetMyGiftsCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onCommonInterfaceError");
        // Connect and HTTP errors send the same -1, so only the log line tells these three cases
        // apart.
        this.owner.listener.callback(-1, null);
      }
    }
