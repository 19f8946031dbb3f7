/*
 * Uses a fixed message as the body with the title hidden. btn1 keeps BaseDialog's default close
 * behaviour, and btn2 closes the dialog and then runs the update listener.
 */
package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Tells that a newer version is needed: "更新" runs the update listener and closes, "取消" closes.
 */
public class ModuleUpdateDialog extends BaseDialog {

    private final TextView message;

    public ModuleUpdateDialog(Context context) {
        super(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        message = new TextView(context);
        message.setText("当前功能需要更新到新版本才能使用");
        message.setGravity(Gravity.CENTER);
        message.setPadding(pad, pad, pad, pad);
        tvTitle.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        setBtn1Text("取消");
        setBtn2Text("更新");
    }

    /**
     * Closes first, then calls the listener. A null listener still closes the dialog, and without
     * this call btn2 only dismisses.
     */
    public void setOnUpdateListener(final View.OnClickListener listener) {
        setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public View createContentView() {
        return message;
    }
}
