/*
 * Logs a failed own-gifts fetch, then makes one listener call with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and reports a failed own-gifts fetch as -16.
     */
    class CommplatformGetMyGiftsFailTask
      implements Runnable
    {
      final CommplatformGetMyGiftsCallback owner;

      CommplatformGetMyGiftsFailTask(CommplatformGetMyGiftsCallback owner)
      {
        this.owner = owner;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListFailed");
        // -16 sets this failure apart from transport errors (-1). The gift-list failure uses the
        // same code.
        this.owner.listener.callback(-16, null);
      }
    }
