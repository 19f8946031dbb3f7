/*
 * Builds and shows a bottom action sheet: a dialog with a grid of string entries handed to
 * MoreActionAdapter, a cancel button and an optional title, and it reports taps through CallBack.
 * Each showShareDialog call creates a new Dialog. configDialog inflates the layout, sizes the grid
 * columns, wires item clicks, sets the window size and animation, then shows the dialog. The
 * caller's platforms list is held by reference and read only when a dialog is built. So setColumns
 * and setPlatforms affect only later dialogs, and setTitleShowState has an effect only once a
 * dialog exists.
 */
package com.bellalia.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bellalia.common.R;
import com.bellalia.patientcircle.adapter.MoreActionAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonMoreActionManager {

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
    public static final String ACTION_SHARE_NEW_QQ = "action_share_new_qq";
    public static final String ACTION_SHARE_SINA_WJY = "action_share_sina_wjy";
    public static final String ACTION_SHARE_COPY_LINK_WJY = "action_share_copy_link_wjy";
    public static final String ACTION_SHARE_WECHAT = "share_wechat";
    public static final String ACTION_SHARE_WECHAT_FRIEND = "action_share_wechat_friend";
    public static final String ACTION_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
    public static final String ACTION_ADD_BLACK_LIST = "action_add_circle_black_list";
    public static final String ACTION_REMOVE_BLACK_LIST = "action_remove_circle_black_list";
    public static final String ACTION_RECOMMEN_HOME = "action_recommen_home";
    public static final String ACTION_CANCEL_RECOMMEN_HOME = "action_cancel_recommen_home";

    /**
     * Upper bound on grid columns, 4 unless setColumns changes it; read only while a dialog is
     * being built.
     */
    public int COLUMNS = 4;

    /**
     * Held by reference, not copied: changes the caller makes to this list later show up in the
     * next dialog built.
     */
    List<String> platforms = new ArrayList<>();

    private Activity mActivity;

    private CallBack callBack;

    /**
     * Null until the first dialog is built; afterwards it points at the title view of the most
     * recently built dialog.
     */
    private TextView titleTextView;

    /**
     * None of the arguments is checked; platforms must be non-null by the time a dialog is built,
     * because its size is read then.
     */
    public CommonMoreActionManager(Activity activity, List<String> platforms, CallBack callBack) {
        this.platforms = platforms;
        mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * Receives the GridView position of the tapped entry, and is called before the dialog closes.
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
     * configDialog has already shown the dialog when the cancel listener is attached, so that
     * button only closes it.
     */
    public void showShareDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.share_ad_dialog_WindowStyle);
        View v = configDialog(dialog);
        // cancel action
        View cancel_button = v.findViewById(R.id.tv_cancel);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the dialog is showing, so a second tap after it has closed does
                // nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Takes effect at the next showShareDialog; a dialog that is already open keeps its grid.
     */
    public void setColumns(int columns) {
        COLUMNS = columns;
    }


    /**
     * Builds the sheet into the given dialog and shows it, returning the inflated root so the
     * caller can look up further views such as the cancel button.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private View configDialog(final Dialog dialog) {
        View v = mActivity.getLayoutInflater().inflate(R.layout.layout_more_share_dialog, null);
        GridView gridView = v.findViewById(R.id.gridview_platform);
        gridView.setNumColumns(COLUMNS);
        // Stored in a field so that setTitleShowState can reach the title after the dialog is up.
        titleTextView = v.findViewById(R.id.popu_title);
        gridView.setNumColumns(COLUMNS);
        // Caps the columns at the item count so that a short list spreads across the width. 3
        // entries with COLUMNS 4 give 3 columns, while 6 entries keep 4 columns over two rows.
        if (platforms.size() < COLUMNS) {
            gridView.setNumColumns(platforms.size());
        }
        gridView.setAdapter(new MoreActionAdapter(mActivity, platforms));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tap first and then closes the sheet, so every selection also
                // dismisses it.
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        // Content fills the width and wraps its height.
        dialog.setContentView(v,
                new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_ad_dialog_animstyle);
        // getAttributes returns the window's own parameters, so these edits are already in place
        // when show() adds the window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A vertical offset of the full display height in pixels, from the deprecated getHeight,
        // pushes the sheet toward the bottom edge.
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // A tap outside the sheet cancels it as well.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return v;
    }

    /**
     * Does nothing before the first showShareDialog. After that it changes the title of the latest
     * dialog and sets the text even when it hides the view.
     */
    public void setTitleShowState(boolean visibility, String title) {
        if (titleTextView != null) {
            titleTextView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            titleTextView.setText(title);
        }
    }
}
