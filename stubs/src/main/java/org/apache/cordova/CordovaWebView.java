// Stand-in for Cordova's CordovaWebView (with its plugin manager): shows pages in the platform
// WebView, runs JavaScript in it, and routes JavaScript exec() calls to the CordovaPlugin named
// by config.xml's <feature>, created on first use.
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns each exec() into a call on the plugin class named for the service, created and initialized
 * only on first use, so plugins marked onload are not started early as in Cordova. Results are
 * evaluated straight into the page as cordova.callbackFromNative calls rather than queued. Only
 * JSONException is caught around execute(); Cordova also catches other plugin exceptions and sends
 * an error result.
 */
public class CordovaWebView {
    private final SystemWebViewEngine engine;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private Map<String, String> pluginEntries = new HashMap<>();
    private CordovaInterface cordova;
    private CordovaPreferences preferences;

    public CordovaWebView(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    void init(CordovaInterface cordova, Map<String, String> pluginEntries, CordovaPreferences preferences) {
        this.cordova = cordova;
        this.pluginEntries = pluginEntries;
        this.preferences = preferences;
        engine.init(this, preferences);
    }

    public View getView() {
        return engine.getView();
    }

    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            sendJavascript(url.substring("javascript:".length()));
        } else {
            engine.getView().loadUrl(url);
        }
    }

    public void sendJavascript(final String statement) {
        engine.getView().post(new Runnable() {
            @Override
            public void run() {
                engine.getView().evaluateJavascript(statement, null);
            }
        });
    }

    public boolean canGoBack() {
        return engine.getView().canGoBack();
    }

    public boolean backHistory() {
        if (engine.getView().canGoBack()) {
            engine.getView().goBack();
            return true;
        }
        return false;
    }

    /** Calls cordova.callbackFromNative in the page, as Cordova's eval bridge does. */
    public void sendPluginResult(PluginResult result, String callbackId) {
        int status = result.getStatus();
        boolean success = status == PluginResult.Status.OK.ordinal() || status == PluginResult.Status.NO_RESULT.ordinal();
        sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + status + ",[" + result.getEncodedMessage() + "]," + result.getKeepCallback() + ");");
    }

    /** Runs one exec() call from the page. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        }
    }

    private synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        String className = pluginEntries.get(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
            plugin.privateInitialize(cordova, this, preferences);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    void handleDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        engine.getView().destroy();
    }
}
