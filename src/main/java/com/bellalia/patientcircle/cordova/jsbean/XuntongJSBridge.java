/*
 * Declares two no-argument methods, callApp and close, that page scripts can call.
 */
package com.bellalia.patientcircle.cordova.jsbean;

import android.webkit.JavascriptInterface;

public interface XuntongJSBridge {
	/**
	 * The JavascriptInterface annotation lets a page call this method once an implementing object
	 * is registered with addJavascriptInterface.
	 */
	@JavascriptInterface
    void callApp();

	@JavascriptInterface
    void close();

}
