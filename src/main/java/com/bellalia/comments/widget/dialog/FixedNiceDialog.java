/*
 * Extends NiceDialog so that closing it, through dismiss() or through onDismiss on a back press or
 * outside tap, hides the soft keyboard and sets the host window's soft input to stay hidden. The
 * host is the Context given to init when it is an Activity, otherwise getActivity(). On dismiss it
 * also notifies an optional DialogInputCallBack and passes the event on to the host activity if
 * that activity implements DialogInterface.OnDismissListener.
 */
package com.bellalia.comments.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bellalia.comments.interfaces.DialogInputCallBack;
import com.bellalia.comments.utils.CommentOperate;
import com.bellalia.common.widget.alertview.OnDismissListener;
import com.shehuan.nicedialog.NiceDialog;

public class FixedNiceDialog extends NiceDialog {

    private Activity activity;

    private Context mContext;
    /**
     * Optional listener whose hide is called on every onDismiss.
     */
    private DialogInputCallBack mDialogInputCallBack;

    public FixedNiceDialog() {
    }

    public void setDialogInputCallBack(DialogInputCallBack dialogInputCallBack) {
        mDialogInputCallBack = dialogInputCallBack;
    }

    public static FixedNiceDialog init() {
        return new FixedNiceDialog();
    }

    public static FixedNiceDialog init(Context context) {
        return new FixedNiceDialog(context);
    }

    /**
     * Stores the context that hideKeyboard checks first when it looks for the host activity.
     */
    @SuppressLint("ValidFragment")
    public FixedNiceDialog(Context context) {
        mContext = context;
    }


    @Override
    public void dismiss() {
        // Hides the keyboard after the base dismiss, for dialogs closed from code.
        super.dismiss();
        hideKeyboard();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mDialogInputCallBack)
            mDialogInputCallBack.hide();
        // activity is assigned only in hideKeyboard, so it runs before the dismiss is forwarded,
        // also when the dialog closes by back press or an outside tap.
        hideKeyboard();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    private OnDismissListener onDismissListener;

    //隐藏键盘
    private void hideKeyboard() {
        // An Activity context from init(Context) comes first; otherwise getActivity() is used, and
        // if that is null once detached, the method returns early.
        if (null != mContext && mContext instanceof Activity)
            activity = (Activity) mContext;
        else
            activity = getActivity();

        if (null == activity)
            return;

        // Sets the host window to keep the soft input hidden, which also holds for focus changes
        // after the dialog has closed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard tied to the host's currently focused view, if any view has focus.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        Dialog dialog = getDialog();
        // The dialog's own window is also passed to CommentOperate to close the keyboard there;
        // getDialog may return null at this point.
        CommentOperate.keyBoardCancel(dialog);
    }


}
