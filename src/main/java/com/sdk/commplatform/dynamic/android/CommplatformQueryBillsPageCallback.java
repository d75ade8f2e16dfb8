/*
 * Bridges the bill-query UI flow to Commplatform: the flow calls these four hooks, and the
 * instance keeps the Commplatform it was built with, so that a login happening inside the flow can
 * be saved through storeAccount.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

     /**
      * UI callback for the bill query. Only innerLoginSuccess and operationUnLock have effects;
      * the rest only log.
      */
     class CommplatformQueryBillsPageCallback implements OperationCallback
    {
        final Commplatform commplatform;

        CommplatformQueryBillsPageCallback(Commplatform commplatform)
        {
            this.commplatform = commplatform;
        }

        public void innerLoginSuccess(String session, String expires)
        {
            Logger.d("NdCommplatform", "queryBills | innerLoginSuccess");
            // session and expires are passed on unchanged; operationSuccess ignores its own
            // session and expires, so only this inner login stores an account.
            this.commplatform.storeAccount(session, expires);
        }

        public void operationEnd()
        {
            Logger.d("NdCommplatform", "queryBills | operationEnd");
        }

        public void operationSuccess(String session, String expires, int resultCode)
        {
            Logger.d("NdCommplatform", "queryBills | operationSuccess");
        }

        public void operationUnLock()
        {
            // Clears the shared static lock so a later operation can start.
            Commplatform.operationLocked = false;
            Logger.d("NdCommplatform", "queryBills | operationUnLock");
        }
    }
