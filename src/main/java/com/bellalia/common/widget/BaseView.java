/*
 * Builds a page in code: a vertical root with a 48 dp white title bar on top and the given content
 * filling the rest. The bar holds a back button on the left that finishes the hosting activity,
 * and a title centred on the bar. On the right is a row holding the icon button with its count
 * badge, and addIcon inserts more views into that row. Setters change these parts later, and the
 * loading dialog is created on first use, then reused.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

/**
 * A page: a title bar (back button, title, icons and a right button with a count badge) above the
 * page's content, plus its loading dialog. getImplView is the whole page.
 */
public class BaseView {

    private final Context context;
    private final LinearLayout root;
    private final RelativeLayout titleBar;
    private final TextView backButton;
    private final TextView titleText;
    private final LinearLayout rightLayout;
    private final ImageView rightButton;
    private final TextView countText;
    /**
     * Null until the first showLoadingDialog.
     */
    private BellaliaProgressDialog loadingDialog;

    public BaseView(Context context, int layoutId) {
        // The layout is inflated with no parent, so its root layout params are dropped and the
        // content gets the constructor's params instead.
        this(context, LayoutInflater.from(context).inflate(layoutId, null));
    }

    public BaseView(final Context context, View content) {
        this.context = context;
        int barHeight = dp(48);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(Color.WHITE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // A height of 0 with weight 1 gives the content all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setPadding(dp(12), 0, dp(12), 0);
        // The default back action finishes only when context is an Activity; with any other
        // context the tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(backButton, backLp);

        titleText = new TextView(context);
        titleText.setTextSize(17);
        titleText.setTextColor(0xFF333333);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, whatever the widths of the side views.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleText, titleLp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(rightLayout, rightLp);

        FrameLayout rightFrame = new FrameLayout(context);
        rightButton = new ImageView(context);
        rightButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        // A square as tall as the bar, with 10 dp padding, hidden until setRightButton makes it
        // visible.
        rightButton.setVisibility(View.GONE);
        rightFrame.addView(rightButton, new FrameLayout.LayoutParams(barHeight, barHeight));
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(10);
        countText.setGravity(Gravity.CENTER);
        countText.setMinWidth(dp(16));
        // Corners of 8 dp on a view 16 dp high and at least 16 dp wide, so a one-digit count shows
        // as a circle.
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFFF3B30);
        badge.setCornerRadius(dp(8));
        countText.setBackground(badge);
        countText.setVisibility(View.GONE);
        rightFrame.addView(countText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        // The frame is the first child of rightLayout, so addIcon with index 0 puts a view before
        // the right button.
        rightLayout.addView(rightFrame);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 1.75 is 17.5, plus 0.5 and truncated,
        // giving 18 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getImplView() {
        return root;
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * Takes a View visibility constant; GONE gives the bar's height to the content.
     */
    public void setTitleBarStatus(int visibility) {
        titleBar.setVisibility(visibility);
    }

    /** Back button text and icon (0: none), its action (null: close the page) and visibility. */
    public void setBackButton(String text, int iconRes, View.OnClickListener listener, int visibility) {
        if (!TextUtils.isEmpty(text)) {
            backButton.setText(text);
        }
        if (iconRes != 0) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        // A null listener keeps the current click action, whether that is the default finish or an
        // earlier listener.
        if (listener != null) {
            backButton.setOnClickListener(listener);
        }
        backButton.setVisibility(visibility);
    }

    /** The right button's icon, action and visibility. */
    public void setRightButton(int iconRes, View.OnClickListener listener, int visibility) {
        // Each argument is applied as given: iconRes 0 clears the image and a null listener
        // removes the click action.
        rightButton.setImageResource(iconRes);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(visibility);
    }

    /** Adds view to the title bar's right side at index (kept within the icons there), margin px to its right. */
    public void addIcon(int index, int margin, View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = margin;
        // index is clamped to 0 through the child count: index 5 with two children appends at 2,
        // and -1 inserts at 0.
        rightLayout.addView(view, Math.max(0, Math.min(index, rightLayout.getChildCount())), lp);
    }

    /** The badge on the right button: count (over 99 shows "99+") and visibility. */
    public void setNotificationCount(int count, int visibility) {
        // Only large counts are capped: 150 shows 99+, while zero and negative counts show as they
        // are.
        countText.setText(count > 99 ? "99+" : String.valueOf(count));
        countText.setVisibility(visibility);
    }

    /**
     * A null message keeps the previous text; calling again while the dialog shows only updates
     * cancelable and the message.
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new BellaliaProgressDialog(context);
        }
        loadingDialog.setCancelable(cancelable);
        if (message != null) {
            loadingDialog.setMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dimissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
