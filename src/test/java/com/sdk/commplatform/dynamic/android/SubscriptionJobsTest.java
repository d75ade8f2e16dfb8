/*
 * Tests the subscription flows against the server's subscription state: authSub, authSubExt
 * online, by page and by SMS, subscribeBundle, buyApp, subVIP and unsubVIP. Each test signs in or
 * only inits, starts a flow with call, plays any page through the bridge and checks the listener
 * with is. Most tests first see a refusal, then make the server grant the subscription and see the
 * retry succeed.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.stub.PlatformServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SubscriptionJobsTest extends SdkTestBase {

    @Test
    public void authSub() {
        String me = signIn("ann", "pw1");
        // Unsubscribed, authSub answers -1 with -28004 as its data; after markSubscribed it
        // answers 0 with 0.
        call(l -> cp.authSub(game, l)).is(-1, -28004);
        server.markSubscribed(me);
        call(l -> cp.authSub(game, l)).is(0, 0);
    }

    @Test
    public void authSubExtOnlineAndPage() {
        String me = signIn("ann", "pw1");
        Got r = call(l -> cp.authSubExt(game, l));
        // When not subscribed, authSubExt opens a page whose URL carries the reason; ending that
        // page gives -1 with -28004.
        assertTrue(openPage("authSubExt").contains("message=not%20subscribed"));
        page.operationEnd();
        r.is(-1, -28004);

        r = call(l -> cp.authSubExt(game, l));
        openPage("authSubExt");
        server.markSubscribed(me);
        String expires = String.valueOf(System.currentTimeMillis() + 60000);
        // The expiry the page reports, one minute ahead, is what gets stored as the auth-sub
        // expire time.
        page.operationSuccess("", expires, 0);
        page.operationEnd();
        r.is(0, 0);
        assertEquals(expires, SDKSharePreference.getAuthSubExpireTime(game));

        // With a stored expiry still ahead, a third call returns 0 without a page being opened
        // here, and the stored expiry is replaced by a later one.
        call(l -> cp.authSubExt(game, l)).is(0, 0);
        assertTrue(Long.parseLong(SDKSharePreference.getAuthSubExpireTime(game)) > Long.parseLong(expires));
    }

    @Test
    public void authSubExtBySms() throws Exception {
        String me = signIn("ann", "pw1");
        // With no active network, authSubExt subscribes by SMS instead of a page.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Got r = call(l -> cp.authSubExt(game, l));
        // Firing the sent PendingIntent with a generic failure is the SMS send failing, which ends
        // the flow with -1 and -28004.
        sms().getSentIntent().send(game, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        r.is(-1, -28004);

        r = call(l -> cp.authSubExt(game, l));
        ShadowSmsManager.TextSmsParams sms = sms();
        // The SMS's number and its text, SUB plus the AppId, are fixed by the SDK.
        assertEquals("10001", sms.getDestinationAddress());
        assertEquals("SUB " + SDKChannelConfig.AppId, sms.getText());
        server.markSubscribed(me);
        // A sent SMS after the server marks the account subscribed gives 0 and stores an expiry.
        sms.getSentIntent().send(game, Activity.RESULT_OK, null);
        r.is(0, 0);
        assertFalse(SDKSharePreference.getAuthSubExpireTime(game).isEmpty());
    }

    @Test
    public void subscribeBundle() {
        assertEquals(0, init());
        server.addAccount("ann", "pw1");
        Got r = call(l -> cp.subscribeBundle(game, "ann", "pw1", l));
        // The page URL carries the account and password given to subscribeBundle.
        assertTrue(openPage("subbundle").contains("account=ann&password=pw1"));
        PlatformServer.Session s = server.signIn("ann", "pw1");
        // The page signs in on its own with the server's session before reporting success.
        page.innerLoginSuccess(s.token(), s.expires());
        server.addBundle("b1", "Gold");
        server.markSubscribed("ann", "b1");
        page.operationSuccess("", "", 0);
        endPage();
        r.is(0, 0);

        r = call(l -> cp.subscribeBundle(game, "ann", "pw1", l));
        openPage("subbundle");
        // Ending the page without an operationSuccess answers -1 with -10.
        endPage();
        r.is(-1, -10);
    }

    @Test
    public void buyApp() {
        String me = signIn("ann", "pw1");
        Got r = call(cp::buyApp);
        // The page URL carries the login token that signIn left in Commplatform.loginToken.
        assertTrue(openPage("subapplication").contains("token=" + Commplatform.loginToken));
        endPage();
        r.is(-1, -10);

        r = call(cp::buyApp);
        openPage("subapplication");
        server.markSubscribed(me);
        page.operationSuccess("", "", 0);
        endPage();
        r.is(0, 0);
    }

    @Test
    public void backOnPageEndsItAndUnlocks() {
        signIn("ann", "pw1");
        Got r = call(cp::buyApp);
        ProxyActivity screen = open(WebviewActivity.class);
        // Back ends the flow with -1 and -10 and finishes the screen; the next buyApp still opens
        // its page, so back also released the operation lock.
        screen.onBackPressed();
        r.is(-1, -10);
        assertTrue(screen.isFinishing());
        call(cp::buyApp);
        openPage("subapplication");
        endPage();
    }

    @Test
    public void subVIP() {
        String me = signIn("ann", "pw1");
        Got r = call(l -> cp.subVIP(game, l));
        openPage("subvip");
        endPage();
        // Ending the VIP page while not VIP answers -12.
        r.is(-12, null);

        r = call(l -> cp.subVIP(game, l));
        openPage("subvip");
        server.setVip(me, true);
        page.operationSuccess("", "", 0);
        endPage();
        r.is(0, null);
    }

    @Test
    public void unsubVIP() {
        server.setVip(signIn("ann", "pw1"), true);
        call(l -> cp.unsubVIP(game, l)).is(0, null);
        // Unsubscribing again after the first one succeeded answers 2708.
        call(l -> cp.unsubVIP(game, l)).is(2708, null);
    }

    private void endPage() {
        // Unlock before end, the order signIn uses too.
        page.operationUnLock();
        page.operationEnd();
    }

    private static ShadowSmsManager.TextSmsParams sms() {
        // The last text sent through the default SmsManager, with its destination and
        // PendingIntents.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }
}
