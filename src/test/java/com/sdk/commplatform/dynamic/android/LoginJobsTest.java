package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.LoginActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.stub.PlatformServer.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginJobsTest extends SdkTestBase {

    private final AtomicInteger code = new AtomicInteger();
    private final Commplatform cp = Commplatform.getInstance();

    private int result() {
        await(() -> code.get() != Integer.MIN_VALUE);
        return code.getAndSet(Integer.MIN_VALUE);
    }

    /** Opens the screen the SDK started last, checking it is the given plug-in screen. */
    private ProxyActivity open(Class<?> screen) {
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), i.getStringExtra("extra.class"));
        return Robolectric.buildActivity(ProxyActivity.class, i).setup().get();
    }

    private String status() {
        return SDKSharePreference.getPreferencesLoginStatus(game);
    }

    private void saveAccount(String account, String pwd) {
        SDKSharePreference.setAutoLoginAccount(game, account);
        SDKSharePreference.setAutoLoginPassword(game, pwd);
    }

    private void start() {
        assertEquals(0, init());
        code.set(Integer.MIN_VALUE);
    }

    @Test
    public void loginWithSavedAccountUsesAutoLoginScreen() {
        start();
        server.addAccount("amy", "pw");
        saveAccount("amy", "pw");
        cp.login(game, code::set);
        ProxyActivity screen = open(AutoLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("autoLogin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, result());
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        assertEquals("amy", server.lastRequest("autoLogin").get("account"));
        screen.onBackPressed();
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void loginWithoutSavedAccountOpensLoginPage() {
        start();
        cp.login(game, code::set);
        assertTrue(open(WebviewActivity.class).getIntent().getStringExtra("url").contains("/tpf/i/loginPage.action"));
        WebviewActivity.bridge().operationEnd();
        assertEquals(-12, result());
        WebviewActivity.bridge().operationUnLock();

        server.addAccount("amy", "pw");
        cp.login(game, code::set);
        open(WebviewActivity.class);
        Session s = server.signIn("amy", "pw");
        WebviewActivity.bridge().operationSuccess(s.token(), s.expires(), 0);
        assertEquals(0, result());
        assertEquals(s.token(), SDKSharePreference.getLoginToken(game));
        WebviewActivity.bridge().operationEnd();
        WebviewActivity.bridge().operationUnLock();
        assertEquals(Integer.MIN_VALUE, code.get());
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void clientLoginSendsAutoLoginRequest() {
        start();
        server.addAccount("amy", "pw");
        saveAccount("amy", "bad");
        cp.clientLogin(game, code::set);
        assertEquals(-1, result());
        saveAccount("amy", "pw");
        cp.clientLogin(game, code::set);
        assertEquals(0, result());
        assertEquals(Commplatform.loginToken, SDKSharePreference.getLoginToken(game));
        assertEquals("pw", server.lastRequest("autoLogin").get("password"));
        assertFalse(Commplatform.operationLocked);
    }

    @Test
    public void guestLogin() {
        start();
        cp.ndLoginEx(game, code::set);
        assertEquals(0, result());
        assertEquals(LoginStatus.GuestLogin.toString(), status());
        assertEquals(Commplatform.loginToken, SDKSharePreference.getLoginToken(game));
        server.failNextResult("guestLogin", 1);
        cp.ndLoginEx(game, code::set);
        assertEquals(-10, result());
        assertEquals(LoginStatus.NotLogin.toString(), status());
    }

    @Test
    public void sessionRefresh() {
        start();
        cp.ndLoginEx(game, code::set);
        assertEquals(0, result());
        String old = Commplatform.loginToken;
        Commplatform.RefreshThread thread = new Commplatform.RefreshThread(cp);
        LoginHttpAdapter.sessionRefresh(Commplatform.loginToken, new Commplatform$RefreshThread$1(thread));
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
        start();
        cp.ndLoginEx(game, code::set);
        assertEquals(0, result());
        String guestToken = Commplatform.loginToken;
        saveAccount("guest", "");
        cp.login(game, code::set);
        open(AutoLoginActivity.class).findViewById(R.id.bind_account_btn).performClick();
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        String url = open(WebviewActivity.class).getIntent().getStringExtra("url");
        assertTrue(url.contains("/tpf/i/guest.action?token=" + guestToken));
        server.addAccount("bea", "pw");
        Session s = server.signIn("bea", "pw");
        WebviewActivity.bridge().operationSuccess(s.token(), s.expires(), 0);
        assertEquals(0, result());
        assertEquals(LoginStatus.AccountLogin.toString(), status());
        assertEquals(s.token(), SDKSharePreference.getLoginToken(game));
        WebviewActivity.bridge().operationUnLock();
        assertFalse(Commplatform.operationLocked);
    }
}
