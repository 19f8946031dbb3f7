package com.bellalia.common.media.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Image addresses for the loaders.
 */
public class ImageUtil {

	/** The scheme the image loaders take for a drawable resource. */
	public static final String DRAWABLE_SCHEME = "drawable://";

	/**
	 * The address itself, or the default drawable as "drawable://id" when there is none, so a
	 * missing picture still shows its placeholder.
	 */
	public static String checkUrlForLoader(String url, int defaultResId) {
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return DRAWABLE_SCHEME + defaultResId;
		}
		return url;
	}

	/**
	 * A full address for a picture the server names by path: the path is put after the server
	 * ip and the session goes along as access_token. A full http(s) address is kept as it is.
	 */
	public static String getUrl(String url, String ip, String session, int type) {
		if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		String base = ip == null ? "" : ip;
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		String path = url.startsWith("/") ? url : "/" + url;
		String full = base + path;
		if (!TextUtils.isEmpty(session)) {
			full = full + (full.contains("?") ? "&" : "?") + "access_token=" + Uri.encode(session);
		}
		return full;
	}
}
