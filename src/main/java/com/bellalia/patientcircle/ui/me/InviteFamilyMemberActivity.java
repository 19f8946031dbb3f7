/*
 * Lists the user's family members and lets one be invited into the order session this screen was
 * opened for. On create it shows the progress dialog and loads the whole member list, dropping
 * entries whose relatedType is "0". A tap branches on bindStatus. "3" sends the invite using
 * orderId and gid from the launching intent, then returns RESULT_OK and closes. "1" only shows a
 * toast. Any other status opens a dialog that leads to UpdatePatientActivity. An OK result from
 * that screen or from AddPatientActivity reloads the list.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.http.StringResponse;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.response.MyFamilyMemberItem;
import com.bellalia.patient.login.response.MyFamilyMemberResponse;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.PatientAdapter;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 家庭成员页面
 */

public class InviteFamilyMemberActivity extends BaseActivity implements View.OnClickListener,
        RefreshRecyclerView.RefreshRequestInter {

    private final static String TAG = InviteFamilyMemberActivity.class.getSimpleName();

    /**
     * Both codes are accepted in onActivityResult and both trigger the same reload.
     */
    private static final int REQUEST_CODE_FAMILY_NUMBER = 98;
    private static final int REQUEST_CODE_ADD = 99;

    private TextView mTitleView;
    private TextView mAddPatientTv;
    private RefreshRecyclerView mRefreshLayout;
    private PatientAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so it must be changed in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    protected List<MyFamilyMemberItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_list);
        initView();
        init();
        setListener();
        // The dialog shown here is dismissed in getPatient's callback.
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.CommonTop_Title);
        mAddPatientTv = (TextView) findViewById(R.id.add_patient_tv);
        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        // Pull-to-refresh and load-more are both off because the list is loaded as a whole.
        mRefreshLayout.getSwipeRefreshLayout().setRefreshEnabled(false);
        mRefreshLayout.getSwipeRefreshLayout().setLoadMoreEnabled(false);
        mAdapter = new PatientAdapter(this, mItems);
        mRefreshLayout.getRecyclerView().setAdapter(mAdapter);
        findViewById(R.id.CommonTop_Left_Btn).setOnClickListener(this);
        findViewById(R.id.doing_tip_img).setOnClickListener(this);
        mAddPatientTv.setOnClickListener(this);
    }

    private void init() {
        mTitleView.setText("家庭成员");
        mAddPatientTv.setText("新建成员");
    }

    private void setListener() {

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View view, int pos) {
                // pos indexes mItems directly, which holds because the adapter was built on
                // mItems.
                MyFamilyMemberItem data = mItems.get(pos);
                // 已绑定直接邀请
                if ("3".equals(data.bindStatus)) {
                    requestInviteBindUser(data);
                } else if ("1".equals(data.bindStatus)) {
                    ToastUtil.showToast(getApplication(), "你已发送邀请，可联系对方登录APP与您进行绑定。");
                } else {
                    // A member with a phone number gets the plain bind prompt, and one without
                    // gets a prompt to complete their data first. Both positive buttons open the
                    // same update screen.
                    if (!TextUtils.isEmpty(data.telephone)) {
                        showBindFamilyDialog(data);
                    } else {
                        showImproveDataDialog(data);
                    }
                }
            }
        });
    }

    /**
     * 提示去绑定亲情账号
     */
    private void showBindFamilyDialog(final MyFamilyMemberItem data) {
        // Both callbacks dismiss the dialog; only the positive button goes on to
        // jumpUpdatePatient.
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                jumpUpdatePatient(data);

            }
        }).setMessage("该家庭成员暂未绑定亲情账号，无法邀请。是否申请开通亲情账号？").setPositive("确认").setNegative("取消").setCancleColor(ContextCompat.getColor(InviteFamilyMemberActivity.this, R.color.custom_dialog_cancel_color));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 提示完善资料和去绑定亲情账号
     */
    private void showImproveDataDialog(final MyFamilyMemberItem data) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                jumpUpdatePatient(data);
            }
        }).setMessage("该家庭成员暂未绑定亲情账号，无法邀请。是否补全资料信息并申请开通亲情账号？").setPositive("补全资料").setNegative("取消").setCancleColor(ContextCompat.getColor(InviteFamilyMemberActivity.this, R.color.custom_dialog_cancel_color));

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Passing the item as an extra requires MyFamilyMemberItem to be Serializable or Parcelable.
     */
    private void jumpUpdatePatient(MyFamilyMemberItem item) {
        Intent intent = new Intent(this, UpdatePatientActivity.class);
        intent.putExtra("data", item);
        // Using REQUEST_CODE_ADD means a successful update reloads the list in the same way as
        // adding a member.
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    @Override
    public void onClick(View view) {
        // Ids with no case here, such as doing_tip_img, fall through and do nothing.
        switch (view.getId()) {
            case R.id.CommonTop_Left_Btn:
                finish();
                break;
            // Three ids share the add action; only add_patient_tv is registered in initView.
            case R.id.CommonTop_Right_Btn:
            case R.id.add:
            case R.id.add_patient_tv: {
                Intent intent = new Intent(this, AddPatientActivity.class);
                intent.putExtra("key_from", "AddPatientActivity");
                startActivityForResult(intent, REQUEST_CODE_ADD);
                break;
            }
        }
    }

    @Override
    public void requestNet(int pageIndex) {
        getPatient();
    }

    public void getPatient() {
        QuiclyHttpUtils.createMap().get().request(PatientLoginUrlConstants.getMyFamilyMember(),
                MyFamilyMemberResponse.class, new QuiclyHttpUtils.Callback<MyFamilyMemberResponse>() {
                    @Override
                    public void call(boolean success, MyFamilyMemberResponse response, String errorMsg) {
                        // Dismissing comes first so the dialog closes even when the response is
                        // null or failed.
                        ProgressDialogUtil.dismiss(mDialog);
                        // A null response returns without a message and leaves the current list as
                        // it is.
                        if (response == null) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            ToastUtil.showToast(InviteFamilyMemberActivity.this.getApplication(),
                                    response.getResultMsg());
                            return;
                        }
                        // The list is cleared only after a successful response, so a failed reload
                        // keeps the old entries. A success with data null leaves the list empty.
                        mItems.clear();
                        if (response.data != null) {
                            for (int i = 0, size = response.data.size(); i < size; i++) {
                                MyFamilyMemberItem item = response.data.get(i);
                                // For example, a response with relatedType values "0", "1" and "2"
                                // leaves two rows in the list.
                                if (!"0".equals(item.relatedType)) {
                                    mItems.add(item);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void requestInviteBindUser(MyFamilyMemberItem data) {
        // getStringExtra returns null for orderId or gid when the launching intent did not supply
        // them.
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        String gid = intent.getStringExtra("gid");
        RequestParams.Builder paramsBuilder = RequestParams.builder();
        paramsBuilder.putParam("orderId", orderId);
        paramsBuilder.putParam("gid", gid);
        paramsBuilder.putParam("patientId", data.id);
        RequestBean.Builder beanBuilder = RequestBean.builder().setMethod("GET").setParams(paramsBuilder)
                .setUrl("/order/session/addFamilyMember");
        DcNet.with(this).doAsynRequest(beanBuilder, new NormalResponseCallback<StringResponse>() {

            @Override
            public void onFailure(int statusCode, String resultCode, String msg, ResponseBean<StringResponse> resp) {
                // The toast shows resultCode, not msg.
                ToastUtils.showToast(getApplication(), resultCode);
            }

            @Override
            public void onSuccessful(String s, StringResponse bean) {
                // RESULT_OK tells the calling screen that the invite went through before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the shared dialog is dismissed
                // in either case.
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either child screen are ignored, so the list is not reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_FAMILY_NUMBER || requestCode == REQUEST_CODE_ADD) {
            requestNet(mRefreshLayout.getPageFirstIndex());
        }
    }

}
