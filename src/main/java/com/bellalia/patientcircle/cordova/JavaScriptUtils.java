/*
 * Turns a JavaScript function name and its arguments into a call string of the form name(args) and
 * sends it to a Cordova web view. The Object overload serializes one bean to JSON and loads it as
 * a javascript: URL. The String overload quotes and escapes each argument and passes the text to
 * the web view's sendJavascript.
 */
package com.bellalia.patientcircle.cordova;

import com.bellalia.common.json.JsonMananger;

import org.apache.cordova.CordovaWebView;

/**
 * js工具类，向webview发送js方法调用
 */
public class JavaScriptUtils{
	private static final String tag = "JavaScriptUtils";
	
	/**
	 * The empty String array matches the varargs overload, not the Object one, so "refresh"
	 * becomes refresh() with no arguments.
	 */
	public static void sendJavascript(CordovaWebView webview, String js) {
		sendJavascript(webview, js, new String[]{});
	}
	/**
	 * Sends the JSON of data as the only argument, and a null data gives empty parentheses. Any
	 * exception is printed and nothing is sent.
	 */
	public static void sendJavascript(CordovaWebView webview, String js, Object data) {
		try {
			StringBuffer cmd = new StringBuffer(js);
			cmd.append("(");
			if(data != null){
				cmd.append(JsonMananger.beanToJson(data));
			}
			cmd.append(")");
			webview.loadUrl("javascript:" + cmd.toString());
		} catch (Exception e) {
			e.printStackTrace();
        }

	}
	
	/**
	 * Each argument is single-quoted and comma-separated, so "a'b" and "c" give fn('a\'b','c'). A
	 * null element becomes 'null' through String.valueOf.
	 */
	public static void sendJavascript(CordovaWebView webview, String js, String ...args) {
		StringBuffer cmd = new StringBuffer(js);
		cmd.append("(");
		// Null only when a caller passes a null array explicitly; the result is then fn().
		if(args != null){
			for(int i = 0; i < args.length; i ++){
				// 转义参数，避免破坏单引号包裹的js字符串
				String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				cmd.append("'" + arg + "'");
				if(i < args.length - 1){
					cmd.append(",");
				}
			}
		}
		cmd.append(")");
		webview.sendJavascript(cmd.toString());
	}

}
