package com.bellalia.common.media.config;

import android.content.Context;

/**
 * The pay screens' gesture settings, made with the screen that uses them.
 */
public class GestureConfig {

	private final Context context;

	public GestureConfig(Context context) {
		this.context = context;
	}
}
