/*
 * Deprecated screen where the user types a message and sends it, together with the meetingNum
 * intent extra, to the meeting-room upgrade leave-word endpoint; on success it shows a toast and
 * closes.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.agoravideo.R;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.yiyaoren.videomeeting.utils.http.LoadingCommonCallBack;
import com.bellalia.yiyaoren.videomeeting.utils.http.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LeaveMessageActivity extends BaseTitleActivity {
    private EditText etMsg;
    private TextView tvSend;

    @Override
    public View getContentView() {

        return inflate(R.layout.activity_leave_message);
    }

    @Override
    public void initView() {
        setBackIcon(R.mipmap.icon_back);
        setBaseTitleColor(Color.WHITE);
        setBackStr("留言");

        etMsg = (EditText) findViewById(R.id.et_msg);
        tvSend = (TextView) findViewById(R.id.tv_send);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the message is non-empty.
                tvSend.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSend.setOnClickListener(v -> {
            // The message text is sent untrimmed; the meeting number comes from the "meetingNum"
            // extra and is null if the caller did not supply it.
            Map<String, Object> params = new HashMap<>();
            params.put("leaveWordContent", etMsg.getText().toString());
            params.put("meetingNumber", getIntent().getStringExtra("meetingNum"));
            OkHttpUtils.post(mThis, "/meeting/videocomm/app/meetingRoomUpgradeLeaveWord")
                    .upJson(params)
                    .execute(new LoadingCommonCallBack<Object>(mThis) {
                        @Override
                        public void onSuccess(Object object, int successCode, String message) {
                            ToastUtils.showToast(mThis, "发送成功");
                            finish();
                        }
                    });

        });
    }
}
