/*
 * Shows one doctor's application tied to a union and lets the user agree to it or refuse it. On
 * creation the join id is read from the router extras and the presenter is asked for the
 * application. The presenter answers through getData, which stores the CheckAddInfo and fills the
 * views. Agreeing calls the presenter directly, while refusing goes through a dialog that either
 * refuses at once or opens a reason screen for a result. The stored info and its status are shared
 * state: success, onActivityResult and onBackPressed read or change the status, and setStatus
 * redraws the buttons or the status text from it.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckAddDetailContract;
import com.bellalia.doctorunion.model.bean.CheckAddInfo;
import com.bellalia.doctorunion.presenter.CheckAddDetailPresenter;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

@Route(path = "/activitycheckadddetail_828470983/activity/checkAddDetailActivity")
public class CheckAddDetailActivity extends MVPBaseActivity<CheckAddDetailContract.IPresenter> implements CheckAddDetailContract.IView, View.OnClickListener {
    /**
     * Request code for the refuse-reason screen; onActivityResult treats an OK result under this
     * code as a refusal.
     */
    public static final int REQUEST_CODE_FOR_NEXT = 101;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected ImageView headImg;
    protected TextView nameTxt;
    protected LinearLayout departmentInfoLayout;
    protected ImageView rightImg;
    protected LinearLayout doctorInfoLayout;
    protected TextView applyTxt;
    protected Button agreeBtn;
    protected Button refuseBtn;
    protected TextView contentTxt;
    protected TextView timeTxt;
    /**
     * Join id taken from the launching extras; it is sent again with every agree or refuse
     * request.
     */
    private String joinId;
    private CheckAddInfo info;
    protected LinearLayout clickLayout;
    protected TextView statusTxt;
    private UnionBaseDialog dialog;
    protected TextView tvSubTitle;
    /**
     * Choice of the last request sent, kept so that success can set the matching status.
     */
    private boolean agree;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CheckAddDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_check_apply_detail);
        initData();
        initView();
    }

    /**
     * An OK result from the reason screen marks the application refused (status 3) on the local
     * info only, with no presenter call here. Other results, or a missing info, leave the screen
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FOR_NEXT:
                if (info == null) {
                    return;
                }

                info.setAppplyStatus(3);
                setStatus();
                break;
        }
    }

    /**
     * Presenter callback with the loaded application. A null info is stored as is, and setData
     * then returns without touching the views.
     */
    @Override
    public void getData(CheckAddInfo info) {
        this.info = info;
        setData();
    }

    /**
     * Presenter callback after operationApply succeeds. It relies on info being set, which
     * requestOperation checks before sending; agree picks status 2, otherwise status 3.
     */
    @Override
    public void success() {
        info.setAppplyStatus(agree ? 2 : 3);
        setStatus();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.doctor_info_layout && info != null && info.getDoctor() != null) {
            // This needs info and its doctor to be loaded; taps before getData has delivered
            // them are ignored.
            MedicalPaths.ActivityNewDoctorInfoActivity.create()
                    .setFriendId(info.getDoctor().getUserId())
                    .start(this);
        } else if (view.getId() == R.id.apply_txt && info != null) {
            UnionPaths.ActivityDoctorUnionHome.create()
                    .setUnionId(info.getUnionId())
                    .start(this);
        } else if (view.getId() == R.id.refuse_btn) {
            refuseDialog();
        } else if (view.getId() == R.id.agree_btn) {
            requestOperation(true);
        }
    }

    /**
     * The caller gets RESULT_OK only when the application has reached status 2 or 3; otherwise the
     * default result is left as it is.
     */
    @Override
    public void onBackPressed() {
        if (info != null && (info.getAppplyStatus() == 2 || info.getAppplyStatus() == 3)) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    /**
     * Starts the load as soon as the activity is created; the answer arrives later through
     * getData.
     */
    private void initData() {
        joinId = UnionPaths.ActivityCheckAddDetail.with(getIntent().getExtras()).getJoinId();
        mPresenter.getCheckAddInfo(joinId);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        headImg = findViewById(R.id.head_img);
        nameTxt = findViewById(R.id.name_txt);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        departmentInfoLayout = findViewById(R.id.department_info_layout);
        rightImg = findViewById(R.id.right_img);
        doctorInfoLayout = findViewById(R.id.doctor_info_layout);
        doctorInfoLayout.setOnClickListener(this);
        applyTxt = findViewById(R.id.apply_txt);
        applyTxt.setOnClickListener(this);
        timeTxt = findViewById(R.id.time_txt);
        contentTxt = findViewById(R.id.content_txt);
        refuseBtn = findViewById(R.id.refuse_btn);
        refuseBtn.setOnClickListener(this);
        agreeBtn = findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
        clickLayout = findViewById(R.id.click_layout);
        statusTxt = findViewById(R.id.status_txt);
        title.setText(R.string.new_friends_str);
    }

    /**
     * Fills the views from info. The avatar, name and subtitle are skipped when there is no
     * doctor, so they keep their layout defaults.
     */
    private void setData() {
        if (info == null) {
            return;
        }

        if (info.getDoctor() != null) {
            GlideUtils.loadCircleHead(this, info.getDoctor().getHeadPicFileName(), headImg, R.drawable.ic_default_head);;
            nameTxt.setText(TextUtils.isEmpty(info.getDoctor().getName()) ? "" : info.getDoctor().getName());
            // The doctor's hospital, departments and title are joined using the format string from
            // union_doctor_middle_style.
            tvSubTitle.setText(CommonUtils.jointSomeString(getResources().getString(R.string.union_doctor_middle_style), info.getDoctor().getHospital(), info.getDoctor().getDepartments(), info.getDoctor().getTitle()));
        }

        // The union name defaults to "" so that neither the formatted message nor the highlighted
        // span receives null.
        String unitName = TextUtils.isEmpty(info.getUnionName()) ? "" : info.getUnionName();
        applyTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.color_31BB95),
                String.format(getString(R.string.apply_msg_str), unitName), new String[]{unitName}));
        timeTxt.setText(TimeUtils.md_long_2_str(info.getApplyDate()));
        // An empty message leaves whatever text the layout gives contentTxt.
        if (!TextUtils.isEmpty(info.getMessage())) {
            contentTxt.setText(info.getMessage());
        }

        setStatus();
    }

    /**
     * Status 1 shows the agree/refuse row; 2 and 3 hide it and show the agreed or refused text.
     * Any other value leaves visibility as it was. Every caller here checks that info is loaded
     * first.
     */
    private void setStatus() {
        switch (info.getAppplyStatus()) {
            case 1:
                clickLayout.setVisibility(View.VISIBLE);
                statusTxt.setVisibility(View.GONE);
                break;
            case 2:
                clickLayout.setVisibility(View.GONE);
                statusTxt.setVisibility(View.VISIBLE);
                statusTxt.setText(getString(R.string.agreed_apply_str));
                break;
            case 3:
                clickLayout.setVisibility(View.GONE);
                statusTxt.setVisibility(View.VISIBLE);
                statusTxt.setText(getString(R.string.refused_apply_str));
                break;
        }
    }

    /**
     * The dialog is built once and reused on later taps, so its listeners are attached only once.
     */
    private void refuseDialog() {
        if (dialog == null) {
            dialog = new UnionBaseDialog(this, getString(R.string.refuse_directly_str), getString(R.string.add_reason_refuse_str));
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first choice refuses without a reason, through the same request path as
                    // agreeing.
                    requestOperation(false);
                    dialog.dismiss();
                }
            });
            dialog.setSencodListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second choice hands the whole info to the reason screen; its OK result
                    // comes back in onActivityResult under REQUEST_CODE_FOR_NEXT.
                    UnionPaths.ActivityRefuseApplyReason.create()
                            .setData(info)
                            .startForResult(CheckAddDetailActivity.this, REQUEST_CODE_FOR_NEXT);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Returns silently until info and its doctor are loaded, because the doctor's user id is part
     * of the request. The flag is saved before sending so that success reads the choice that was
     * made.
     */
    private void requestOperation(boolean agree) {
        if (info == null || info.getDoctor() == null) {
            return;
        }
        this.agree = agree;
        mPresenter.operationApply(joinId, info.getUnionId(), info.getDoctor().getUserId(), agree, "");
    }
}
