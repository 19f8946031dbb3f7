/*
 * Prepares bitmaps for display and code scanning: it reads the EXIF rotation, rotates, crops the
 * bottom half and converts ARGB pixels to NV21 bytes. readPictureDegree returns an angle in the
 * form that rotaingImageView takes.
 */
package com.bellalia.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    /** The rotation recorded in the picture's EXIF data, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag reads as normal, and mirrored or transposed orientations
            // fall to the default, so both give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read counts as unrotated.
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // For a multiple of 360, including 0, the same bitmap object comes back and no new one is
        // made; a null bitmap passes straight through.
        if (bitmap == null || angle % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the rotated pixels; for 90 or 270 degrees the result's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The lower half of the bitmap (a code at the bottom of a poster reads better alone). */
    public static Bitmap cropBitmapBottom(Bitmap bitmap) {
        // Halving uses integer division, so a height of 101 gives h = 50: the crop covers rows 51
        // to 100, and row 50 stays with the part that is dropped.
        int h = bitmap.getHeight() / 2;
        return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - h, bitmap.getWidth(), h);
    }

    /** The bitmap as NV21 (YUV 4:2:0) bytes, the input the code decoders take. */
    public static byte[] getBitmapYUVBytes(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Luma takes width*height bytes and the interleaved chroma half as many; an odd width adds
        // width%2*height bytes because each sampled row then holds one more pair, e.g. 3x2 gives 9
        // + 2 = 11.
        byte[] yuv = new byte[width * height * 3 / 2 + width % 2 * height];
        // The chroma plane starts right after the full luma plane.
        int yIndex = 0, uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // BT.601 integer conversion: adding 128 rounds, and >> 8 stands in for dividing by
                // 256, which puts Y roughly in 16..235; the clamp keeps the byte cast in range.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[yIndex++] = (byte) Math.max(0, Math.min(255, y));
                // Takes one chroma pair per 2x2 block, from the block's top-left pixel; the bound
                // check stops a pair from being written past the end of the array.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // NV21 stores V before U in each pair.
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }
}
