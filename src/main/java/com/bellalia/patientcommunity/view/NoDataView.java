/*
 * Builds the placeholder shown when a list has nothing to display. Most methods inflate
 * community_listview_empty and style its tv_empty text gray and centered, with an icon above it.
 * They then add the inflated view to the list's parent and register it through the list's
 * setEmptyView. The overloads differ only in the list type (pull-to-refresh, plain ListView or
 * NoScrollerListView), the text (the default 暂无内容 or the caller's) and the icon (icon_nodata or
 * the caller's). getEmptyView only builds and returns a view, and setNoCommentViewData uses a
 * separate tappable layout.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.patientcommunity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 列表暂无数据时的空视图
 *
 */
public class NoDataView {
    /**
     * Returns the placeholder without attaching it to any parent or list; the caller decides where
     * it goes.
     */
    public static View getEmptyView(Context act) {
        View emptyView = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        TextView empty_tv = (TextView) emptyView.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null,
                act.getResources().getDrawable(R.drawable.icon_nodata), null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText("暂无内容");
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // The minimum height is a third of the screen height in pixels, using integer division:
        // 1920 px gives 640, and 1000 px gives 333.
        emptyView.setMinimumHeight(screenHeight / 3);
        return emptyView;
    }

    /**
     * Default icon and default text for a pull-to-refresh list.
     */
    public static void setViewData(Context act, PullToRefreshListView
            emptyView) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        // Inflating with a null root leaves the view without layout params. Setting MATCH_PARENT
        // here means the addView call below adopts these params, so the placeholder fills the
        // parent instead of getting the parent's defaults.
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null,
                act.getResources().getDrawable(R.drawable.icon_nodata), null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText("暂无内容");
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        // Precondition: the list must already sit inside a ViewGroup, because getParent() is cast
        // and used just above. Each call adds one more placeholder to that parent, and
        // setEmptyView points the list at the newest one.
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * Same as the default pull-to-refresh overload, except the caller's emptyContent replaces the
     * default text; the icon stays icon_nodata.
     */
    public static void setViewData(Context act, PullToRefreshListView
            emptyView, String emptyContent) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null,
                act.getResources().getDrawable(R.drawable.icon_nodata), null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText(emptyContent);
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * The caller supplies both the icon and the text. If drawable_src is null,
     * setCompoundDrawablesWithIntrinsicBounds simply draws no icon above the text.
     */
    public static void setViewData(Context act, PullToRefreshListView
            emptyView, Drawable drawable_src, String emptyContent) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null,
                drawable_src, null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText(emptyContent);
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * Plain ListView variant that returns the inner TextView. The caller can then change the text
     * or icon after the placeholder is attached without looking the view up again.
     */
    public static TextView setViewData(Context act, ListView
            emptyView, Drawable drawable_src, String emptyContent) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null,
                drawable_src, null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText(emptyContent);
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
        return empty_tv;
    }

    /**
     * Plain ListView with the default icon and default text, the counterpart of the first
     * pull-to-refresh overload.
     */
    public static void setViewData(Context act, ListView
            emptyView) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null,
                act.getResources().getDrawable(R.drawable.icon_nodata), null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText("暂无内容");
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * NoScrollerListView with the caller's icon and the default text.
     */
    public static void setViewData(Context act, NoScrollerListView
            emptyView, Drawable drawable_src) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable_src,
                null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText("暂无内容");
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * NoScrollerListView with the default icon and the caller's text.
     */
    public static void setViewData(Context act, NoScrollerListView
            emptyView, String emptyStr) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setTextColor(act.getResources().getColor(R.color.gray_999999));
        empty_tv.setCompoundDrawablesWithIntrinsicBounds(
                null, act.getResources().getDrawable(R.drawable.icon_nodata),
                null, null);
        empty_tv.setGravity(Gravity.CENTER);
        empty_tv.setText(emptyStr);
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * Inflates community_comment_listview_empty instead, and its text and icon are left as that
     * layout defines them. A tap on tv_empty is forwarded to callBack. callBack is only
     * dereferenced on a tap, so a null one fails at the first tap rather than here.
     */
    public static void setNoCommentViewData(Context act, NoScrollerListView
            emptyView, NoCommentClickCallBack callBack) {
        // 首先将No content layout给填充出来
        View emptyView1 = LayoutInflater.from(act).inflate(R.layout.community_comment_listview_empty, null);
        emptyView1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty_tv = (TextView) emptyView1.findViewById(R.id.tv_empty);
        empty_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick();
            }
        });
        // 将NoContent 加入到parent容器中
        ((ViewGroup) emptyView.getParent()).addView(emptyView1);
        emptyView.setEmptyView(emptyView1);
    }

    /**
     * Lets the caller react to a tap on the comment placeholder. onClick takes no arguments, so
     * the caller must already know which list the placeholder belongs to.
     */
    public interface NoCommentClickCallBack {
        public void onClick();
    }
}
