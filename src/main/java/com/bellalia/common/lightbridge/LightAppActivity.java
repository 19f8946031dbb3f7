package com.bellalia.common.lightbridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;

/**
 * Base of the screens that show the app's web pages. setWebview wires the page to the screen:
 * its title goes to setLightTitle, its file requests to showFileChooser, and its native
 * actions to the bridge from getLightBridge.
 */
public abstract class LightAppActivity<T extends LightJSBridge> extends BellaLiaBaseActivity {

    private ValueCallback<Uri[]> mFileCallback;
    private WebView mWebView;

    protected LightWebHelper.ILightWebCallback mLightWebCallback = new LightWebHelper.ILightWebCallback() {
        @Override
        public void onReceivedTitle(String title) {
            setLightTitle(title);
        }

        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
            destroyFileCallback();
            mFileCallback = filePathCallback;
            showFileChooser();
        }
    };

    /** The bridge whose actions this screen's pages may call; null for none. */
    public abstract T getLightBridge();

    public abstract void setLightTitle(String title);

    public abstract void setTitleRightButton(String title, String onClick);

    public abstract void showShareBtn(String shareDesc, String shareUrl);

    public void setWebview(WebView webView) {
        mWebView = webView;
        new LightWebHelper(webView).setWebView(new LightAppWebViewClient<>(this, webView, getLightBridge(), true));
        webView.setWebChromeClient(new LightWebHelper.LightAppWebChromeClient(mLightWebCallback));
    }

    public WebView getWebview() {
        return mWebView;
    }

    /** Called when a page asks for a file; answer with showFileCallback or destroyFileCallback. */
    protected void showFileChooser() {
        destroyFileCallback();
    }

    /** Gives the page the picked file. */
    public void showFileCallback(Uri uri) {
        if (mFileCallback == null) return;
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFileCallback = null;
    }

    /** Tells the page no file was picked. */
    public void destroyFileCallback() {
        if (mFileCallback == null) return;
        mFileCallback.onReceiveValue(null);
        mFileCallback = null;
    }

    @Override
    protected void onDestroy() {
        destroyFileCallback();
        super.onDestroy();
    }
}
