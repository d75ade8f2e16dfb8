/*
 * Moves the claim result string from the callback's thread to the UI thread and hands it on.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Runs on the UI thread and hands the claim result string to the listener with code 0.
     */
    class CommplatformGetGiftSuccessTask
      implements Runnable
    {
      final CommplatformGetGiftCallback owner;
      /**
       * Handed to the listener unchanged as the data argument. Nothing here parses or checks it,
       * so a null result is passed on as null.
       */
      final String result;

      CommplatformGetGiftSuccessTask(CommplatformGetGiftCallback owner, String result)
      {
        this.owner = owner;
        this.result = result;
      }

      public void run()
      {
        Logger.d("NdCommplatform", "getGift | subGiftSuccess");
        this.owner.listener.callback(0, this.result);
      }
    }
