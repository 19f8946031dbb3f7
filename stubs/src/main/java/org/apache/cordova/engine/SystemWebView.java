// Stand-in for Cordova's SystemWebView: the platform WebView a Cordova page runs in.
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

public class SystemWebView extends WebView {
    private final SystemWebViewEngine engine;

    SystemWebView(Context context, SystemWebViewEngine engine) {
        super(context);
        this.engine = engine;
    }

    public SystemWebViewEngine getSystemWebViewEngine() {
        return engine;
    }
}
