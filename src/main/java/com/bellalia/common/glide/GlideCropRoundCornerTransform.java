/*
 * Glide transformation that rounds corners with Glide's roundedCorners, using a radius converted
 * once from dp to pixels at construction. Equality, hashing and the disk cache key all depend only
 * on the exact class and that pixel radius.
 */
package com.bellalia.common.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Rounds the picture's corners with a radius given in dp (4 when none is given). */
public class GlideCropRoundCornerTransform extends BitmapTransformation {
    private final int radiusPx;

    public GlideCropRoundCornerTransform(Context context) {
        this(context, 4);
    }

    public GlideCropRoundCornerTransform(Context context, int radiusDp) {
        // dp are scaled by screen density and rounded. For example, 4 dp at density 2.75 is 11 px,
        // and 1 dp at density 0.75 rounds to 1 px.
        radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of zero or less hands back the input bitmap unchanged.
        if (radiusPx <= 0) return toTransform;
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Classes must match exactly, so a GlideCropRoundTransform never equals this class even
        // with the same radius.
        return o != null && o.getClass() == getClass() && ((GlideCropRoundCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
