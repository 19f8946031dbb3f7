/*
 * Shows a single-field text editor, launched for a result through start, whose title, hint and
 * starting text come from the intent extras. Confirming returns the trimmed text under
 * "extra_string". When mustInput is set, it refuses empty input and shows the hint as a toast.
 */
package com.bellalia.profile.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.profile.R;

public class ProfileTextInputActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected EditText editTxt;

    private String titleStr;
    private String hitStr;
    private String content;
    private boolean mustInput;


    /**
     * The request code is handed straight to startActivityForResult, so the caller matches the
     * reply by it.
     */
    public static void start(Activity activity, String title, String hit, String content, boolean mustInput, int requstCode) {
        Intent intent = new Intent(activity, ProfileTextInputActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_hit", hit);
        intent.putExtra("extra_content", content);
        intent.putExtra("extra_boolean", mustInput);
        activity.startActivityForResult(intent, requstCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.pp_profile_text_input);
        initData();
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.new_create) {
            String editStr = editTxt.getText().toString().trim();
            // Whitespace-only input counts as empty here, and the hint text doubles as the error
            // message.
            if (mustInput && TextUtils.isEmpty(editStr)) {
                ToastUtil.showToast(this, hitStr);
                return;
            }
            // A fresh intent is returned, so only the edited text goes back to the caller.
            Intent intent = new Intent();
            intent.putExtra("extra_string", editStr);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("extra_title");
        hitStr = intent.getStringExtra("extra_hit");
        content = intent.getStringExtra("extra_content");
        // mustInput defaults to false when the extra is absent, which allows an empty result.
        mustInput = intent.getBooleanExtra("extra_boolean", false);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        newCreate.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        editTxt = (EditText) findViewById(R.id.edit_txt);

        title.setText(titleStr);
        editTxt.setHint(hitStr);
        editTxt.setText(TextUtils.isEmpty(content) ? "" : content);
        newCreate.setText(R.string.button_sure_default);
        newCreate.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(content)) {
            // Moves the cursor to the end of the prefilled text; this is skipped for null or empty
            // content.
            editTxt.setSelection(content.length());
        }
    }
}
