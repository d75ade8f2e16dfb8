// Stand-in: the attribution service is not part of this build; this only logs the event it would send.
package com.sdk.commplatform.dynamic.android.extsdk;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Purchase events for the install-attribution service (logged only).
 */
public class ProxyKochava {

    /**
     * Writes name and value to the debug log under the NdCommplatform tag and returns; context is
     * never read and nothing is sent.
     */
    public static void event(Object context, String name, String value) {
        Logger.d("NdCommplatform", "extsdk event name = " + name + ", value = " + value);
    }
}
