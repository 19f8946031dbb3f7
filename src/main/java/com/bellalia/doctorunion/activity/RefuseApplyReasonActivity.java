/*
 * Lets the user type a reason for refusing a join application and sends it through the presenter.
 * The CheckAddInfo for the application is read from the router extras in onCreate, before the
 * views are bound. A text watcher keeps a counter of remaining characters against a limit of 25.
 * The send button checks the text again, then calls operationApply with the join id, the union id,
 * the user id of the application's doctor, false and the reason. When the presenter calls
 * success(), the screen returns RESULT_OK and closes.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckAddDetailContract;
import com.bellalia.doctorunion.model.bean.CheckAddInfo;
import com.bellalia.doctorunion.presenter.CheckAddDetailPresenter;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * Registers this screen with ARouter under the given path so it can be opened by route.
 */
@Route(path = "/activityrefuseapplyreason_1232390353/activity/refuseApplyReasonActivity")
public class RefuseApplyReasonActivity extends MVPBaseActivity<CheckAddDetailContract.IPresenter> implements CheckAddDetailContract.IView,View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected EditText editTxt;
    protected TextView numTxt;
    /**
     * Maximum reason length, used for the counter's starting value, the live counter and the send
     * check.
     */
    private int numberLimit=25;
    private CheckAddInfo info;



    /**
     * Supplies CheckAddDetailPresenter as the presenter class behind mPresenter.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CheckAddDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_edit_num_layout);
        initData();
        initView();
        initClick();
    }

    /**
     * Part of the shared view contract; this screen takes no action on the detail data.
     */
    @Override
    public void getData(CheckAddInfo data) {

    }

    @Override
    public void success() {
        // The result carries no data, only RESULT_OK.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }else  if(v.getId() == R.id.left_title){
            String input = editTxt.getText().toString();
            // Empty text is rejected with a prompt before the length check runs.
            if(TextUtils.isEmpty(input)){
                DcToastUtil.showToast(this,getString(R.string.union_please_input_content));
                return;
            }
            // The watcher only recolors the counter and does not stop extra typing, so the limit
            // is enforced here: 30 characters are rejected, and 25 are accepted.
            if(input.length()>numberLimit){
                DcToastUtil.showToast(this,String.format(getString(R.string.number_limit_str), numberLimit));
                return;
            }
            mPresenter.operationApply(info.getJoinId(),info.getUnionId(), info.getDoctor().getUserId(),false,input);
        }

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        info = (CheckAddInfo) UnionPaths.ActivityRefuseApplyReason.with(extras).getData();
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
        // Shows the full limit before any typing.
        numTxt.setText(String.valueOf(numberLimit));
    }


    private void initClick() {
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int x, int i1, int i2) {
                // Remaining characters may go negative: 27 typed characters show -2 in red, and 25
                // show 0 in gray.
                int length = numberLimit - s.length();
                numTxt.setText(String.valueOf(length));
                if(length>=0){
                    numTxt.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                }else{
                    numTxt.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
