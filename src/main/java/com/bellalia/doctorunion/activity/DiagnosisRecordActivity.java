/*
 * Shows the first step of a diagnosis record form and submits it. onCreate binds the title bar,
 * then initData reads the id, item type and patient id from the router extras and asks the
 * presenter for the record. When the presenter answers through responseData, the info is stored
 * and handed to a DiagnosisRecordFirstFragment as a serialized argument, and that fragment is
 * placed in containerView. commitData posts a JSON object to the medical-record endpoint behind a
 * progress dialog. On success it shows a toast, sets RESULT_OK and finishes.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DiagnosisRecordContract;
import com.bellalia.doctorunion.model.bean.DiagnosisRecordInfo;
import com.bellalia.doctorunion.presenter.DiagnosisRecordPresenter;
import com.bellalia.doctorunion.views.fragments.DiagnosisRecordFirstFragment;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * 诊疗记录
 */
@Route(path = "/activitydiagnosisrecord_1779071117/activity/DiagnosisRecordActivity")
public class DiagnosisRecordActivity extends MVPBaseActivity<DiagnosisRecordContract.IPresenter>
        implements DiagnosisRecordContract.IView, View.OnClickListener {

    /**
     * This is the tag under which initFragments adds the first-step fragment, so the fragment
     * manager can look it up by this name.
     */
    public static final String FIRST_FRAGMENT = "firstStep";

    public static final String SECOND_FRAGMENT = "secondStep";

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected FrameLayout containerView;

    /**
     * These are filled from the intent extras in initData before the first request, and the id is
     * reused in the submit URL.
     */
    public String recordId;
    public int itemType;
    public String patientId;

    private DiagnosisRecordInfo info;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DiagnosisRecordPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_diagnosis_record);

        StatusBarUtil.setStatusBarModeLight(this);

        initView();
        initData();
    }

    @Override
    public void responseData(DiagnosisRecordInfo info) {
        // The info is stored so initFragments can pass it on in the fragment's arguments.
        this.info = info;
        // Every response runs a new replace, so a repeated response swaps in a fresh fragment
        // rather than updating the old one.
        initFragments();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initData() {
        // The extras are read through the router's generated wrapper, which gives the three values
        // read below.
        UnionPaths.ActivityDiagnosisRecord unionActivity = UnionPaths
                .ActivityDiagnosisRecord.with(getIntent().getExtras());
        recordId = unionActivity.getId();
        itemType = unionActivity.getItemType();
        patientId = unionActivity.getPatientId();

        // 诊疗第一步数据获取
        mPresenter.getDiagnosisRecordInfo(recordId, patientId, itemType);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        containerView = (FrameLayout) findViewById(R.id.containerView);

        title.setText(getString(R.string.union_diagnosis_record_tip_str));
    }

    /*
     * 加载fragment
     * */
    private void initFragments() {
        String fragTag = FIRST_FRAGMENT;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        DiagnosisRecordFirstFragment fragment = new DiagnosisRecordFirstFragment();

        // 传参数
        Bundle extras = new Bundle();
        extras.putSerializable("extra_info", info);
        fragment.setArguments(extras);
        // The replace removes whatever fragment containerView currently holds before adding this
        // one.
        transaction.replace(R.id.containerView, fragment, fragTag);

        // commit runs later on the main thread; state loss is allowed because a recreated
        // activity requests the record again in onCreate.
        transaction.commitAllowingStateLoss();
    }

    /*
     * 提交--病程记录
     * */
    public void commitData(JSONObject object) {
        // The dialog stays up until onFinish below dismisses it.
        showDilog();
        String resultUrl = "medicalrecord/patient-inspection-items/dps";
        // The id becomes an optional query parameter. For example, recordId "12" gives
        // "medicalrecord/patient-inspection-items/dps?id=12". A null or empty id gives the bare
        // path, since TextUtils.isEmpty treats null as empty.
        String url = resultUrl + (TextUtils.isEmpty(recordId) ? "" : "?id=" + recordId);

        DcNet.with(this).doAsynRequest(RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(object)
                .setUrl(url), new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> responseBean) {
                // Only resultCode 1 counts as success. Any other code is forwarded to onFailure
                // with the server's message, so both paths show their toast in one place.
                if (responseBean.resultCode == 1) {
                    ToastUtil.showToast(DiagnosisRecordActivity.this,
                            String.format(getString(R.string.union_success_tip_str),
                                    getString(R.string.union_commit_tip_str)));
                    // The result is set before finish, so the calling screen receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else onFailure(responseBean.resultCode, responseBean.resultMsg, url, responseBean);
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<Boolean> responseBean) {
                // When the server message is empty, the toast falls back to the "failed" template
                // filled with the commit label. Otherwise it shows the message as given.
                ToastUtil.showToast(DiagnosisRecordActivity.this, TextUtils.isEmpty(s) ?
                        String.format(getString(R.string.union_failed_tip_str),
                                getString(R.string.union_commit_tip_str)) : s);
            }

            @Override
            public void onFinish() {
                // This closes the dialog opened at the start of commitData.
                super.onFinish();
                dismissDialog();
            }
        });
    }
}
