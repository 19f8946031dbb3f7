package com.bellalia.common.media.config;

/**
 * Addresses on the app's servers, following the environment chosen in com.bellalia.common.AppConfig.
 */
public class AppConfig {

	/** A path on the API server. */
	public static final int TYPE_API = 1;

	/**
	 * The full address of path: on the API server for TYPE_API, on the web-page server for any
	 * other type.
	 */
	public static String getUrl(String path, int type) {
		String base = type == TYPE_API ? com.bellalia.common.AppConfig.getEnvi()
				: com.bellalia.common.AppConfig.getHtmlEnvi();
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + (path.startsWith("/") ? path : "/" + path);
	}
}
