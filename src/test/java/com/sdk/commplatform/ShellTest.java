/*
 * Runs plug-in screens inside ProxyActivity under Robolectric, and checks that CallbackListener
 * routes each of its two callback forms to the other.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sdk.commplatform.dynamic.android.ui.ChangePwdActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Starts ProxyActivity with the screen's class name in "extra.class" and the page address in
     * "url", and runs it through setup to the resumed state.
     */
    private static ProxyActivity proxy(Class<?> screen, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("extra.class", screen.getName()).putExtra("url", url);
        return Robolectric.buildActivity(ProxyActivity.class, i).setup().get();
    }

    @Test
    public void pluginScreenGetsArgumentsAndBackKey() {
        // The web screen's root view is the first child of the content frame, and the root's first
        // child is the WebView that loaded the url.
        ViewGroup content = proxy(WebviewActivity.class, "http://page/a").findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals("http://page/a", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());

        // A null url is accepted for a screen that takes none, and the back key must make the
        // proxy finish.
        ProxyActivity pwd = proxy(ChangePwdActivity.class, null);
        assertFalse(pwd.isFinishing());
        pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void listenerHearsEitherForm() {
        List<String> heard = new ArrayList<>();
        // An override of the two-argument form still hears a three-argument call, and it gets the
        // data, "a", not the message.
        new CallbackListener<String>() {
            @Override
            public void callback(int code, String data) {
                heard.add(code + data);
            }
        }.callback(1, "msg", "a");
        // In the other direction, an override of the three-argument form hears a two-argument
        // call, with that second argument as the data.
        new CallbackListener<String>() {
            @Override
            public void callback(int code, String message, String data) {
                heard.add(code + data);
            }
        }.callback(2, "b");
        assertEquals(List.of("1a", "2b"), heard);
    }
}
