/*
 * Saves a web picture to the device: saveImg runs the download and the copy on a new thread and
 * posts the outcome back to the GlideSaveCallback through a Handler on the main looper. copy
 * streams the file Glide cached into the new file.
 */
package com.bellalia.common.media.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {

	public interface GlideSaveCallback {
		void success(File file);

		void failed(Exception e, File file);
	}

	/**
	 * Downloads the picture at url through Glide and copies it to a new file in the app's
	 * pictures folder; the callback runs on the main thread.
	 */
	public static void saveImg(final Context context, final String url, final GlideSaveCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The target is picked before the download; when no folder can be made it is null,
				// copy throws, and failed receives a null file.
				final File target = CameraUtil.getOutputMediaFile(context, CameraUtil.MEDIA_TYPE_IMAGE);
				try {
					// get() blocks until Glide has the file, which is why this work runs off the
					// main thread.
					File cached = Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
					copy(cached, target);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.success(target);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.failed(e, target);
						}
					});
				}
			}
		}).start();
	}

	private static void copy(File from, File to) throws Exception {
		if (to == null) {
			throw new IllegalStateException("no folder for the picture");
		}
		InputStream in = new FileInputStream(from);
		OutputStream out;
		try {
			out = new FileOutputStream(to);
		} catch (Exception e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
