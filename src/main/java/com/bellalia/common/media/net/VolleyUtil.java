package com.bellalia.common.media.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app, made on first use with the application context.
 */
public class VolleyUtil {

	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			Context app = context.getApplicationContext();
			queue = Volley.newRequestQueue(app != null ? app : context);
		}
		return queue;
	}
}
