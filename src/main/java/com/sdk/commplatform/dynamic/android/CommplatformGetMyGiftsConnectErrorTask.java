/*
 * Logs an own-gifts connection failure, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports an own-gifts connect error as -1.
     */
    class CommplatformGetMyGiftsConnectErrorTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;

      CommplatformGetMyGiftsConnectErrorTask(CommplatformGetMyGiftsCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | onConnectError");
        // The errorCode given to onConnectError is not carried here, so the listener sees only -1.
        this.owner.listener.callback(-1, null);
      }
    }
