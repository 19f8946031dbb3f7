/*
 * Hooks into Universal Image Loader's display step. Each loaded bitmap is copied into a new
 * ARGB_8888 bitmap of the same size, drawn through a colour matrix with saturation 0. The grey
 * copy then goes to the parent's rounded-corner display.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the picture in grey, with rounded corners.
 */
public class RoundedGrayBitmapDisplayer extends RoundedBitmapDisplayer {

    public RoundedGrayBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Drawing into a new mutable bitmap leaves the loaded bitmap untouched, and ARGB_8888
        // keeps its alpha.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to a grey of its luminance while leaving alpha as it was.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        // The parent rounds the grey copy, using the corner radius given to the constructor.
        super.display(gray, imageAware, loadedFrom);
    }
}
