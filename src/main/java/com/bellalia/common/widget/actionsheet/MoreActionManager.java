/*
 * Builds and shows a bottom action sheet: a dialog with a grid of string entries handed to
 * MoreActionAdapter and a cancel button, and it reports taps through CallBack. Each
 * showShareDialog call makes a new Dialog. configDialog inflates the layout, adjusts the grid
 * columns, wires the item click, sizes and animates the window, and shows the dialog. The
 * platforms list is held by reference and read only at build time, so setPlatforms affects only
 * later dialogs. Unlike CommonMoreActionManager, it has a fixed column threshold and no title
 * control, and it takes its resources from the dccommon R class.
 */
package com.bellalia.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bellalia.dccommon.R;
import com.bellalia.patientcircle.adapter.MoreActionAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreActionManager {

    /**
     * Public string constants for action entries; this class never reads them itself.
     */
    public static final String ACTION_TOP_SET = "action_top_cancel";
    public static final String ACTION_TOP_CANCEL = "action_top_set";
    public static final String ACTION_EDIT = "action_edit";
    public static final String ACTION_DELETE = "action_delete";
    public static final String ACTION_RESTORE_CANCEL = "action_restore";
    public static final String ACTION_RESTORE = "action_restore_cancel";
    public static final String ACTION_JVBAO = "action_jvbao";
    public static final String ACTION_FOWARD = "action_foward";//圈子转发动作的标识
    public static final String ACTION_FORWARD_FRIEND = "action_forward_friend";
    public static final String ACTION_FORWARD_ASSISTANT = "action_forward_assistant";
    public static final String ACTION_FORWARD_ASSISTANT_DISABLE = "action_forward_assistant_disable";
    public static final String ACTION_FORWARD_HALL = "action_forward_hall";
    public static final String ACTION_INVITE_REVIEW = "action_invite_review";
    public static final String ACTION_SHARE_QQ = "action_share_qq";
    public static final String ACTION_SHARE_WECHAT = "share_wechat";
    public static final String ACTION_SHARE_WECHAT_FRIEND = "action_share_wechat_friend";
    public static final String ACTION_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
    public static final String ACTION_ADD_BLACK_LIST = "action_add_circle_black_list";
    public static final String ACTION_REMOVE_BLACK_LIST = "action_remove_circle_black_list";
    public static final String ACTION_RECOMMEN_HOME = "action_recommen_home";
    public static final String ACTION_CANCEL_RECOMMEN_HOME = "action_cancel_recommen_home";

    /**
     * A string constant found here and not in CommonMoreActionManager.
     */
    public static final String SHARE_TO_PATIENT_GROUP = "share_to_patient_group";

    /**
     * Fixed threshold for the column adjustment; it cannot change at run time.
     */
    public static final int COLUMNS = 4;

    /**
     * Held by reference: changes the caller makes to this list later appear in the next dialog
     * built.
     */
    List<String> platforms = new ArrayList<>();

    private Activity mActivity;

    private CallBack callBack;

    /**
     * platforms must be non-null by the time a dialog is built, since its size is read then.
     */
    public MoreActionManager(Activity activity, List<String> platforms, CallBack callBack) {
        this.platforms = platforms;
        mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * Gets the GridView position of the tapped entry, before the dialog closes.
     */
    public interface CallBack {
        void onItemClick(int position);
    }

    public void setPlatforms(List<String> platforms) {
        // Empties the list held until now, which is the caller's own list from the constructor or
        // the previous call, before switching to the new one, unless the same list is passed again.
        if (this.platforms != platforms) {
            this.platforms.clear();
        }
        this.platforms = platforms;

    }

    /**
     * Builds a fresh dialog on every call; the dialog is already showing when the cancel button's
     * listener is attached.
     */
    public void showShareDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.share_ad_dialog_WindowStyle);
        View v = configDialog(dialog);
        // cancel action
        View cancel_button = v.findViewById(R.id.tv_cancel);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }


    /**
     * Builds the sheet into the given dialog and shows it, returning the inflated root for the
     * caller's further lookups.
     */
    private View configDialog(final Dialog dialog) {
        View v = mActivity.getLayoutInflater().inflate(R.layout.layout_more_share_dialog, null);
        GridView gridView = (GridView) v.findViewById(R.id.gridview_platform);
        // The column count is set only for short lists: 2 entries give 2 columns. With 4 or more
        // entries setNumColumns is never called, and whatever the layout gives the grid stays.
        if (platforms.size() < COLUMNS) {
            gridView.setNumColumns(platforms.size());
        }
        gridView.setAdapter(new MoreActionAdapter(mActivity, platforms));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tap before closing, so any selection also dismisses the sheet.
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        dialog.setContentView(v,
                new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_ad_dialog_animstyle);
        // The edits go onto the window's own parameters before show() adds the window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A vertical offset of the full display height in pixels pushes the sheet toward the
        // bottom edge.
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // A tap outside the sheet cancels it as well.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return v;
    }
}
