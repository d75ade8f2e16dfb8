/*
 * Acts as the one manifest Service behind every BaseService plugin, and each intent names its
 * plugin class in extra.class. The first intent for a class builds and wires an instance. Later
 * intents for that class reuse it from the map, and onDestroy ends all of them together.
 */
package com.sdk.commplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.service.BaseService;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts plug-in services: creates the BaseService named in the extra "extra.class" (once per class),
 * hands it this service and forwards the service calls.
 */
public class ProxyService extends Service {
    private final Map<String, BaseService> plugins = new HashMap<String, BaseService>();

    private BaseService getPlugin(Intent intent) {
        String className = intent.getStringExtra("extra.class");
        // Keyed by class name, so repeated startService calls for one plugin, each with its own
        // intent, reach a single instance.
        BaseService plugin = plugins.get(className);
        if (plugin == null) {
            Logger.d("NdCommplatform", "ProxyService | create " + className);
            try {
                plugin = (BaseService) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no plug-in service " + className, e);
            }
            plugin.setService(this, null);
            plugin.setDynamicContext(this);
            plugins.put(className, plugin);
        }
        return plugin;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The plugin's return value goes back to Android unchanged, so the plugin chooses how the
        // service restarts.
        return getPlugin(intent).onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getPlugin(intent).onBind(intent);
    }

    @Override
    public void onDestroy() {
        // Every plugin that getPlugin created is destroyed together with this one service.
        for (BaseService plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
        super.onDestroy();
    }
}
