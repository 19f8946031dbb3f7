/*
 * Builds and shows a bottom-sheet dialog with a grid of share actions, one cell per string in
 * platforms, rendered by MoreActionAdapter. A tap reports its grid position to the caller's
 * CallBack and then cancels the dialog. The caller maps that position back to its own list.
 */
package com.bellalia.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bellalia.patientcircle.adapter.MoreActionAdapter;
import com.bellalia.live.R;

import java.util.ArrayList;
import java.util.List;

public class MoreActionManager {

    private Activity mActivity;
    private CallBack callBack;


    /**
     * Action keys to display, in grid order; callers fill it with the constants below.
     */
    List<String> platforms = new ArrayList<>();
    public static final int COLUMNS = 3;

    public static final String ACTION_SHARE_WECHAT_N = "action_share_wechat_n";
    public static final String ACTION_SHARE_WECHAT_N1 = "action_share_wechat_n1";
    public static final String ACTION_SHARE_WECHAT_CIRCLE_N = "action_share_wechat_circle_n";
    public static final String ACTION_SHARE_QQ = "action_share_qq";
    public static final String ACTION_SHARE_IM_MESSAGE = "action_share_im_message";
    public static final String ACTION_SHARE_LIVE_CODE = "action_share_live_code";


    /**
     * Replaces the list. When a different list is passed in, the previously held list is emptied
     * first.
     */
    public void setPlatforms(List<String> platforms) {
        if (this.platforms != platforms) {
            this.platforms.clear();
        }
        this.platforms = platforms;
    }


    public MoreActionManager(Activity mActivity, List<String> platforms, CallBack callBack) {
        this.platforms = platforms;
        this.mActivity = mActivity;
        this.callBack = callBack;
    }


    /**
     * Each call builds a new Dialog, and this class keeps no reference to it.
     */
    public void showShareDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.share_ad_dialog_WindowStyle);

        configDialog(dialog);

    }

    public interface CallBack {
        void onItemClick(int position);
    }

    private View configDialog(final Dialog dialog) {
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.bl_layout_meet_more_share_dialog, null);
        GridView gv = (GridView) contentView.findViewById(R.id.gridview_platform);

        // With fewer than three items the column count equals the item count, so two actions are
        // laid out in two columns.
        if (platforms.size() < 3) {
            gv.setNumColumns(platforms.size());
        }

        MoreActionAdapter adapter = new MoreActionAdapter(mActivity, platforms);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before the dialog is cancelled. The null check lets a manager
                // built without a callback still close the sheet on tap.
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

        dialog.setContentView(contentView, new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.share_ad_dialog_animstyle); // 添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // x 小于 0 左移，大于 0 右移
        // Setting y to the full display height places the dialog against the bottom of the screen.
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight(); // y 小于 0 上移，大于 0 下移
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return contentView;
    }

}
