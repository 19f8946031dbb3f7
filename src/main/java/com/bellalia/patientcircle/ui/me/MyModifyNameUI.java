/*
 * Single edit screen used for either the nickname or the real name, chosen by the type extra (1
 * nickname, 2 real name) that openUI puts in the intent with the title, old text and input type.
 * onCreate reads the type, caps input at 20 characters and checks the text on OK. Only text that
 * passes goes to executeTask, which sends it through UserInfoRequest and reports the result.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.enter.UserInfoRequest;
import com.bellalia.patient.login.interfaces.UserUpdateCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.projectshare.ui.SmallEditViewUI;

public class MyModifyNameUI extends SmallEditViewUI {

    private final static String TAG = MyModifyNameUI.class.getSimpleName();

    private int type = 1;// 1为昵称 2为姓名
    private final static String KEY_TYPE = "key_type";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 1, so the screen then edits the nickname.
        type = getIntent().getIntExtra(KEY_TYPE, 1);

        // The filter stops typing past 20 characters, separate from the length check done on OK.
        ui_my_introduce_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                20)});
        ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text = ui_my_introduce_editText.getText().toString();

                // Trimming only rejects blank or all-space input; the untrimmed text is what gets
                // checked and sent.
                if (text.trim().isEmpty()) {
                    ToastUtil.showToast(context, type == 1 ? "请填写昵称" : "请填写姓名");
                    return;
                } else if (StringUtils.getStrlength(text) < 2
                        || StringUtils.getStrlength(text) > 20
                        || !StringUtils.isUserName_2(text)) {
                    if (type == 1) {
                        ToastUtil.showToast(context,
                                R.string.wrong_user_nikename);
                    } else {
                        ToastUtil.showToast(
                                context,
                                R.string.wrong_user_name);
                    }
                    return;
                }
                executeTask();
            }
        });
    }

    public static void openUI(Context context, int type, String title,
                              String lastText, int inputType) {
        Intent intent = new Intent(context, MyModifyNameUI.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra("key_title", title);
        intent.putExtra("key_text", lastText);
        intent.putExtra("key_inputtype", inputType);
        context.startActivity(intent);
    }

    protected void executeTask() {
        UserInfoRequest usRequest = new UserInfoRequest(this);
        // A type other than 1 or 2 sets neither field, yet the update request is still sent.
        if (type == 1) {
            usRequest.setName(ui_my_introduce_editText.getText().toString());
        } else if (type == 2) {

            usRequest.setRealName(ui_my_introduce_editText.getText().toString());
        }
        usRequest.requestUpdateInfo();
        usRequest.setUpdateCallback(new UserUpdateCallback() {

            @Override
            public void updateSuccessfully() {
                // On success the toast joins the inherited title with 成功 and the screen closes; on
                // failure it stays open with the error shown.
                ToastUtil.showToast(getApplicationContext(), title + "成功");
                finish();
            }

            @Override
            public void updateFailure(String errorMsg) {
                ToastUtil.showToast(getApplicationContext(), errorMsg);
            }
        });
    }

}
