/*
 * Glide transformation that first crops to a circle at the requested output size. It then, when a
 * ring is enabled and its width is positive, strokes a coloured ring around the edge. The ring
 * flag, width and colour form the key used for equality, hashing and the disk cache.
 */
package com.bellalia.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Crops the picture to a circle, optionally inside a ring of the given width (px) and colour. */
public class GlideCircleHoopTransform extends BitmapTransformation {
    private final boolean hasHoop;
    private final int hoopWidth;
    private final int hoopColor;

    public GlideCircleHoopTransform(Context context) {
        this(context, false, 0, 0);
    }

    public GlideCircleHoopTransform(Context context, boolean hasHoop, int hoopWidth, int hoopColor) {
        this.hasHoop = hasHoop;
        this.hoopWidth = hoopWidth;
        this.hoopColor = hoopColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // With no ring, or a width of zero or less, the plain circle is returned and the colour is
        // ignored.
        if (!hasHoop || hoopWidth <= 0) return circle;
        // Drawing needs a mutable bitmap; an immutable crop is first copied as ARGB_8888.
        Bitmap result = circle.isMutable() ? circle : circle.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(hoopWidth);
        paint.setColor(hoopColor);
        float size = Math.min(result.getWidth(), result.getHeight());
        // The stroke is centred on the circle's path, so pulling the radius in by half the width
        // keeps the ring inside the bitmap. For example, size 100 and width 4 give radius 48, and
        // the stroke covers 46 to 50.
        canvas.drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, (size - hoopWidth) / 2f, paint);
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Two instances that differ only in ring colour get different keys, so they are cached
     * separately.
     */
    private String key() {
        return getClass().getName() + hasHoop + hoopWidth + hoopColor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleHoopTransform && ((GlideCircleHoopTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
