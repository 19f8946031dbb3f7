// Stand-in for Cordova's SystemWebChromeClient: answers the page's bridge handshake prompt.
package org.apache.cordova.engine;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Only bridge prompts are answered here; unlike Cordova's client, alerts, confirms, file choosers
 * and permission requests get WebChromeClient defaults.
 */
public class SystemWebChromeClient extends WebChromeClient {
    private final SystemWebViewEngine parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String answer = parentEngine.promptOnJsPrompt(defaultValue);
        if (answer != null) {
            result.confirm(answer);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
