/*
 * Adapts the gift-list request's callback interface to a CallbackListener. Each outcome builds a
 * task bound to this instance and posts it through the Activity that Commplatform resolves from
 * the stored context. The tasks read listener back from this object when they run, so the three
 * fields are set once here and shared with every task. The codes delivered are 0 with the list,
 * -16 for a failed fetch, -12 for cancellation, -23002 for a timeout, and -1 for interface,
 * connect and HTTP errors.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.entry.GiftInfo;
import com.sdk.commplatform.entry.GiftList;

     /**
      * Forwards each gift list outcome to the UI thread. Every handler posts a Runnable there, so
      * the listener always runs on the UI thread.
      */
     class CommplatformGetGiftListCallback implements GetGiftListCallback
    {
        /**
         * Used only to resolve the Activity whose UI thread receives the tasks.
         */
        final Commplatform commplatform;
        final Context context;
        /**
         * Each handler posts exactly one task, and that task calls this listener once.
         */
        final CallbackListener listener;

        CommplatformGetGiftListCallback(Commplatform commplatform, Context context, CallbackListener listener)
        {
            this.commplatform = commplatform;
            this.context = context;
            this.listener = listener;
        }

        public void getGiftListFailed()
        {
            // getActivity(context) is needed for every outcome, failures included, because each
            // one is delivered through runOnUiThread.
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListFailTask(this));
        }

        /**
         * The list is captured into the Runnable and passed on unchanged.
         */
        public void getGiftListSuccess(final GiftList<GiftInfo> list)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListSuccessTask(this, list));
        }

        public void onCanceled(Object source)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListCanceledTask(this));
        }

        /**
         * source, errorCode and errorMessage are not passed on, so every interface error becomes
         * the same -1 report.
         */
        public boolean onCommonInterfaceError(Object source, int errorCode, String errorMessage)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListCommonErrorTask(this));
            // Returns as soon as the report is posted; the listener call runs later on the UI
            // thread.
            return true;
        }

        public void onConnectError(Object source, int errorCode)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListConnectErrorTask(this));
        }

        /**
         * The HTTP errorCode is dropped. The listener cannot tell this case from a connect error,
         * because both report -1.
         */
        public void onHttpError(Object source, int errorCode)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListHttpErrorTask(this));
        }

        public void onRequestTimeout(Object source)
        {
            this.commplatform.getActivity(this.context).runOnUiThread(new CommplatformGetGiftListTimeoutTask(this));
        }
    }
