/*
 * Builds a popup menu in code from a list of items: one white text row per item in a dark vertical
 * column, in list order. Each row captures its list index and Item. A tap dismisses the popup,
 * then passes both to the listener set through setOnItemClickListener, which returns the window so
 * calls can be chained. The popup is sized to its content, takes focus and closes on touches
 * outside it.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down menu of items (text with an optional icon) shown under an anchor at the right; a tap
 * closes it and reports the item.
 */
public class RightPopWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }

    public static class Item {
        public String title;
        public int iconRes;

        /**
         * The text argument is stored as title, which is what each row displays.
         */
        public Item(String text, int iconRes) {
            this.title = text;
            this.iconRes = iconRes;
        }
    }

    private OnItemClickListener onItemClickListener;

    public RightPopWindow(Context context, List<Item> items) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFF4A4A4A);
        int pad = (int) (12 * density);
        // An empty list yields an empty column; position is the item's index in the list.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final Item item = items.get(i);
            TextView tv = new TextView(context);
            tv.setText(item.title);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding is doubled, so at density 2 a row gets 24 px on top, bottom and
            // left and 48 px on the right.
            tv.setPadding(pad, pad, pad * 2, pad);
            if (item.iconRes != 0) {
                // iconRes 0 means no icon; otherwise the drawable sits left of the text at its
                // intrinsic size, half a padding away.
                tv.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                tv.setCompoundDrawablePadding(pad / 2);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is already closing when the listener runs.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
            content.addView(tv);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on platform versions that require one; being transparent, it leaves the column's
        // own colour visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public RightPopWindow setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
