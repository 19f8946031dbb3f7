package com.bellalia.common.media.net;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures of drugs, shops and mini-apps into image views, through Glide.
 */
public class CustomImagerLoader {

	/** Corner radius of loadImageFillet, in dp. */
	private static final int FILLET_RADIUS_DP = 5;

	private static CustomImagerLoader instance;

	public static synchronized CustomImagerLoader getInstance() {
		if (instance == null) {
			instance = new CustomImagerLoader();
		}
		return instance;
	}

	public void loadImage(ImageView imageView, String url) {
		Glide.with(imageView.getContext()).load(GlideUtils.model(url)).into(imageView);
	}

	/** loadingRes shows while loading, failRes when there is no picture or it fails. */
	public void loadImage(ImageView imageView, String url, int loadingRes, int failRes) {
		Glide.with(imageView.getContext()).load(GlideUtils.model(url))
				.apply(new RequestOptions().placeholder(loadingRes).error(failRes).fallback(failRes))
				.into(imageView);
	}

	/** The picture with rounded corners. */
	public void loadImageFillet(ImageView imageView, String url, int defaultRes) {
		int radius = (int) (FILLET_RADIUS_DP * imageView.getResources().getDisplayMetrics().density + 0.5f);
		Glide.with(imageView.getContext()).load(GlideUtils.model(url))
				.apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius))
						.placeholder(defaultRes).error(defaultRes).fallback(defaultRes))
				.into(imageView);
	}

	/** The picture with no placeholder while it loads; errorRes when it fails. */
	public static void loadNoholder(Context context, String url, ImageView imageView, int errorRes, int fallbackRes) {
		Glide.with(context).load(GlideUtils.model(url))
				.apply(new RequestOptions().error(errorRes).fallback(fallbackRes))
				.into(imageView);
	}
}
