/*
 * Logs an own-gifts HTTP error, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports an own-gifts HTTP error as -1.
     */
    class CommplatformGetMyGiftsHttpErrorTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;

      CommplatformGetMyGiftsHttpErrorTask(CommplatformGetMyGiftsCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onHttpError");
        // The owner passes no HTTP status in, so -1 is sent whatever the server returned.
        this.owner.listener.callback(-1, null);
      }
    }
