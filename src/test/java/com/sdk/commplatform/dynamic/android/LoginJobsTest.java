package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import java.time.Duration;

public class LoginJobsTest extends SdkTestBase {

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

    @Test
    public void loginWithSavedAccountUsesAutoLoginScreen() {
        assertEquals(0, init());
        server.addAccount("amy", "pw");
        saveAccount("amy", "pw");
        cp.login(game, login);
        ProxyActivity screen = open(AutoLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("autoLogin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, login.next());
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        assertEquals("amy", server.lastRequest("autoLogin").get("account"));
        screen.onBackPressed();
    }

    @Test
    public void loginPageEndedOrSignedIn() {
        assertEquals(0, init());
        cp.login(game, login);
        openPage("loginPage");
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
        server.failNextResult("guestLogin", 1);
        cp.ndLoginEx(game, login);
        assertEquals(-10, login.next());
        assertEquals(LoginStatus.NotLogin.toString(), status());
    }

    @Test
    public void sessionRefresh() {
        String old = guest();
        Commplatform.RefreshThread thread = new Commplatform.RefreshThread(cp);
        LoginHttpAdapter.sessionRefresh(old, new Commplatform$RefreshThread$1(thread));
        await(() -> !old.equals(Commplatform.loginToken));
        assertEquals(Commplatform.loginToken, SDKSharePreference.getLoginToken(game));
        server.failNextResult("sessionRefresh", 1001);
        LoginHttpAdapter.sessionRefresh(Commplatform.loginToken, new Commplatform$RefreshThread$1(thread));
        await(() -> LoginStatus.NotLogin.toString().equals(status()));
        assertNull(Commplatform.loginToken);
        assertEquals("", SDKSharePreference.getLoginToken(game));
    }

    @Test
    public void guestToAccountPage() {
        String guestToken = guest();
        saveAccount("guest", "");
        cp.login(game, login);
        open(AutoLoginActivity.class).findViewById(R.id.bind_account_btn).performClick();
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        assertTrue(openPage("guest").contains("/tpf/i/guest.action?token=" + guestToken));
        server.addAccount("bea", "pw");
        Session s = server.signIn("bea", "pw");
        page.operationSuccess(s.token(), s.expires(), 0);
        assertEquals(0, login.next());
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        assertEquals(s.token(), SDKSharePreference.getLoginToken(game));
        page.operationUnLock();
    }
}
