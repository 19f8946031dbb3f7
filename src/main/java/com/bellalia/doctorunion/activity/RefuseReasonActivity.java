/*
 * Collects a free-text reason on one screen and hands it back to the caller as an activity result.
 * A length filter caps the edit box at numberLimit characters, and a text watcher keeps numTxt
 * showing how many characters remain. Tapping the left title checks the text. If it is non-empty
 * and within the limit, the text goes under "extra_string" with RESULT_OK and the screen closes.
 * The back button closes the screen without this class setting a result.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.doctorunion.R;

public class RefuseReasonActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    protected Button backBtn;

    protected TextView title;

    protected TextView leftTitle;

    protected ImageView moreImg;

    protected EditText editTxt;

    protected TextView numTxt;

    /**
     * Maximum reason length. The input filter, the countdown and the send check all read it, so
     * changing it here changes all three together.
     */
    private int numberLimit = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because every findViewById lookup depends on the
        // inflated layout.
        setContentView(R.layout.union_edit_num_layout);
        initView();
        initClick();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);

        editTxt = (EditText) findViewById(R.id.edit_txt);
        numTxt = (TextView) findViewById(R.id.num_txt);

        title.setText(getString(R.string.add_reason_refuse_str));
        leftTitle.setText(getString(R.string.send_str));
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setTextColor(getResources().getColor(R.color.color_31BB95));

        // The LengthFilter stops the box from holding more than numberLimit characters; pasted
        // text longer than that is cut to fit.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(numberLimit);
        editTxt.setFilters(inputFilters);
        // Starts the counter at the full limit, e.g. 50, before anything is typed.
        numTxt.setText(String.valueOf(numberLimit));
    }

    private void initClick() {
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is limit minus length, e.g. 12 typed characters show 38. Zero or
                // more is drawn gray, a negative count red.
                int len = s.length();
                int res = numberLimit - len;
                numTxt.setText(String.valueOf(res));
                if (res >= 0) {
                    numTxt.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                }else {
                    numTxt.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }else if (v.getId() == R.id.left_title) {
            String content = editTxt.getText().toString();
            // Empty text only shows a prompt toast and leaves the screen open.
            if (TextUtils.isEmpty(content)) {
                DcToastUtil.showToast(RefuseReasonActivity.this, getString(R.string.union_please_input_content));
            }else {
                // Over-limit text gets a toast whose format string is filled in with numberLimit.
                if (content.length() > numberLimit) {
                    DcToastUtil.showToast(RefuseReasonActivity.this, String.format(getString(R.string.number_limit_str), numberLimit));
                }else {
                    // setResult must come before onBackPressed so the result is attached before
                    // the activity finishes. The caller reads the reason from "extra_string".
                    Intent data = new Intent();
                    data.putExtra("extra_string", content);
                    setResult(RESULT_OK, data);
                    onBackPressed();
                }
            }

        }
    }
}
