/*
 * Builds a two-field form in the constructor and returns it from createContentView, so BaseDialog
 * attaches it in onCreate. Only the button texts are set here: both buttons dismiss unless the
 * caller sets a btn1 listener that reads the getters.
 */
package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a server address and an optional websocket address; btn1 confirms, btn2 cancels.
 */
public class MessageEditTextDialog extends BaseDialog {

    private final LinearLayout content;
    private final EditText ipEdit;
    private final EditText webSocketEdit;

    public MessageEditTextDialog(Context context, String title) {
        super(context);
        // 16 dp converted to pixels and truncated rather than rounded.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        ipEdit = new EditText(context);
        ipEdit.setHint("IP或者域名");
        webSocketEdit = new EditText(context);
        webSocketEdit.setHint("WebSocket地址");
        content.addView(ipEdit);
        content.addView(webSocketEdit);
        tvTitle.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setBtn1Text("确定");
        setBtn2Text("取消");
    }

    public void setIpMessage(String ip) {
        ipEdit.setText(ip);
    }

    public String getIpMessage() {
        // Trimmed, so a blank field gives an empty string.
        return ipEdit.getText().toString().trim();
    }

    public String getWebSocket() {
        return webSocketEdit.getText().toString().trim();
    }

    @Override
    public View createContentView() {
        return content;
    }
}
