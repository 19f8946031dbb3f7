/*
 * Provides a single-text editing screen whose purpose is picked by the routed type extra: edit a
 * notice (1), add a notice (2), edit join notes (3), edit the union introduction (4) or return a
 * patient-side introduction (5). onCreate runs initData, then initView, then initClick; initView
 * relies on the type read by initData to choose the title, tip and character limit, and it seeds
 * originalContent from the loaded content. Saving trims the text and checks it against the limit
 * and originalContent. It then sends one of three direct requests, hands the save to the
 * presenter, or for type 5 returns the text at once. Every path that closes the screen after a
 * save sets RESULT_OK with the text under "extra_string"; the direct requests also add
 * "extra_type".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * @Description 联盟信息编辑页面
 */
@Route(path = "/activityunioneditfornum91367847/activity/UnionEditForNumActivity")
public class UnionEditForNumActivity extends MVPBaseActivity<UnionInfoEditContract.IPresenter> implements UnionInfoEditContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected EditText editTxt;
    protected TextView numTxt;
    protected ImageView moreImg;
    protected View vPopAnchor;

    protected LinearLayout titleBarLayout;
    protected TextView normTxt, tipTxt;

    /**
     * Set only in the request success handlers before returnActivity: 1 after adding a notice, 2
     * after editing a notice or join notes; it is sent back as "extra_type".
     */
    private int operationType;
    private String content;
    /**
     * Text as first shown, after a null value has been turned into an empty string; a save is
     * refused as unchanged when the trimmed input equals it, and it is never updated after
     * initView.
     */
    private String originalContent;
    private String id;
    private String unionId;
    /**
     * Maximum character count, set in initView: 200 by default, 2000 for type 4, 50 for type 5;
     * both the input length filter and the save check use it.
     */
    private int numberLimit;

    /**
     * 操作符，1：编辑公告、2：添加公告、3：加入须知、4：联盟简介、5：患者端简介
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_edit_num_tip_layout);

        StatusBarUtil.setStatusBarModeLight(this);

        initData();
        // 初始化View
        initView();
        // 初始化点击事件
        initClick();
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionInfoEditPresenter.class;
    }

    /**
     * Contract callback for a presenter save; content already holds the submitted text because
     * onClick assigns it before calling editUnionInfo.
     */
    @Override
    public void success() {
        Intent intent = new Intent();
        intent.putExtra("extra_string", content);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            // Trimmed before every check, so text made only of spaces counts as empty, and
            // surrounding spaces are neither counted nor sent.
            String tempContent = editTxt.getText().toString().trim();
            if (TextUtils.isEmpty(tempContent)) {
                // For type 5 an empty entry shows the minimum-length message and nothing else
                // runs; other types show the generic prompt and stop.
                if (5 == type) {
                    showToastMsg(getString(R.string.union_patient_group_des_need_num_str));
                } else {
                    DcToastUtil.showToast(this, getString(R.string.union_please_input_content));
                    return;
                }
            } else {
                // The input filter already caps the raw text at numberLimit, so trimmed text
                // normally fits; this check still refuses anything longer.
                if (tempContent.length() > numberLimit) {
                    DcToastUtil.showToast(this, String.format(getString(R.string.number_limit_str), numberLimit));
                } else {
                    // 没有改变，提示
                    if (tempContent.equals(originalContent)) {
                        showToastMsg(getString(R.string.input_no_change_str));
                    } else {
                        // content is overwritten before any request, so the result intents carry
                        // the submitted text. A later save still compares against originalContent.
                        content = tempContent;
                        switch (type) {
                            case 1: // 编辑公告
                                requestEditNotice();
                                break;
                            case 2: // 添加公告
                                requestAddNotice();
                                break;
                            case 3: // 加入须知
                                requestEditNeedKnow();
                                break;
                            case 4: // 简介
                                // Type 4 hands the save to the presenter instead of sending a
                                // direct request, so operationType is not set on this path.
                                mPresenter.editUnionInfo(unionId, "introduction", content, getString(R.string.union_introduce_str));
                                break;
                            case 5: // 患者端简介
                                // Type 5 needs at least 5 trimmed characters: "abcd" (4) is
                                // refused while "abcde" is returned. No request is sent for this
                                // type; the caller receives the text directly.
                                if (content.length() < 5) {
                                    showToastMsg(getString(R.string.union_patient_group_des_need_num_str));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("extra_string", content);
                                    setResult(RESULT_OK, intent);
                                    onBackPressed();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads id (the notice id used by requestEditNotice), unionId, the starting content and
        // type through the router's generated proxy; content may be null here and is normalised in
        // initView.
        Bundle bundle = getIntent().getExtras();
        UnionPaths.ActivityUnionEditForNum editForNumProxy = UnionPaths.ActivityUnionEditForNum.with(bundle);
        id = editForNumProxy.getId();
        unionId = editForNumProxy.getUnionId();
        content = editForNumProxy.getContent();
        type = editForNumProxy.getType();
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
        numTxt = findViewById(R.id.num_txt);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);

        // 下面规范
        normTxt = findViewById(R.id.norm_txt);
        tipTxt = findViewById(R.id.tip_txt);

        backBtn.setText(getString(R.string.back));
        leftTitle.setText(R.string.save);
        leftTitle.setVisibility(View.VISIBLE);

        // Default limit for types 1 to 3; the switch raises it for type 4 and lowers it for type 5
        // before the filter and the norm text use it.
        numberLimit = 200;
        String titleStr = "";
        String tipStr = "";

        switch (type) {
            case 1:
                tipStr = getString(R.string.union_editor_notice_tip_str);
                titleStr = getString(R.string.union_edit_notice_tip_str);
                break;
            case 2:
                tipStr = getString(R.string.union_editor_notice_tip_str);
                titleStr = getString(R.string.union_edit_notice_tip_str);
                break;
            case 3:
                tipStr = getString(R.string.union_editor_need_know_tip_str);
                titleStr = getString(R.string.union_need_know_tip_str);
                break;
            case 4:
                tipStr = getString(R.string.union_edit_introduce_tip_str);
                titleStr = getString(R.string.union_introduce_tip_str);
                numberLimit = 2000;
                break;
            case 5:
                // Type 5 hides the tip line and shows an input hint instead of tip text.
                tipTxt.setVisibility(View.GONE);
                titleStr = getString(R.string.union_input_patient_group_str);
                editTxt.setHint(getString(R.string.union_patient_group_des_tip_str));
                numberLimit = 50;
                break;
        }

        tipTxt.setText(tipStr);
        // LengthFilter blocks typing or pasting past numberLimit characters, so the counter cannot
        // show more than the limit.
        InputFilter[] digitsFilter = new InputFilter[]{new InputFilter.LengthFilter(numberLimit)};
        editTxt.setFilters(digitsFilter);
        normTxt.setText(String.format(getString(R.string.union_norm_num_style), numberLimit));

        title.setText(titleStr);

        // Normalises null so that originalContent and setNumTxt get a real string; setNumTxt calls
        // trim() and would throw on null.
        content = TextUtils.isEmpty(content) ? "" : content;
        originalContent = content;
        editTxt.setText(content);
        // The counter is set here because the TextWatcher is added later in initClick and does not
        // see this setText.
        setNumTxt(content);
        if (!TextUtils.isEmpty(content)) {
            // Puts the cursor at the end of the preloaded text.
            editTxt.setSelection(content.length());
        }
    }

    /**
     * 初始化点击
     */
    private void initClick() {
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes the counter on every edit from the whole current text rather than from
                // the changed range.
                setNumTxt(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the trimmed length, so "  ab " shows 2; the colour is red only for type 5 with fewer
     * than 5 trimmed characters, including 0, and gray in every other case, even at 0 for other
     * types.
     */
    private void setNumTxt(String s) {
        int realNum = s.trim().length();
        numTxt.setText(String.valueOf(realNum));
        // 患者端简介少于5个字时标红
        int color = (realNum >= 0 && !(5 == type && ((realNum < 5) || (realNum == 0)))) ? getResources().getColor(R.color.gray_999999) : getResources().getColor(R.color.red);
        numTxt.setTextColor(color);
    }

    /**
     * 添加公告
     */
    private void requestAddNotice() {
        // The dialog opens before the request and is dismissed in onFinish.
        ProgressDialogUtil.show(mDialog);
        // Adds a new notice to unionId; the server must reply with resultCode 1 for it to count as
        // a success.
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl("doctor-union/union/inform/addInform")
                        .putParam("userID", DcUserDB.getUserId())
                        .putParam("unionId", unionId)
                        .putParam("content", content),
                new SimpleResponseCallback<Boolean>() {
                    @Override
                    public void onSuccessful(String url, ResponseBean<Boolean> responseBean) {
                        if (responseBean.resultCode == 1) {
                            ToastUtil.showToast(UnionEditForNumActivity.this, String.format(getString(R.string.union_success_tip_str), getString(R.string.save)));
                            // 1 tells the caller that a notice was added.
                            operationType = 1;
                            returnActivity();
                        } else {
                            // A result code other than 1 is routed into onFailure, so business
                            // errors show the same failure toast.
                            onFailure(responseBean.resultCode, responseBean.resultMsg, url, responseBean);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String resultJson, ResponseBean<Boolean> response) {
                        ToastUtil.showToast(UnionEditForNumActivity.this, String.format(getString(R.string.union_failed_tip_str), getString(R.string.union_public_tip_str)));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });
    }

    /**
     * 修改公告
     */
    private void requestEditNotice() {
        ProgressDialogUtil.show(mDialog);
        // Updates the notice identified by id; unlike adding, it does not send unionId.
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl("doctor-union/union/inform/updateInform")
                        .putParam("userID", DcUserDB.getUserId())
                        .putParam("informId", id)
                        .putParam("content", content),
                new SimpleResponseCallback<Boolean>() {
                    @Override
                    public void onSuccessful(String url, ResponseBean<Boolean> responseBean) {
                        if (responseBean.resultCode == 1) {
                            ToastUtil.showToast(UnionEditForNumActivity.this, String.format(getString(R.string.union_success_tip_str), getString(R.string.save)));
                            // 2 marks an edit; the join-notes request also uses 2, so the caller
                            // cannot tell those two apart by "extra_type" alone.
                            operationType = 2;
                            returnActivity();
                        } else {
                            onFailure(responseBean.resultCode, responseBean.resultMsg, url, responseBean);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String resultJson, ResponseBean<Boolean> response) {
                        ToastUtil.showToast(UnionEditForNumActivity.this, String.format(getString(R.string.union_failed_tip_str), getString(R.string.save)));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });
    }

    /**
     * 编辑加入须知
     */
    private void requestEditNeedKnow() {
        ProgressDialogUtil.show(mDialog);
        // Saves join notes for unionId under the parameter name "notice"; no user id is sent.
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl("doctor-union/unions/editNotice")
                        .putParam("unionId", unionId)
                        .putParam("notice", content),
                new SimpleResponseCallback<Boolean>() {
                    @Override
                    public void onSuccessful(String url, ResponseBean<Boolean> responseBean) {
                        if (responseBean.resultCode == 1) {
                            ToastUtil.showToast(UnionEditForNumActivity.this, String.format(getString(R.string.union_success_tip_str), getString(R.string.save)));
                            operationType = 2;
                            returnActivity();
                        } else {
                            onFailure(responseBean.resultCode, responseBean.resultMsg, url, responseBean);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String resultJson, ResponseBean<Boolean> response) {
                        ToastUtil.showToast(UnionEditForNumActivity.this, String.format(getString(R.string.union_failed_tip_str), getString(R.string.save)));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });
    }

    /**
     * 返回页面逻辑
     */
    private void returnActivity() {
        // Shared success exit for the three direct requests; it uses finish() instead of
        // onBackPressed(), and content still holds the submitted text.
        Intent intent = new Intent();
        intent.putExtra("extra_type", operationType);
        intent.putExtra("extra_string", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
