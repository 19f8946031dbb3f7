/*
 * Builds a full-width popup of three centred text rows in code, each made by item with the same
 * size, colour and padding. The two publishing rows dismiss the popup, then call the matching
 * method of the listener set by setListener, if one is set; the cancel row only dismisses.
 * showPopupWindow walks the stored context down to its Activity and anchors the popup to that
 * activity's decor view at the bottom.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom menu for publishing: "发表专栏" (an article), "发表视频" (a video) and "取消".
 */
public class SendEntrancePopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void gotoCreateArticle();

        void gotoCreateVideo();
    }

    private final Context context;
    private OnItemClickListener listener;

    public SendEntrancePopupWindow(Context context) {
        super(context);
        // Must be assigned before the item calls below, which read it; it is also kept so
        // showPopupWindow can find the Activity.
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item("发表专栏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.gotoCreateArticle();
                }
            }
        }));
        content.addView(item("发表视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.gotoCreateVideo();
                }
            }
        }));
        content.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(content);
        // MATCH_PARENT makes the menu span the full width of the window it is shown over.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView item(String text, View.OnClickListener onClick) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        // 15 dp in pixels: at density 2 every row gets 30 px of padding on each side.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(onClick);
        return tv;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu at the bottom of the screen. */
    public void showPopupWindow() {
        Context c = context;
        // Unwraps ContextWrapper layers, for example a theme wrapper, until an Activity is
        // reached, stopping at the first context that is not a wrapper.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // If no Activity is found, nothing is shown and no error is raised.
        if (c instanceof Activity) {
            showAtLocation(((Activity) c).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
