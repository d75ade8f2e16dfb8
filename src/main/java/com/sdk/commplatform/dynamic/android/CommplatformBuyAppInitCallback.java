/*
 * Bridges SDK initialization to the buyApp page. A successful init opens the page with the same
 * listener. A failed init ends the attempt with (-1, -10) and releases the static lock. Because
 * success leaves the lock alone, it is still held while the page opens.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformBuyAppInitCallback
  implements InitSimpleCallBack
{
  final Commplatform commplatform;
  final CallbackListener listener;

  CommplatformBuyAppInitCallback(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }

  @Override
  public void InitSimpleFailed()
  {
    // The lock flag is cleared before the listener gets (-1, -10).
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "buyApp operationUnLock");
    this.listener.callback(-1, -10);
  }

  @Override
  public void InitSimpleSuccess()
  {
    // operationLocked is not touched on this path.
    Commplatform.openBuyAppPage(this.commplatform, this.listener);
  }
}
