/*
 * Static holder for the context, request label and optional app id that other code reads after
 * initSdk() has run; until then these fields are null.
 */
package com.bellalia.common;

import android.content.Context;

/***********************************
 * 定义sdk必须的属性和方法
 ***********************************/

public class AbsDCommonSdk {
	public static String NETWORK_ERR_MSG = null;
	public static Context mContext;
	public static String reqLabel; // 客户端请求标识
	public static String mAppId = null;

	/**
	 * Leaves mAppId as it was; the three-argument form also sets it.
	 */
	public static void initSdk(Context context, String reqLabel) {
		mContext = context;
		AbsDCommonSdk.reqLabel = reqLabel;
	}

	public static void initSdk(Context context, String reqLabel, String imAppId) {
		mContext = context;
		AbsDCommonSdk.reqLabel = reqLabel;
		mAppId = imAppId;
	}
}
