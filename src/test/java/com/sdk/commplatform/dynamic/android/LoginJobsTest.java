/*
 * Drives the login paths against the local PlatformServer: guest login, the auto-login screen with
 * its delayed request, the web login page, clientLogin with saved credentials, and session
 * refresh. Each test inits first, then checks the code the shared login listener receives,
 * together with Commplatform.loginToken, the saved token and the saved login status. Web pages are
 * played through page, and each handled page result is followed by operationUnLock before the next
 * step.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.LoginActivity;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.stub.PlatformServer.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginJobsTest extends SdkTestBase {

    /**
     * One listener is reused by every login call in a test; next() takes each reported code in
     * turn.
     */
    private final Got<Void> login = new Got<>();

    private String status() {
        return SDKSharePreference.getPreferencesLoginStatus(game);
    }

    private void saveAccount(String account, String pwd) {
        SDKSharePreference.setAutoLoginAccount(game, account);
        SDKSharePreference.setAutoLoginPassword(game, pwd);
    }

    /** Init, then a guest login; returns the guest's session token. */
    private String guest() {
        assertEquals(0, init());
        cp.ndLoginEx(game, login);
        assertEquals(0, login.next());
        return Commplatform.loginToken;
    }

    /** Runs the main looper past the auto-login screen's delay and waits for an auto-login request it may send. */
    private static void afterAutoLoginDelay() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("http-autoLogin")) {
                t.join();
            }
        }
    }

    @Test
    public void autoLoginScreenAfterGuestLogin() {
        String guestToken = guest();
        // The guest account name is "guest-" followed by the deviceId the guest login sent.
        String account = "guest-" + server.lastRequest("guestLogin").get("deviceId");
        cp.login(game, login);
        ProxyActivity screen = open(AutoLoginActivity.class);
        assertEquals(account, ((TextView) screen.findViewById(R.id.account_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bind_account_btn).getVisibility());
        // Running only the tasks already due sends nothing. After 3 s of looper time the request
        // goes out, logs the guest account in again under a new token and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("autoLogin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, login.next());
        assertEquals(account, server.lastRequest("autoLogin").get("account"));
        assertNotEquals(guestToken, Commplatform.loginToken);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedAutoLoginShowsMessageAndLoginPage() {
        assertEquals(0, init());
        server.addAccount("amy", "pw");
        // A wrong saved password makes the auto login fail, so after the delay the login page
        // opens and the server's message is toasted.
        saveAccount("amy", "bad");
        cp.login(game, login);
        open(AutoLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        openPage("loginPage");
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountOnAutoLoginScreen() throws InterruptedException {
        guest();
        cp.login(game, login);
        open(AutoLoginActivity.class).findViewById(R.id.switch_account_btn).performClick();
        // The screen is finishing but not destroyed; after the delay the test still expects no
        // autoLogin request to have been sent.
        assertTrue(opened.get().isFinishing()); // not destroyed yet: its pending auto login is dropped all the same
        // LoginActivity is built from the intent the switch button started.
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        openPage("loginPage");
        server.addAccount("cid", "pw");
        Session s = server.signIn("cid", "pw");
        // The page reports a session that is signed in on the server, and that completes the
        // pending login with its token.
        page.operationSuccess(s.token(), s.expires(), 0);
        assertEquals(0, login.next());
        page.operationUnLock();
        afterAutoLoginDelay();
        assertNull(server.lastRequest("autoLogin"));
        assertEquals(s.token(), Commplatform.loginToken);
    }

    @Test
    public void loginPageEndedOrSignedIn() {
        assertEquals(0, init());
        cp.login(game, login);
        openPage("loginPage");
        // Ending the login page gives -12; the same listener then receives the sign-in result.
        page.operationEnd();
        assertEquals(-12, login.next());
        page.operationUnLock();

        signIn("amy", "pw");
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        assertEquals(Commplatform.loginToken, SDKSharePreference.getLoginToken(game));
    }

    @Test
    public void clientLoginSendsAutoLoginRequest() {
        assertEquals(0, init());
        server.addAccount("amy", "pw");
        saveAccount("amy", "bad");
        // clientLogin sends the saved account and password in an autoLogin request: the wrong
        // password gives -1, and the right one gives 0 and saves the new token.
        cp.clientLogin(game, login);
        assertEquals(-1, login.next());
        saveAccount("amy", "pw");
        cp.clientLogin(game, login);
        assertEquals(0, login.next());
        assertEquals(Commplatform.loginToken, SDKSharePreference.getLoginToken(game));
        assertEquals("pw", server.lastRequest("autoLogin").get("password"));
    }

    @Test
    public void guestLogin() {
        String token = guest();
        assertEquals(token, SDKSharePreference.getLoginToken(game));
        assertEquals(LoginStatus.GuestLogin.toString(), status());
        // After a guest login clientLogin succeeds; a failed guest login with result 1 maps to -10
        // and resets the status to NotLogin.
        cp.clientLogin(game, login);
        assertEquals(0, login.next());
        server.failNextResult("guestLogin", 1);
        cp.ndLoginEx(game, login);
        assertEquals(-10, login.next());
        assertEquals(LoginStatus.NotLogin.toString(), status());
    }

    @Test
    public void sessionRefresh() {
        String old = guest();
        // The callback wraps a RefreshThread so the refresh result reaches cp. A new token
        // replaces the old one in memory and in preferences, while result 1001 logs out: the token
        // becomes null and an empty one is saved.
        Commplatform.RefreshThread thread = new Commplatform.RefreshThread(cp);
        LoginHttpAdapter.sessionRefresh(old, new CommplatformRefreshThreadCallback(thread));
        await(() -> !old.equals(Commplatform.loginToken));
        assertEquals(Commplatform.loginToken, SDKSharePreference.getLoginToken(game));
        server.failNextResult("sessionRefresh", 1001);
        LoginHttpAdapter.sessionRefresh(Commplatform.loginToken, new CommplatformRefreshThreadCallback(thread));
        await(() -> LoginStatus.NotLogin.toString().equals(status()));
        assertNull(Commplatform.loginToken);
        assertEquals("", SDKSharePreference.getLoginToken(game));
    }

    @Test
    public void guestToAccountPage() throws InterruptedException {
        String guestToken = guest();
        cp.login(game, login);
        // The bind button finishes the auto-login screen and opens the guest page carrying the
        // guest token. Signing in there turns the session into an account login, and no auto login
        // follows.
        open(AutoLoginActivity.class).findViewById(R.id.bind_account_btn).performClick();
        assertTrue(opened.get().isFinishing());
        opened.destroy();
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        assertTrue(openPage("guest").contains("/tpf/i/guest.action?token=" + guestToken));
        server.addAccount("bea", "pw");
        Session s = server.signIn("bea", "pw");
        page.operationSuccess(s.token(), s.expires(), 0);
        assertEquals(0, login.next());
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        page.operationUnLock();
        afterAutoLoginDelay();
        assertNull(server.lastRequest("autoLogin"));
        assertEquals(s.token(), SDKSharePreference.getLoginToken(game));
    }
}
