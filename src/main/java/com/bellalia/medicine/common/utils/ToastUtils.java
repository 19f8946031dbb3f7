package com.bellalia.medicine.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellalia.common.media.entity.Result;

/**
 * Short toasts; an empty text shows nothing.
 */
public class ToastUtils {

	public static void showToast(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resId));
	}

	/** Shows the server's message of a failed request. */
	public static void showResultToast(Context context, Result result) {
		if (result != null) {
			showToast(context, result.getResultMsg());
		}
	}
}
