/*
 * Image-loading callback that shows a picture from a local path and falls back to a remote URL. If
 * the path load fails, the same view is reloaded from the URL with an ImageLoadingFromUrlListener,
 * which then drives the progress bar. A successful local load is set directly on the view.
 */
package com.bellalia.im.listener;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadingFromPathListener implements ImageLoadingListener {

	private ProgressBar progressBar;
	private String url;

	public ImageLoadingFromPathListener(String url, ProgressBar progressBar) {
		this.url = url;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The fallback happens only when there is a view and a non-empty URL; otherwise the
		// failure is left as it is.
		if (view != null && !TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, (ImageView)view, new ImageLoadingFromUrlListener(progressBar));
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A recycled bitmap can no longer be drawn, so it is skipped.
		if (view != null && loadedImage != null && !loadedImage.isRecycled()) {
			ImageView imageView = (ImageView)view;
			imageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
