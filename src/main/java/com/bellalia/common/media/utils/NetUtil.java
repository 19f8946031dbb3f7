package com.bellalia.common.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network as the connectivity service reports it.
 */
public class NetUtil {

	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;
	/** Callers test for 5 as "no network". */
	public static final int NETWORN_NONE = 5;

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean checkNetworkEnable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/** NETWORN_NONE, NETWORN_WIFI or NETWORN_MOBILE (any other connected network). */
	public static int getNetWorkStatus(Context context) {
		NetworkInfo info = active(context);
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
	}
}
