/*
 * Collects a numeric code for a new live room, checks it with the server and, when it is valid,
 * opens the detail screen for that room. Digits reach the NumberEditLayout by typing, by an
 * automatic fill from the clipboard, or through a paste dialog offered on long press. The layout's
 * listener keeps mCode in step with the entered digits and calls checkCode when entry completes. A
 * valid check starts NewLiveRoomDetailActivity for result with request 4096, passing the group id
 * from this screen's intent, the code and the returned meeting number. A RESULT_OK answer to that
 * request closes this screen too.
 */
package com.bellalia.meet.patient.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ClipboardHelper;
import com.bellalia.common.widget.NumberEditLayout;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.LiveRoomCheckCodeInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * 新开通直播间验证码
 */

public class NewLiveRoomActivity extends BellaLiaBaseActivity {
    /**
     * Shows server or network error text under the code boxes, and is cleared each time the
     * entered digits change.
     */
    private TextView keyErrorTextView;
    private NumberEditLayout codeLayout;
    /**
     * Holds the digits entered so far, as last reported by the layout, and is used as the path
     * segment of the check request.
     */
    private String mCode = "";
    /**
     * Group id from the launching intent, passed on unchanged to the detail screen.
     */
    private String imGroupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live_room);
        imGroupId = getIntent().getStringExtra("imGroupId");
        initView();
    }

    private void initView() {
        getViewById(R.id.back_button).setOnClickListener(v -> finish());
        keyErrorTextView = findViewById(R.id.key_error_text_view);
        codeLayout = findViewById(R.id.code_layout);
        // Long press offers the paste dialog only when the clipboard holds text that isNumber
        // accepts. Returning false leaves the long click unconsumed.
        codeLayout.setOnLongClickListener(v -> {
            String clipboardData = ClipboardHelper.getClipboardData(this);
            if (!TextUtils.isEmpty(clipboardData) && isNumber(clipboardData)) {
                showPasteDialog(clipboardData);
            }
            return false;
        });
        codeLayout.setPwdChangeListener(new NumberEditLayout.pwdChangeListener() {
            @Override
            public void onChange(String pwd) {
                mCode = pwd;
                keyErrorTextView.setText("");
            }

            @Override
            public void onNull() {
                mCode = "";
            }

            @Override
            public void onFinished(String pwd) {
                if (mCode != null && mCode.length() == 6) {
                    return;
                }
                mCode = pwd;
                checkCode();
            }
        });
        // Queued on the view so the clipboard fill runs after onCreate returns rather than during
        // it.
        codeLayout.post(() -> fillClipboardData());
    }

    /**
     * Replaces whatever is entered with the clipboard text, one character per addPwd call. For
     * "482913" that is removeAllPwd followed by six calls adding "4", "8", "2", "9", "1" and "3".
     * Non-numeric or empty clipboard text leaves the boxes untouched.
     */
    private void fillClipboardData() {
        String clipboardData = ClipboardHelper.getClipboardData(this);
        if (!TextUtils.isEmpty(clipboardData) && isNumber(clipboardData)) {
            codeLayout.removeAllPwd();
            for (int i = 0; i < clipboardData.length(); i++) {
                codeLayout.addPwd(String.valueOf(clipboardData.charAt(i)));
            }
        }
    }

    /**
     * Tapping the dialog's paste item dismisses it and fills the boxes the same way
     * fillClipboardData does, using the text captured at long-press time rather than reading the
     * clipboard again. Touching outside the dialog cancels it without changing the boxes.
     */
    private void showPasteDialog(final String clipboardData) {
        final Dialog dialog = new Dialog(NewLiveRoomActivity.this, R.style.MsgMenuDialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_live_room_code_paste, null);
        view.findViewById(R.id.paste_text_view).setOnClickListener(v -> {
            dialog.dismiss();
            codeLayout.removeAllPwd();
            for (int i = 0; i < clipboardData.length(); i++) {
                codeLayout.addPwd(String.valueOf(clipboardData.charAt(i)));
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends mCode as a path segment in a GET and shows the progress dialog, which both callbacks
     * dismiss. Only resultCode 1 with data and status 1 leads on to the detail screen. A status
     * other than 1 shows the server message if there is one. Any other reply shows resultMsg, or a
     * fixed network error text when the response is null.
     */
    private void checkCode() {
        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/number/checkCode/"+mCode);
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<LiveRoomCheckCodeInfo>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<LiveRoomCheckCodeInfo> response) {
                dismissDialog();
                if(response != null && response.resultCode == 1 && response.data != null){
                    if(response.data.status == 1){
                        Intent intent = new Intent(NewLiveRoomActivity.this, NewLiveRoomDetailActivity.class);
                        intent.putExtra("imGroupId",
                                imGroupId);
                        intent.putExtra("code",
                                mCode);
                        intent.putExtra("meetingNumber",
                                response.data.meetingNumber);
                        startActivityForResult(intent, 4096);
                    }else {
                        if(!TextUtils.isEmpty(response.data.message)){
                            keyErrorTextView.setText(response.data.message);
                        }
                    }
                }else {
                    keyErrorTextView.setText(response==null ? "网络异常" : response.resultMsg);
                }
            }

            @Override
            public void onFailure(int errorCode, String tag, String msg, ResponseBean<LiveRoomCheckCodeInfo> errorResponse) {
                dismissDialog();
                // Falls back to the tag when there is no error response body.
                keyErrorTextView.setText(errorResponse != null ? errorResponse.resultMsg : tag);
            }
        });
    }

    /**
     * Request 4096 comes back with RESULT_OK only after the detail screen has activated the room,
     * so this screen closes as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4096 && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * Tests whether the text is numeric by calling Long.parseLong. "123456" and "000123" pass, and
     * so does a leading sign such as "-12". "12a456", empty text and digit strings too large for a
     * long all fail.
     */
    private boolean isNumber(String str) {
        try {
            Long.parseLong(str);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
