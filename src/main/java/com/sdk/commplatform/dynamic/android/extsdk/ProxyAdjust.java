// Stand-in: the attribution service is not part of this build; this only logs the event it would send.
package com.sdk.commplatform.dynamic.android.extsdk;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Revenue events for the attribution service (logged only).
 */
public class ProxyAdjust {

    /**
     * Writes eventId, amount and currency to the debug log under the NdCommplatform tag and
     * returns; context is never read and nothing else happens.
     */
    public static void trackEvent(Object context, String eventId, double amount, String currency) {
        Logger.d("NdCommplatform", "extsdk trackEvent eventId = " + eventId + ", amount = " + amount
                + ", currency = " + currency);
    }
}
