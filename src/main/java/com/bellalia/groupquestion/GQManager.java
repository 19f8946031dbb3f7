/*
 * Builds two bottom-sheet dialogs: a menu with edit, delete and cancel, and a text box for writing
 * an answer. Each one inflates a layout into a Dialog, stretches it to screen width and pins it to
 * the bottom. It reports the user's choice through a listener instead of returning a value. The
 * text dialog passes input through canPublicContent before handing it on, and the manager is a
 * lazily created singleton that holds no state of its own.
 */
package com.bellalia.groupquestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.groupquestion.utils.MenuCommitClickListener;
import com.bellalia.groupquestion.utils.MenuItemClickListener;

public class GQManager {
    public static final String OPEN_ASK_QUESTION_TIP = "open_ask_question_tip";
    private static GQManager gqManager;

    private GQManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance; the first call
     * creates it and later calls reuse it.
     */
    public static synchronized GQManager getInstance() {
        if (gqManager == null) {
            gqManager = new GQManager();
        }
        return gqManager;
    }

    /**
     * Edit closes the sheet and calls editItem at once. Delete first closes the sheet and then
     * asks for confirmation, so deleteItem runs only after the positive button is pressed. A null
     * listener just closes the dialogs.
     */
    public void showMenuDialog(final Context context, final MenuItemClickListener itemClickListener) {
        final Dialog bottomDialog = new Dialog(context, R.style.gq_BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.gq_dialog_content_normal, null);

        TextView editTv = contentView.findViewById(R.id.dialog_item_edit_tv);
        TextView deleteTv = contentView.findViewById(R.id.dialog_item_delete_tv);
        TextView cancelTv = contentView.findViewById(R.id.dialog_item_cancel_tv);

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                if (itemClickListener != null) {
                    itemClickListener.editItem();
                }
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                new AlertDialog.Builder(context)
                        .setMessage(R.string.gq_tips_sure_delete_replied)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (itemClickListener != null) {
                                    itemClickListener.deleteItem();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet and notifies no listener.
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        // The view was inflated with a null root, so it has no layout params until setContentView
        // adds it to the dialog window; this read must come after that call.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Bottom gravity plus the full-width params make the dialog sit as a sheet along the lower
        // edge of the screen.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.share_ad_dialog_animstyle);
        bottomDialog.show();
    }

    /**
     * The context is cast to Activity to read the screen height, so passing any other Context
     * throws ClassCastException; the listener gets the text on publish and again on every
     * dismissal.
     */
    public void showCommitDialog(final Context context, String content, final MenuCommitClickListener commitClickListener) {
        int screenHeight = DisplayUtil.getDeviceHeight((Activity) context);
        final Dialog bottomDialog = new Dialog(context, R.style.gq_BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.gq_dialog_answer_question, null);

        final EditText editEt = contentView.findViewById(R.id.answer_content_et);
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);
        TextView publishTv = contentView.findViewById(R.id.tv_publish);
        LinearLayout.LayoutParams editParam = (LinearLayout.LayoutParams) editEt.getLayoutParams();
        // The input box takes a quarter of the device height, for example 480 px on a 1920 px
        // screen.
        editParam.height = screenHeight / 4;
        // Null or empty content leaves the box blank; otherwise the given text is prefilled for
        // editing.
        if (!TextUtils.isEmpty(content)) {
            editEt.setText(content);
        }
        editEt.requestFocus();

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text below the length limit shows a toast and keeps the dialog open, so the user
                // can keep typing.
                if (canPublicContent(context, editEt.getText().toString())) {
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                    }
                    if (commitClickListener != null) {
                        commitClickListener.onCommit(editEt.getText().toString());
                    }
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            }
        });

        // Fires for every dismissal, whether from publish, cancel or the system back key, and
        // passes whatever text is in the box at that moment.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (commitClickListener != null) {
                    commitClickListener.onDialogDismiss(editEt.getText().toString());
                }
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.share_ad_dialog_animstyle);
        // Together with requestFocus above, this opens the soft keyboard as soon as the dialog
        // appears.
        bottomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        bottomDialog.show();
    }

    /**
     * Counts characters after trimming both ends: three letters padded with spaces count as 3 and
     * fail, while exactly 15 passes. Content must not be null, since trim is called on it.
     */
    public boolean canPublicContent(Context context, String content) {
        if (content.trim().length() < 15) {
            ToastUtil.show(context, context.getString(R.string.gq_tips_question_content_number_1));
            return false;
        }
        return true;
    }
}
