/*
 * Builds an upgrade prompt with either a single upgrade button plus a close icon, or cancel and
 * update buttons, depending on whether a cancel label was given. Static fields set through
 * initUpgradeDialog supply the layout and close-icon policy for every dialog built afterwards. All
 * views are configured in the constructor, and clicks are forwarded to a cancel or an upgrade
 * listener; the dialog never dismisses itself. The window width is fixed in portrait and follows
 * the display width in landscape.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.utils.CommonUtils;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    protected TextView upgradeInfoTxt;
    protected Button cancelBtn;
    protected Button upgradeBtn;
    protected Button updateBtn;
    protected ImageView closeImg;
    /**
     * These statics are read during construction, so initUpgradeDialog must run before a dialog is
     * created to take effect.
     */
    public static int layoutId=R.layout.common_upgrade_dialog;
    public static int cancelStrId=R.string.cancel;
    public static int updateStrId=R.string.update_str;
    public static int upgradleStrId=R.string.upgrade_now_str;
    public static boolean showCloseAlway = false;

    public static final void initUpgradeDialog(int layoutId,int cancelStrId,int updateStrId,int upgradleStrId,boolean showCloseAlway){
        UpgradeDialog.layoutId=layoutId;
        UpgradeDialog.cancelStrId=cancelStrId;
        UpgradeDialog.updateStrId=updateStrId;
        UpgradeDialog.upgradleStrId=upgradleStrId;
        UpgradeDialog.showCloseAlway = showCloseAlway;
    }

    private Context mContext;
    private String cancelBtnStr;
    private String upgradeBtnStr;
    private String upgradeMessage;
    private boolean closeAble=true;

    /**
     * Only hides the close icon. Passing true later does not make it visible again.
     */
    public void setCloseAble(boolean closeAble) {
        this.closeAble = closeAble;
        if(!this.closeAble&&closeImg!=null){
            closeImg.setVisibility(View.GONE);
        }
    }

    public UpgradeDialog(Context context, String upgradeBtnStr, String upgradeMessage) {
        // Passes a null cancel label, which selects single-button mode in init.
        this(context, null, upgradeBtnStr, upgradeMessage);
    }

    public UpgradeDialog(Context context, String cancelBtnStr,
                         String upgradeBtnStr, String upgradeMessage) {
        super(context);
        this.mContext = context;
        this.cancelBtnStr = cancelBtnStr;
        this.upgradeBtnStr = upgradeBtnStr;
        this.upgradeMessage = upgradeMessage;
        init();
    }

    private void init() {
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(layoutId);
        upgradeInfoTxt = (TextView) findViewById(R.id.upgrade_info_txt);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        upgradeBtn = (Button) findViewById(R.id.upgrade_btn);
        updateBtn = (Button) findViewById(R.id.update_btn);
        closeImg = (ImageView) findViewById(R.id.close_img);
        cancelBtn.setOnClickListener(this);
        upgradeBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        // Null or empty cancel label gives single-button mode: close icon and upgradeBtn shown,
        // cancel and update hidden. Otherwise the close icon is hidden and cancel and update are
        // shown, with upgradeBtn left as the layout sets it.
        if (TextUtils.isEmpty(cancelBtnStr)) {
            closeImg.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.GONE);
            upgradeBtn.setVisibility(View.VISIBLE);

        } else {
            closeImg.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            updateBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelBtnStr);
        }

        // Runs after the mode choice, so it brings the close icon back even in two-button mode.
        if (showCloseAlway){
            closeImg.setVisibility(View.VISIBLE);
        }

        if (!closeAble) {
            closeImg.setVisibility(View.GONE);
        }
        // Both upgrade buttons carry the same label, with null turned into an empty string.
        upgradeBtn.setText(TextUtils.isEmpty(upgradeBtnStr) ? "" : upgradeBtnStr);
        updateBtn.setText(!TextUtils.isEmpty(upgradeBtnStr) ? upgradeBtnStr : "");
        setUpgradeInfo(upgradeMessage);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.4f;

        // Example: a landscape display 1920 px wide gives a window 864 px wide; portrait always
        // uses 277 dp converted to pixels.
        if (isScreenOriatationPortrait(mContext)) {
            win.setLayout(CommonUtils.dip2px(mContext, 277f), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            win.setLayout((int) (win.getWindowManager().getDefaultDisplay().getWidth() * 0.45),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public void setUpgradeInfo(String msg) {
        upgradeInfoTxt.setText(TextUtils.isEmpty(msg) ? "" : msg);
    }


    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    private View.OnClickListener cancelListener;
    private View.OnClickListener upgradeListener;

    /**
     * Overload taking a View.OnClickListener, separate from Dialog's own cancel callback, which
     * this setter does not touch.
     */
    public void setOnCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnUpgradeListener(View.OnClickListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }


    @Override
    public void onClick(View v) {
        // cancel_btn and close_img both go to cancelListener, and upgrade_btn and update_btn both
        // go to upgradeListener. Neither path dismisses the dialog, so the listener must do it if
        // needed, and a missing listener makes the tap do nothing.
        if (v.getId() == R.id.cancel_btn) {

            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (v.getId() == R.id.upgrade_btn) {
            if (upgradeListener != null) {
                upgradeListener.onClick(v);
            }
        } else if (v.getId() == R.id.update_btn) {
            if (upgradeListener != null) {
                upgradeListener.onClick(v);
            }
        } else if (v.getId() == R.id.close_img) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }
}
