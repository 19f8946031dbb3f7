/*
 * Edits a description for one of two purposes chosen by the routed type: 1 for the union
 * introduction, 2 for a membership service description. onCreate loads id, recordId, type and the
 * current description, then sets the title, hint and save button to match the type. Saving trims
 * the text, refuses an unchanged value and passes the save to the presenter. success() then
 * returns the trimmed text as "extra_string" with RESULT_OK.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;
import com.bellalia.router.union.proxy.UnionPaths;

@Route(path = "/activityunioneditintroduce_1139978955/activity/unionEditIntroduceActivity")
public class UnionEditIntroduceActivity extends MVPBaseActivity<UnionInfoEditContract.IPresenter> implements UnionInfoEditContract.IView, View.OnClickListener {
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected EditText editTxt;
    protected ImageView moreImg;
    private String id;
    private String recordId;
    private int type;
    /**
     * Starting text, compared with the trimmed input to detect no change; when it is null,
     * equals() returns false, so any input counts as changed.
     */
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_modify_introduce);

        initData();
        initView();
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionInfoEditPresenter.class;
    }

    @Override
    public void success() {
        // Re-reads the editor instead of storing the submitted text, so it returns whatever the
        // field holds when the callback runs.
        String introduce = editTxt.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("extra_string", introduce);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            String introduce = editTxt.getText().toString().trim();

            // 服务简介为空
            if ((TextUtils.isEmpty(introduce) || introduce.trim().isEmpty()) && type == 2) {
                String infoTip = "";
                switch (type) {
                    case 1: // 联盟简介
                        infoTip = getString(R.string.input_union_introduce_tip_str);
                        break;
                    case 2: // 会员服务说明
                        infoTip = String.format(getString(R.string.input_membership_tip_str), getString(R.string.membership_service_tip_str));
                        break;
                }
                showToastMsg(infoTip);
                return;
            }

            // 没有改变，提示
            if (introduce.equals(description)) {
                showToastMsg(getString(R.string.input_no_change_str));
            } else {
                switch (type) {
                    case 1: // 联盟简介
                        // Type 1 edits the "introduction" field, sending id as the first argument.
                        mPresenter.editUnionInfo(id, "introduction", introduce, getString(R.string.union_introduce_str));
                        break;
                    case 2: // 会员服务说明
                        // Type 2 edits the "serviceDes" field of the membership-fee record
                        // recordId and passes the current title text as the label.
                        mPresenter.editMembershipFee(id, recordId, "serviceDes", introduce, title.getText().toString());
                        break;
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        UnionPaths.ActivityUnionEditIntroduce editIntroduceProxy = UnionPaths.ActivityUnionEditIntroduce.with(bundle);
        id = editIntroduceProxy.getId();
        description = editIntroduceProxy.getDescription();
        type = editIntroduceProxy.getType();
        recordId = editIntroduceProxy.getRecordId();
    }

    /**
     * 初始化view
     */
    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = findViewById(R.id.more_img);
        editTxt = findViewById(R.id.edit_txt);

        leftTitle.setText(getString(R.string.save_str));
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setTextColor(getResources().getColor(R.color.color_31BB95));

        // The text is preloaded and the cursor moved to its end only when a description exists, so
        // setSelection always gets a length within the text.
        if (!TextUtils.isEmpty(description)) {
            editTxt.setText(description);
            editTxt.setSelection(description.length());
        }

        String titleStr = "";
        String hintStr = "";
        switch (type) {
            case 1: // 联盟简介
                titleStr = getString(R.string.union_introduce_str);
                hintStr = getString(R.string.input_union_introduce_tip_str);
                break;
            case 2: // 会员服务说明
                titleStr = getString(R.string.membership_service_tip_str);
                hintStr = String.format(getString(R.string.input_membership_tip_str), getString(R.string.membership_service_tip_str));
                break;
        }

        title.setText(titleStr);
        editTxt.setHint(hintStr);
    }
}
