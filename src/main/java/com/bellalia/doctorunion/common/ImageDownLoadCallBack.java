/*
 * Callback reporting an image download as a File, a Bitmap, or failure.
 */
package com.bellalia.doctorunion.common;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
     void onDownLoadSuccess(File file);
     void onDownLoadSuccess(Bitmap bitmap);
     void onDownLoadFailed();
}
