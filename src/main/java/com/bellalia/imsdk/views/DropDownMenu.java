/*
 * A vertical layout with a 44dp row of equal-width tabs, one per adapter menu, and below it a
 * full-size dimmed frame that holds at most one panel. current holds the open tab, or -1. Tapping
 * another tab asks the adapter for that tab's panel and shows it. Tapping the open tab, or the
 * uncovered mask, clears the frame and hides it. Tabs exist only after setMenuAdapter builds them.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.filter.adapter.MenuAdapter;

/**
 * A row of filter tabs; a tab opens its panel (from the MenuAdapter) over a dimmed mask below the
 * row, and a second tap or a tap on the mask closes it.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout container;
    private MenuAdapter adapter;
    /**
     * Index of the open tab. -1 means none; no tab position equals it, so the next tap on any tab
     * opens that tab.
     */
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        container = new FrameLayout(context);
        container.setBackgroundColor(0x88000000);
        container.setVisibility(GONE);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void open(int position) {
        current = position;
        // Removes the previous tab's panel, so switching tabs never stacks two panels.
        container.removeAllViews();
        View panel = adapter.getView(position, container);
        // A clickable panel consumes its own taps; otherwise they would fall through to the mask
        // and close the menu.
        panel.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The margin leaves a strip of the mask uncovered below the panel, and a tap there closes
        // it.
        params.bottomMargin = adapter.getBottomMargin(position);
        container.addView(panel, params);
        container.setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return container.getVisibility() == VISIBLE;
    }

    public void close() {
        current = -1;
        container.setVisibility(GONE);
        container.removeAllViews();
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.625, 44dp is 115.5, plus 0.5 gives 116.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
