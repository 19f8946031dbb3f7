/*
 * Runnable that loads an image URL into a Bitmap with Glide, writes it as a JPEG into the public
 * Pictures directory and reports the result to ImageDownLoadCallBack. run blocks while Glide
 * loads, so it belongs on a worker thread, and the callback runs on that same thread.
 * saveImageToGallery records the written file in currentFile, and run checks that field to choose
 * between success and failure.
 */
package com.bellalia.doctorunion.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;

import java.io.File;
import java.io.FileOutputStream;

public class DownLoadImageService implements Runnable {

    private Context context;
    private ImageDownLoadCallBack callBack;
    private String url;
    /**
     * Set by saveImageToGallery to the written file, and reset to null when the write fails.
     */
    private File currentFile;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).asBitmap().load(url)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (bitmap != null) {
                saveImageToGallery(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Success needs both a bitmap and a file on disk. An exception, a directory that could
            // not be created or a failed write all end in onDownLoadFailed.
            if(bitmap != null && currentFile != null && currentFile.exists()){
                callBack.onDownLoadSuccess(bitmap);
            }else{
                callBack.onDownLoadFailed();
            }
        }
    }

    public void saveImageToGallery(Context context, Bitmap bitmap) {
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        if (!appDir.exists()) {
            ToastUtil.showToast(context, context.getString(R.string.union_save_failed_check_file_str));
            return;
        }
        // The name is union_ plus the current milliseconds plus .jpg, so saves made in different
        // milliseconds do not overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(appDir, "union_" + fileName);
        Canvas canvas = new Canvas(bitmap);
        try {
            FileOutputStream fos = new FileOutputStream(currentFile);
            // JPEG at quality 80. The scan afterwards makes the file visible to gallery apps.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            ToastUtil.showToast(context, context.getString(R.string.save_success));
            MediaScannerConnection.scanFile(context, new String[]{currentFile.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is removed and currentFile cleared, so run reports failure.
            currentFile.delete();
            currentFile = null;
            ToastUtil.showToast(context, context.getString(R.string.union_save_failed_check_file_str));
        }
    }

}
