/*
 * Receives the outcome of a gift claim request and forwards it to the caller's CallbackListener.
 * Every callback, from network errors to the success string, creates its own Runnable holding this
 * object. The Runnable is posted to the UI thread of the activity that getActivity returns for the
 * stored context. It reads listener from this object when it runs. Nothing beyond posting happens
 * on the calling thread, so the listener is never called directly from the request thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;

     /**
      * Forwards each gift claim outcome to the UI thread, like the gift list handler. It adds
      * three gift-specific codes: onNotVIP gives -18, onUsedOut gives -19 and onRepeated gives
      * -20.
      */
     class CommplatformGetGiftCallback implements SubGiftCallback
    {
        final Commplatform commplatform;
        /**
         * Passed to getActivity each time, so the activity is looked up again for every outcome.
         */
        final Context context;
        /**
         * Called by every shown task with no null check, so it must be non-null by the time a
         * posted task runs.
         */
        final CallbackListener listener;

        CommplatformGetGiftCallback(Commplatform commplatform, Context context, CallbackListener listener)
        {
            this.commplatform = commplatform;
            this.context = context;
            this.listener = listener;
        }

        public void onCanceled(Object source)
        {
            // Each handler creates a new task, so two outcomes for the same request would each
            // reach the listener.
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftCanceledTask(this));
        }

        public boolean onCommonInterfaceError(Object source, int errorCode, String errorMessage)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftCommonErrorTask(this));
            // Returns as soon as the report is posted; the listener call runs later.
            return true;
        }

        public void onConnectError(Object source, int errorCode)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftConnectErrorTask(this));
        }

        public void onHttpError(Object source, int errorCode)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftHttpErrorTask(this));
        }

        public void onNotVIP()
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftNotVipTask(this));
        }

        public void onRepeated()
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftRepeatedTask(this));
        }

        public void onRequestTimeout(Object source)
        {
            // A timeout reports -23002, while HTTP and connect errors report -1.
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftTimeoutTask(this));
        }

        public void onUsedOut()
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftUsedOutTask(this));
        }

        public void subGiftFailed()
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftFailTask(this));
        }

        public void subGiftSuccess(String result)
        {
            // The result string is captured into the Runnable and passed on unchanged as the
            // callback data.
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftSuccessTask(this, result));
        }
    }
