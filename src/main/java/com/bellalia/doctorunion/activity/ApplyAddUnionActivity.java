/*
 * Lets the user send a request to join a union. initData reads the union id, a type and, for type
 * 2, a join id from the intent extras, and builds a default message from the stored user name;
 * initView prefills the input box with that message. Tapping the left title, labelled with
 * send_str, passes the message to the presenter. On success, applyAddUnionSuccess posts an event,
 * hands off to UnionApplyHelper and leaves the screen.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.bean.ApplyAddSuccessEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ApplyAddUnionContract;
import com.bellalia.doctorunion.presenter.ApplyAddUnionPresenter;
import com.bellalia.doctorunion.presenter.UnionApplyHelper;
import com.bellalia.router.union.proxy.UnionPaths;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请加入医联体
 */
@Route(path = "/activityapplyaddunion_1311243955/activity/applyAddUnionActivity")
public class ApplyAddUnionActivity extends MVPBaseActivity<ApplyAddUnionContract.IPresenter> implements ApplyAddUnionContract.IView, View.OnClickListener {
    //医联体ID
    private String unionId;
    //输入框默认提示语
    private String hint = "";
    /**
     * Only when this equals 2 does initData read joinId; the value is passed to the presenter
     * unchanged.
     */
    private int type;
    /**
     * Stays empty unless type is 2, so any other type sends an empty join id to the presenter.
     */
    private String joinId = "";

    /**
     * 初始化presenter方法
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ApplyAddUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_apply_add);
        // initData must run before initView, because initView writes hint into the input box and
        // hint is empty until initData formats it.
        initData();
        initView();
    }

    @Override
    public void applyAddUnionSuccess() {
        // Posted with the union id so any EventBus subscriber to ApplyAddSuccessEvent learns which
        // union was applied to.
        EventBus.getDefault().post(new ApplyAddSuccessEvent(unionId));
        UnionApplyHelper.checkNeedJump(ApplyAddUnionActivity.this, "from_apply");
        onBackPressed();
    }

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected EditText applyStrEdit;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            String content = applyStrEdit.getText().toString().trim();
            // A blank or whitespace-only message falls back to the default hint; for example,
            // input "   " trims to "" and the formatted message is sent instead.
            if (TextUtils.isEmpty(content)) {
                content = hint;
            }
            mPresenter.applyAddUnion(type, unionId, joinId, content);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before finishing, both for the back button and for the exit
        // after a successful request.
        closeInput();
        super.onBackPressed();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        UnionPaths.ActivityApplyAddUnion paths = UnionPaths.ActivityApplyAddUnion.with(getIntent().getExtras());
        unionId = paths.getUnionId();
        String userName = DcUserDB.getUserName();
        // i_am_str is a format string filled with the stored user name; the result serves as both
        // the prefilled text and the fallback message.
        hint = String.format(getString(R.string.i_am_str), userName);
        type = paths.getType();
        if (2 == type) {
            joinId = paths.getJoinId();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = findViewById(R.id.more_img);
        applyStrEdit = findViewById(R.id.apply_str_edit);

        title.setText(getString(R.string.auth_checked_str));
        leftTitle.setText(getString(R.string.send_str));
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setTextColor(getResources().getColor(R.color.color_31BB95));

        applyStrEdit.setText(hint);
        if (!TextUtils.isEmpty(hint)) {
            applyStrEdit.setSelection(hint.length());
        }
    }

}
