/*
 * Collects a free-text reason. A counter shows how many of 50 characters remain, and confirming
 * returns the text with RESULT_OK under the "reason" extra, while an empty field only shows a
 * toast.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;

public class FillReasonActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    private EditText reasonEdit;
    private TextView mDigitCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_reason);
        initView();

    }

    private void initView() {
        reasonEdit = (EditText) findViewById(R.id.reason);
        mDigitCountText = (TextView) findViewById(R.id.digit_count_text);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.new_create).setOnClickListener(this);

        reasonEdit.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                int editEnd = s.length();
                // Remaining count; for example, 12 typed characters shows 38.
                int remain = 50 - editEnd;
                mDigitCountText.setText(String.valueOf(remain));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            // Back closes the screen without setting a result.
            finish();

        } else if (id == R.id.new_create) {
            String reason = reasonEdit.getText().toString();
            // Whitespace-only text is not empty to TextUtils.isEmpty, so it is returned as is.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.showToast(FillReasonActivity.this, "请填写原因！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("reason", reason);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }
}
