/*
 * Each setDropDownMenu call rebuilds the view as a fixed-height tab bar above a frame body. The
 * body stacks the original children, a tap-to-close mask and a popup container. currentTab, which
 * is -1 while closed, ties together the selected tab, its visible popup and the visible mask. Only
 * switchMenu and closeMenu change what is open, and setDropDownMenu may run again, moving the
 * content into a fresh body.
 */
package com.bellalia.patientcircle.widget.dropdownMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs over the content (the children given in the layout); a tab opens its
 * popup view over the content, a dimmed area below it closes it. With setNeedMenu(true) a tab
 * tap goes to the DropDownMenuClickListener, which loads the menu and calls switchMenu itself.
 */
public class DropDownMenu extends LinearLayout {

    public interface DropDownMenuClickListener {
        void onMenuClick(int position);
    }

    private final LinearLayout tabBar;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popupViews = new ArrayList<>();
    private FrameLayout popupContainer;
    private View maskView;
    /**
     * -1 means no popup is open; any other value is an index valid in both tabs and popupViews.
     */
    private int currentTab = -1;
    private boolean needMenu;
    private DropDownMenuClickListener menuClickListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The tab bar is built once and reused; it does not become a child until setDropDownMenu
        // runs.
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
    }

    public void setNeedMenu(boolean needMenu) {
        this.needMenu = needMenu;
    }

    public void setDropDownMenuClickListener(DropDownMenuClickListener listener) {
        menuClickListener = listener;
    }

    /**
     * Must run after the layout's own children exist, since they become the content. A tab with no
     * view at its index gets no popup.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> views) {
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // On a repeat call, the previous body is the parent of the popup container. Its
            // content children are kept while the old mask and popups are dropped, and both
            // containers are emptied so the kept views have no parent when they are re-added.
            if (popupContainer != null && child == popupContainer.getParent()) {
                ViewGroup oldBody = (ViewGroup) child;
                for (int j = 0; j < oldBody.getChildCount(); j++) {
                    if (oldBody.getChildAt(j) != maskView && oldBody.getChildAt(j) != popupContainer) {
                        content.add(oldBody.getChildAt(j));
                    }
                }
                popupContainer.removeAllViews();
                oldBody.removeAllViews();
            } else if (child != tabBar) {
                content.add(child);
            }
        }
        removeAllViews();
        // Reset because the old tabs and popups are gone; a stale index would point into the new
        // lists.
        currentTab = -1;
        tabBar.removeAllViews();
        tabs.clear();
        popupViews.clear();
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        FrameLayout body = new FrameLayout(getContext());
        // Height 0 with weight 1 gives the body all the height below the 44 dp tab bar.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        for (View view : content) {
            body.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        maskView = new View(getContext());
        // Grey at about half alpha, so the content stays visible but dimmed behind an open popup.
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The order of adding sets the stacking: content at the bottom, the mask over it, popups
        // on top. The mask therefore dims the content and catches taps outside the popup.
        body.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(GONE);
        // WRAP_CONTENT height leaves the part of the mask below the popup visible and tappable.
        body.addView(popupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine();
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With needMenu set and a listener present, the tab opens nothing by itself;
                    // the listener decides.
                    if (needMenu && menuClickListener != null) {
                        menuClickListener.onMenuClick(position);
                    } else {
                        switchMenu(position);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            // Tabs beyond the end of views get no popup, and views beyond the end of tabTexts are
            // never added.
            if (i < views.size()) {
                View popup = views.get(i);
                popup.setVisibility(GONE);
                popupContainer.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                popupViews.add(popup);
            }
        }
    }

    /** Opens the popup of a tab, or closes it when it is the one open. */
    public void switchMenu(int position) {
        // Tapping the open tab again closes it.
        if (position == currentTab) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Only a tab that has a popup is marked selected.
            tabs.get(i).setSelected(i == position && position < popupViews.size());
        }
        // A negative position, or one with no popup, closes whatever is open. For example, with 3
        // tabs and 2 views, position 2 closes the menu.
        if (position >= 0 && position < popupViews.size()) {
            popupContainer.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            currentTab = position;
        } else {
            closeMenu();
        }
    }

    public void closeMenu() {
        // Returns early when nothing is open, so calling it twice, or from the mask while already
        // closed, is harmless.
        if (currentTab < 0) {
            return;
        }
        tabs.get(currentTab).setSelected(false);
        popupViews.get(currentTab).setVisibility(GONE);
        popupContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTab = -1;
    }

    public boolean isShowing() {
        return currentTab >= 0;
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // Does nothing while closed; use the overload that takes a position then.
        if (currentTab >= 0) {
            tabs.get(currentTab).setText(text);
        }
    }

    public void setTabText(int position, String text) {
        // Positions outside the tab list are ignored.
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(text);
        }
    }

    /**
     * Converts dp to pixels for this view's display density.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
