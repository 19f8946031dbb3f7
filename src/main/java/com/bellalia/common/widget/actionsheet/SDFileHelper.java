package com.bellalia.common.widget.actionsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image files for sharing, kept in a "share" folder of the app's temporary directory. Names
 * returned here are full file paths.
 */
public class SDFileHelper {

    private static final String DEFAULT_SHARE_IMAGE = "share_default.png";
    private static final int THUMB_SIZE = 150;

    private static File shareDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The local path for the picture at url: its last path segment in the share folder. */
    public static String getPicName(String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = String.valueOf(url == null ? 0 : url.hashCode());
        }
        return new File(shareDir(), name).getAbsolutePath();
    }

    /** Downloads url to path; false when the download fails. Call off the main thread. */
    public static boolean downloadShareNetImage(String path, String url) {
        HttpURLConnection connection = null;
        File file = new File(path);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.length() > 0;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The drawable resId as a bitmap; with thumb, scaled to fit 150 px. */
    public static Bitmap getLocalResource(Context context, int resId, boolean thumb) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null || !thumb) {
            return bitmap;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** Saves bitmap as the default share picture; its path, or null when it cannot be saved. */
    public static String saveMyShareDefaultBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(shareDir(), DEFAULT_SHARE_IMAGE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
