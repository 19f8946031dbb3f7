/*
 * Loads video thumbnails into ImageViews through a lazily created singleton. A cache hit is shown
 * at once. A miss is decoded on a background HandlerThread, stored in an LruCache, then posted to
 * the main thread. A view tag records the path each view last asked for, so late results for an
 * older request are dropped. clear stops the thread and discards the instance, and the next
 * request builds a fresh one.
 */
package com.bellalia.wechatpicker.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.cjt2325.cameralibrary.R;

public final class WechatVideoCache {
    private static volatile WechatVideoCache cache;
    /**
     * With the default sizeOf of 1, the limit is 20 bitmaps, not 20 bytes.
     */
    private LruCache<String, Bitmap> bitmapLruCache = new LruCache<>(20);
    private HandlerThread thread;
    private Handler threadHandler;
    private Handler uiHandler;

    private WechatVideoCache() {
        thread = new HandlerThread("WechatVideoCache");
        thread.start();
        threadHandler = new Handler(thread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static void clear() {
        if (cache == null) {
            return;
        }
        // Pending jobs are dropped and the worker stopped; nulling cache makes the next
        // setFirstFrame start a new thread.
        cache.threadHandler.removeCallbacksAndMessages(null);
        cache.thread.quit();
        cache.bitmapLruCache.evictAll();
        cache = null;
    }

    /**
     * 设置视频第一帧
     */
    public static void setFirstFrame(final ImageView iv, final String videoPath) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (cache == null) {
            cache = new WechatVideoCache();
        }
        Bitmap b = cache.bitmapLruCache.get(videoPath);
        if (b != null && !b.isRecycled()) {
            // The tag is set on a hit too, so a pending load for an earlier path cannot overwrite
            // this view.
            iv.setTag(R.id.testImage, videoPath);
            iv.setImageBitmap(b);
            return;
        }

        iv.setTag(R.id.testImage, videoPath);
        cache.threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; a null thumbnail leaves the view unchanged.
                final Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                if (thumb == null) {
                    return;
                }
                //判空
                final WechatVideoCache current = cache;
                if (current == null) {
                    return;
                }
                if (current.bitmapLruCache == null) {
                    return;
                }
                current.bitmapLruCache.put(videoPath, thumb);
                current.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iv == null) {
                            return;
                        }
                        if (thumb == null || thumb.isRecycled()) {
                            return;
                        }
                        // The view may have been asked for another path since then; String.valueOf
                        // turns a missing tag into "null", which never equals a non-empty path.
                        if (TextUtils.equals(String.valueOf(iv.getTag(R.id.testImage)), videoPath)) {
                            iv.setImageBitmap(thumb);
                        }
                    }
                });
            }
        });
    }
}
