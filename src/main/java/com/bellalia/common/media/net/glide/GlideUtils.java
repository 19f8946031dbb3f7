/*
 * Turns an address and a load style into one Glide request for an ImageView. Each public method
 * builds RequestOptions for its style, adds the default picture through withDefault when one is
 * given, and passes them to load, which maps the address through model before Glide sees it. The
 * overloads without a default picture pass 0, which means no placeholder at all.
 */
package com.bellalia.common.media.net.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bellalia.common.media.utils.ImageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads used across the app: round heads, rounded covers and plain pictures.
 * An address "drawable://id" loads that drawable.
 */
public class GlideUtils {

	/** Corner radius of loadCornerPic without one, in dp. */
	private static final int DEFAULT_CORNER_DP = 4;

	/** What Glide loads for url: a drawable id for "drawable://id", else the address. */
	public static Object model(String url) {
		if (!TextUtils.isEmpty(url) && url.startsWith(ImageUtil.DRAWABLE_SCHEME)) {
			try {
				return Integer.valueOf(url.substring(ImageUtil.DRAWABLE_SCHEME.length()));
			} catch (NumberFormatException e) {
				return url;
			}
		}
		return url;
	}

	private static RequestOptions withDefault(RequestOptions options, int defaultRes) {
		// 0 is no resource, so the options stay without a placeholder; otherwise the same picture
		// shows while loading, on failure and for a null address.
		if (defaultRes == 0) {
			return options;
		}
		return options.placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
	}

	private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
		// Without a context or a view nothing loads and no error is raised.
		if (context == null || imageView == null) {
			return;
		}
		Glide.with(context).load(model(url)).apply(options).into(imageView);
	}

	public static void loadCircle(Context context, String url, ImageView imageView) {
		loadCircle(context, url, imageView, 0);
	}

	public static void loadCircle(Context context, String url, ImageView imageView, int defaultRes) {
		load(context, url, imageView, withDefault(RequestOptions.circleCropTransform(), defaultRes));
	}

	public static void loadCircle2(Context context, String url, ImageView imageView, int defaultRes) {
		loadCircle(context, url, imageView, defaultRes);
	}

	/** A round head picture. */
	public static void loadCircleHead(Context context, String url, ImageView imageView) {
		loadCircle(context, url, imageView, 0);
	}

	public static void loadCircleHead(Context context, String url, ImageView imageView, int defaultRes) {
		loadCircle(context, url, imageView, defaultRes);
	}

	public static void loadCornerPic(Context context, ImageView imageView, String url, int defaultRes) {
		// 4 dp turned into pixels and rounded to the nearest: at density 2.75, 4 * 2.75 + 0.5 =
		// 11.5, which the cast makes 11 px.
		int radius = (int) (DEFAULT_CORNER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		loadCornerPic(context, imageView, url, defaultRes, radius);
	}

	/** radius in pixels. */
	public static void loadCornerPic(Context context, ImageView imageView, String url, int defaultRes, int radius) {
		// Cropping comes before rounding, so the corners are cut from the picture already filling
		// the view; a radius of 0 or less gives square corners.
		RequestOptions options = radius > 0
				? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius))
				: new RequestOptions().centerCrop();
		load(context, url, imageView, withDefault(options, defaultRes));
	}

	public static void loadItem(Context context, String url, ImageView imageView) {
		loadItem(context, url, imageView, 0);
	}

	/** A list item's picture, cropped to fill the view. */
	public static void loadItem(Context context, String url, ImageView imageView, int defaultRes) {
		load(context, url, imageView, withDefault(new RequestOptions().centerCrop(), defaultRes));
	}

	public static void loadPic(Context context, String url, ImageView imageView) {
		loadPic(context, url, imageView, 0);
	}

	/** A picture as it is, fitted to the view. */
	public static void loadPic(Context context, String url, ImageView imageView, int defaultRes) {
		load(context, url, imageView, withDefault(new RequestOptions(), defaultRes));
	}

	public static void loadSimple(Context context, String url, ImageView imageView) {
		load(context, url, imageView, new RequestOptions());
	}
}
