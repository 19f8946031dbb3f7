/*
 * Shows a dialog holding a grid of actions and reports which one was tapped. The strings in
 * platforms feed MoreActionAdapter. A tap passes only the grid position to CallBack, so the caller
 * maps positions back to its own list. Each showShareDialog call inflates a fresh view and dialog,
 * and setPlatforms can swap the list between calls.
 */
package com.bellalia.comments.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bellalia.comments.R;
import com.bellalia.patientcircle.adapter.MoreActionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多操作处理类
 */
public class MoreActionManager {

    /**
     * The value of each constant, not its name, is what gets carried around: ACTION_TOP_CANCEL
     * holds "action_top_set" and ACTION_TOP_SET holds "action_top_cancel". The quality and restore
     * pairs are crossed the same way.
     */
    public final static String ACTION_TOP_CANCEL = "action_top_set";
    public final static String ACTION_TOP_CANCEL_N = "action_top_cancel_n";
    public final static String ACTION_TOP_SET = "action_top_cancel";
    public final static String ACTION_TOP_SET_N = "action_top_set_n";


    public final static String ACTION_QUALITY_SET = "action_quality_cancel";
    public final static String ACTION_QUALITY_SET_N = "action_quality_set_n";
    public final static String ACTION_QUALITY_CANCEL_N = "action_quality_cancel_n";
    public final static String ACTION_QUALITY_CANCEL = "action_quality_set";


    public final static String ACTION_DELETE = "action_delete";
    public final static String ACTION_DELETE_N = "action_delete_n";


    public final static String ACTION_RESTORE = "action_restore_cancel";
    public final static String ACTION_RESTORE_NEW = "action_restore_cancel_new";
    public final static String ACTION_RESTORE_CANCEL_NEW = "action_restore_new";
    /**
     * The two TIP constants hold display text rather than action keys.
     */
    public final static String ACTION_QUALITY_SET_TIP = "设置精华";

    public final static String ACTION_QUALITY_CANCEL_TIP = "取消精华";

    public final static String ACTION_RESTORE_CANCEL = "action_restore";

    public final static String ACTION_SHARE_WECHAT = "share_wechat";
    public final static String ACTION_SHARE_WECHAT_N = "action_share_wechat_n";
    public final static String ACTION_SHARE_WECHAT_FRIEND = "action_share_wechat_friend";
    public final static String ACTION_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
    public final static String ACTION_SHARE_WECHAT_CIRCLE_N = "action_share_wechat_circle_n";
    public final static String ACTION_SHARE_QQ = "action_share_qq";
    public final static String ACTION_JVBAO = "action_jvbao";
    public final static String ACTION_JVBAO_N = "action_jvbao_n";
    public final static String ACTION_MOVE_COLUMN = "action_move_column";
    public final static String ACTION_FOWARD = "action_foward";
    public final static String ACTION_FOWARD_UNION = "action_foward_union";
    public final static String ACTION_FOWARD_MSG = "action_foward_msg";

    /**
     * configDialog lowers the column count only when there are fewer items than this.
     */
    public final static int COLUMNS = 3;


    private CallBack callBack;
    /**
     * Held by reference: the constructor and setPlatforms store the caller's list itself, so
     * changes the caller makes show up in the next dialog.
     */
    List<String> platforms = new ArrayList<String>();
    private Activity mActivity;

    public MoreActionManager(Activity mActivity, List<String> platforms, CallBack callBack) {
        this.platforms = platforms;
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    /**
     * A different previous list is cleared in place before being replaced, so any other holder of
     * that list sees it emptied.
     */
    public void setPlatforms(List<String> platforms) {
        if (this.platforms != platforms)
            this.platforms.clear();
        this.platforms = platforms;
    }

    public void showShareDialog() {
        // A new Dialog is built on each call, and the view that configDialog returns is not kept.
        Dialog dialog = new Dialog(mActivity, R.style.share_ad_dialog_WindowStyle);
        configDialog(dialog);
    }

    private View configDialog(final Dialog dialog) {
        View shareView = mActivity.getLayoutInflater().inflate(R.layout.layout_more_share_dialog_patient, null);
        GridView mShareView = (GridView) shareView.findViewById(R.id.gridview_platform);
        // With fewer items than COLUMNS, the grid uses one column per item; for example, two
        // actions fill two columns instead of leaving a third empty.
        if (platforms.size() < COLUMNS) {
            mShareView.setNumColumns(platforms.size());
        }
        mShareView.setAdapter(new MoreActionAdapter(mActivity, platforms));
        mShareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before the dialog is cancelled and receives only the position
                // in platforms.
                if (callBack != null)
                    callBack.onItemClick(position);
                if (dialog != null && dialog.isShowing())
                    dialog.cancel();
            }
        });
        dialog.setContentView(shareView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_ad_dialog_animstyle);

        // The window gets full width, wrapped height, x 0 and a y offset equal to the screen
        // height. These attributes are handed back through onWindowAttributesChanged before
        // show().
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        int screanH = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        lp.y = screanH;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // Touching outside cancels the dialog without calling CallBack.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return shareView;
    }


    /**
     * The caller implements this to learn which grid item was tapped.
     */
    public interface CallBack {
        void onItemClick(int postion);
    }


}
