/*
 * Lets an ordinary manifest Activity show a BasicActivity screen that is chosen at run time by
 * class name. onCreate builds the screen by reflection and wires it to this host. From then on
 * every lifecycle, configuration, key, activity-result and back call is forwarded to that same
 * instance for as long as this activity lives.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sdk.commplatform.dynamic.android.ui.BasicActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Hosts a plug-in screen: creates the BasicActivity named in the extra "extra.class", hands it this
 * activity and forwards the calls the plug-in screens override.
 */
public class ProxyActivity extends Activity {
    private BasicActivity plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra("extra.class");
        Logger.d("NdCommplatform", "ProxyActivity | onCreate " + className);
        try {
            // The class needs a public no-argument constructor. A missing class or constructor
            // ends onCreate with IllegalStateException, so the activity never runs without a
            // screen.
            plugin = (BasicActivity) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no plug-in screen " + className, e);
        }
        // The host is attached before plugin.onCreate runs, so the screen can use this activity
        // from its very first call.
        plugin.setProxy(this, null);
        plugin.setDynamicContext(this);
        Bundle bundle = new Bundle();
        // The caller's extras, including extra.class itself, reach the screen nested under
        // extra.bundle rather than as top-level keys.
        bundle.putBundle("extra.bundle", getIntent().getExtras());
        plugin.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.performResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugin.performPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        plugin.performStop();
    }

    @Override
    protected void onDestroy() {
        // The screen is torn down first, while the host activity is still intact.
        plugin.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        plugin.onConfigurationChanged(newConfig);
    }

    /**
     * The plug-in sees every key first; what it leaves goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return plugin.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugin.performActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen alone decides whether back closes
        // anything.
        plugin.onBackPressed();
    }
}
