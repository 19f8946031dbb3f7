/*
 * Builds its form in code, shows the report types fetched from the server as radio buttons and
 * sends the chosen type with optional text. Both server calls go through ReportSource callbacks,
 * each wrapped in showing and dismissing mDialog. Radio button ids are tied to positions in types,
 * and rightClick uses that to map the checked button back to its type.
 */
package com.bellalia.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.data.ReportSource;
import com.bellalia.community.data.impl.remote.ReportRemoteImpl;
import com.bellalia.community.model.results.ReportResult;

import java.util.List;

/**
 * Reports a topic: the user picks one of the server's report types, may add words, and sends.
 * Extras: "topicId", "topicTitle", "userId" and "userName" of the topic's author.
 */
public class ReportActivity extends BaseActivity {

    /**
     * Data source behind both the type list and the report submission.
     */
    private final ReportSource source = new ReportRemoteImpl();
    private RadioGroup typeGroup;
    private EditText descriptionEdit;
    /**
     * Stays null until the types load, which makes rightClick refuse to send.
     */
    private List<ReportResult.Data> types;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getIntent().getStringExtra("topicId");
        String userName = getIntent().getStringExtra("userName");
        String topicTitle = getIntent().getStringExtra("topicTitle");

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView topicText = new TextView(this);
        // Missing extras are shown as empty text rather than "null".
        topicText.setText("举报 @" + (userName == null ? "" : userName) + "：" + (topicTitle == null ? "" : topicTitle));
        topicText.setTextColor(Color.parseColor("#333333"));
        content.addView(topicText);

        typeGroup = new RadioGroup(this);
        typeGroup.setPadding(0, padding, 0, padding);
        content.addView(typeGroup);

        descriptionEdit = new EditText(this);
        descriptionEdit.setHint("补充说明（选填）");
        descriptionEdit.setGravity(Gravity.TOP);
        descriptionEdit.setMinLines(4);
        content.addView(descriptionEdit);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        // BaseActivity wraps this under the title bar; setTitle and btn_right are used only after
        // this call, because the bar is built here.
        setContentView(scrollView);
        setTitle("举报");
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);

        loadTypes();
    }

    private void loadTypes() {
        mDialog.show();
        source.getReportType(new ReportSource.CallBack<ReportResult>() {
            @Override
            public void onCallBack(ReportResult result) {
                mDialog.dismiss();
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    ToastUtil.showToast(ReportActivity.this, "获取举报类型失败");
                    return;
                }
                types = result.getData();
                // Clearing first keeps a repeated load from adding a second set of buttons.
                typeGroup.removeAllViews();
                for (int i = 0; i < types.size(); i++) {
                    RadioButton button = new RadioButton(ReportActivity.this);
                    // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is
                    // checked; button i gets id i + 1.
                    button.setId(i + 1);
                    button.setText(types.get(i).getName());
                    typeGroup.addView(button);
                }
            }
        });
    }

    @Override
    protected void rightClick(View v) {
        int checked = typeGroup.getCheckedRadioButtonId();
        // Rejects no selection and ids outside the list. Example: with 3 types the ids are 1 to 3,
        // and a checked id of 2 selects types.get(1).
        if (types == null || checked <= 0 || checked > types.size()) {
            ToastUtil.showToast(this, "请选择举报类型");
            return;
        }
        String type = types.get(checked - 1).getType();
        String description = descriptionEdit.getText().toString().trim();
        mDialog.show();
        // The reporter's own id comes from JumpHelper.method; a blank description is sent as an
        // empty string.
        source.report(type, topicId, JumpHelper.method.getUserId(), TextUtils.isEmpty(description) ? "" : description,
                new ReportSource.CallBack<BaseResponse>() {
                    @Override
                    public void onCallBack(BaseResponse result) {
                        mDialog.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.showToast(ReportActivity.this, "举报成功");
                            // Only a successful report closes the screen; a failure keeps it open
                            // for another try.
                            finish();
                        } else {
                            ToastUtil.showToast(ReportActivity.this,
                                    result != null && !TextUtils.isEmpty(result.getResultMsg()) ? result.getResultMsg() : "举报失败");
                        }
                    }
                });
    }
}
