/*
 * Builds a centred grey TextView and registers it as a list's empty view, which the list shows
 * instead of itself while its adapter has no rows.
 */
package com.bellalia.imsdk.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.imsdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The text a list shows while it has no rows.
 */
public class EmptyView {

    public static void setViewData(Activity activity, ListView listView) {
        TextView view = make(activity, activity.getString(R.string.im_no_data));
        ((ViewGroup) listView.getParent()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(view);
    }

    public static void setViewData(Activity activity, PullToRefreshListView listView, String text) {
        listView.setEmptyView(make(activity, text));
    }

    private static TextView make(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(activity.getResources().getColor(R.color.gray_999999));
        return view;
    }
}
