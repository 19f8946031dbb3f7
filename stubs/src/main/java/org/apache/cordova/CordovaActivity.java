// Stand-in for Cordova's CordovaActivity: a small hybrid host. It reads config.xml (preferences
// and plugin <feature>s), builds the web view on the first loadUrl (makeWebView, createViews,
// then inited), and passes activity results and the end of the activity to the plugins.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaActivity extends AppCompatActivity {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected CordovaInterface cordovaInterface;

    private final Map<String, String> pluginEntries = new LinkedHashMap<>();
    private CordovaPlugin activityResultCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadConfig();
        super.onCreate(savedInstanceState);
        cordovaInterface = new CordovaInterface() {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                setActivityResultCallback(command);
                CordovaActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void setActivityResultCallback(CordovaPlugin plugin) {
                activityResultCallback = plugin;
            }

            @Override
            public Activity getActivity() {
                return CordovaActivity.this;
            }

            @Override
            public ExecutorService getThreadPool() {
                return THREAD_POOL;
            }
        };
    }

    private void loadConfig() {
        preferences = new CordovaPreferences();
        // Only preference tags and each feature's android-package param are read here, while
        // Cordova's own parser also takes the start page and other feature params.
        int id = getResources().getIdentifier("config", "xml", getClass().getPackage().getName());
        if (id == 0) {
            id = getResources().getIdentifier("config", "xml", getPackageName());
        }
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if ("preference".equals(tag)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if ("feature".equals(tag)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            // a broken config.xml leaves what was read so far
        } finally {
            xml.close();
        }
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        // Loads straight into the view here, without reading the KeepRunning preference as
        // Cordova's own loadUrl does.
        appView.loadUrl(url);
    }

    protected void init() {
        appView = makeWebView();
        createViews();
        appView.init(cordovaInterface, pluginEntries, preferences);
        inited();
    }

    protected CordovaWebView makeWebView() {
        // Always the system engine in this stub, while Cordova's own activity picks the engine
        // class from the preferences.
        return new CordovaWebView(new SystemWebViewEngine(this));
    }

    protected void createViews() {
        // Cordova's own createViews also sets a view id and applies a BackgroundColor preference,
        // which this stub skips.
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }

    /** Called once the web view and its plugins are set up. */
    protected void inited() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
