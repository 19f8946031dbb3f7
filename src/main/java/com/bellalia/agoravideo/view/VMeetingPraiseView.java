/*
 * Animates rising praise icons. addItem queues items at the bottom edge with staggered start
 * times. onDraw moves each started item upward by its speed times the elapsed time, fades it in
 * the upper half and drops it once it passes the top. Seven bitmaps are decoded once in init and
 * shared by all items, and clearResource recycles them. The view keeps invalidating itself while
 * any item remains, so the motion follows wall-clock time, not frame count.
 */
package com.bellalia.agoravideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bellalia.agoravideo.R;

import java.util.ArrayList;
import java.util.Random;

public class VMeetingPraiseView extends View {
    /**
     * Upper limit on live items for non-forced adds. A forced add can go past it.
     */
    private int MAX = 300;
    Bitmap[] bmArr = new Bitmap[7];
    private Paint paint;

    /**
     * One floating icon. drawTs first holds its scheduled start time and afterwards the time it
     * was last drawn, so each frame moves it only by the time since the previous frame.
     */
    private class Item {
        float x;
        float y;
        long drawTs;
        float speed;
        int bmIndex;
    }

    private ArrayList<Item> itemList = new ArrayList<>();
    /**
     * Scratch list reused on every frame, so items are never removed from itemList while it is
     * being iterated.
     */
    ArrayList<Item> toRemove = new ArrayList<>();

    public VMeetingPraiseView(Context context) {
        super(context);
        init();
    }

    public VMeetingPraiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VMeetingPraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bmArr[0] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_0);
        bmArr[1] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_1);
        bmArr[2] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_2);
        bmArr[3] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_3);
        bmArr[4] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_4);
        bmArr[5] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_5);
        bmArr[6] = BitmapFactory.decodeResource(getResources(), R.drawable.vmeeting_prise_6);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Recycled bitmaps can no longer be drawn, so this belongs after all drawing and adding is
     * finished.
     */
    public void clearResource() {
        for (Bitmap bitmap : bmArr) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();

        for (Item item : itemList) {
            // Items whose start time has not yet arrived are skipped but kept in the list.
            if (item.drawTs > now) {
                continue;
            }

            // For example, a speed of 400 px/s and 16 ms since the last draw gives dy =
            // 400*16/1000 = 6.4 px.
            float dy = item.speed * (now - item.drawTs) / 1000;

            item.y -= dy;
            if (item.y < 0) {
                toRemove.add(item);
                continue;
            }

            // fade out while in the upper half of the view
            if (item.y < getHeight() / 2) {
                // Alpha falls linearly from 1 at mid-height to 0 at the top. With a height of 800,
                // y = 200 gives 200/400 = 0.5, so the paint alpha is 127.
                float alpha = item.y / (getHeight() / 2);
                paint.setAlpha((int) (alpha * 255));
            } else {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(bmArr[item.bmIndex], item.x, item.y, paint);

            // Stamping the time now means the next frame's dy covers only the interval since this
            // draw.
            item.drawTs = now;
        }

        itemList.removeAll(toRemove);
        toRemove.clear();

        // Another frame is requested only while items remain, so the animation stops on its own
        // once the list is empty.
        if (itemList.size() > 0) {
            invalidate();
        }

        super.onDraw(canvas);
    }

    public void addItem(int countRaw, boolean force) {
        int count = countRaw;
        if (!force) {
            // Non-forced requests are trimmed to the remaining capacity. For example, 290 live
            // items and a request of 20 gives 10.
            count = Math.min(count, MAX - itemList.size());
        }
        if (count <= 0) {
            return;
        }

        // Start times are spread over about 3 seconds, but never more than 250 ms apart. For
        // example, 5 items give 600, capped to 250 ms, and 30 items give 100 ms.
        long interval = 3000 / count;
        if (interval > 250) {
            interval = 250;
        }
        long nowTs = System.currentTimeMillis();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            Item item = new Item();
            item.drawTs = nowTs + i * interval;
            item.bmIndex = random.nextInt(7);
            // x is chosen so the picked bitmap fits horizontally, and y places the bitmap's bottom
            // on the view's bottom edge.
            item.x = random.nextInt(getWidth() - bmArr[item.bmIndex].getWidth());
            item.y = getHeight() - bmArr[item.bmIndex].getHeight();
            float speed = 2 + random.nextFloat();
            // Speed is the height divided by a random value in [2, 3), so an item rises through
            // the view in a little under 2 to 3 seconds.
            item.speed = getHeight() / speed;
            itemList.add(item);
        }
        invalidate();
    }
}
