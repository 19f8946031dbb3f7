// Stand-in for com.cjt2325.cameralibrary.util.FileUtil (CameraView library): saves a bitmap as a JPEG
// in a folder of external storage.
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** Saves b to <external storage>/dir/picture_<time>.jpg; returns its path, or "" when writing fails. */
    public static String saveBitmap(String dir, Bitmap b) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String jpegName = folder.getAbsolutePath() + File.separator + "picture_" + System.currentTimeMillis() + ".jpg";
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpegName))) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return jpegName;
        } catch (IOException e) {
            return "";
        }
    }
}
