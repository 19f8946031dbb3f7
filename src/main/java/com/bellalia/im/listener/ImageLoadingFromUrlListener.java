/*
 * Image-loading callback for a remote load that shows the progress bar while loading and hides it
 * on failure or completion. A failure puts in a fixed download-failed icon, and completion sets
 * the bitmap only if it is still usable. Cancellation leaves the progress bar as it was.
 */
package com.bellalia.im.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellalia.live.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadingFromUrlListener implements ImageLoadingListener {
	
	private ProgressBar progressBar;
	
	public ImageLoadingFromUrlListener(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if(progressBar != null) progressBar.setVisibility(View.GONE);
		if(view != null) ((ImageView)view).setImageResource(R.drawable.image_download_fail_icon);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(view != null) {
			if(loadedImage != null && !loadedImage.isRecycled()) {
				((ImageView)view).setImageBitmap(loadedImage);
			}
		}
		// The bar is hidden whether or not a bitmap was set, so a null or recycled result leaves
		// the previous image in place.
		if(progressBar != null) progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
