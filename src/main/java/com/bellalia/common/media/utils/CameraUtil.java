package com.bellalia.common.media.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.patientcircle.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking a photo with the camera app and cropping it with the system crop screen.
 */
public class CameraUtil {

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * A Uri other apps may open for the file: through the app's FileProvider from Android 7 on,
	 * a file Uri before. Null for no path.
	 */
	public static Uri getPhotoUriByVersion(Context context, String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, FileUtil.getFileProviderName(context), file);
		}
		return Uri.fromFile(file);
	}

	/** Opens the app's gallery to pick one photo; its path comes back in the result's "allPath". */
	public static void pickImageSimple(Activity activity, int requestCode) {
		CustomGalleryActivity.openUi(activity, false, requestCode);
	}

	/** Opens the camera app to write its photo to uri. */
	public static void captureImage(Activity activity, Uri uri, int requestCode) {
		captureImage2(activity, uri, requestCode);
	}

	/** Opens the camera app to write its photo to uri. */
	public static void captureImage2(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Opens the system crop screen on uri, writing a outputX x outputY picture to outUri. */
	public static void cropImage(Activity activity, Uri uri, Uri outUri, int requestCode,
								 int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A new, not yet written file for a photo (type MEDIA_TYPE_IMAGE) in the app's pictures
	 * folder, named by the time; null for another type or when the folder can't be made.
	 */
	public static File getOutputMediaFile(Context context, int type) {
		if (type != MEDIA_TYPE_IMAGE) {
			return null;
		}
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return new File(dir, "IMG_" + stamp + ".jpg");
	}

	public static Uri getOutputMediaFileUri(Context context, int type) {
		File file = getOutputMediaFile(context, type);
		return file == null ? null : getPhotoUriByVersion(context, file.getAbsolutePath());
	}
}
