/*
 * Builds a plain alert dialog holding one EditText. The builder only stores the title, description
 * and listener until create, which wires the positive button to read the field's text at the
 * moment it is tapped.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks for a line of text under a title and a description; confirm hands the text over.
 */
public class EditDialog {

    public interface OnConfirmBtnClickListener {
        void onClick(Dialog editDialog, String editText);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String desc;
        private OnConfirmBtnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setConfirmOnClickListener(OnConfirmBtnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Dialog create() {
            // Final so that the button's listener can read whatever was typed at the moment of the
            // tap, not at creation.
            final EditText editText = new EditText(context);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(desc)
                    .setView(editText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmListener != null) {
                                // The text may be empty; the alert dialog closes itself after this
                                // click handler returns.
                                confirmListener.onClick((Dialog) dialog, editText.getText().toString());
                            }
                        }
                    })
                    .create();
        }
    }
}
