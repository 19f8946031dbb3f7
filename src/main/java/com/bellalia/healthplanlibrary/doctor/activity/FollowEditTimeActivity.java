/*
 * Shows one follow-up plan's details, lets the doctor pick a start time and edit the plan's name
 * or description, then sends the plan to the patients passed in. onCreate reads the packId and
 * patientIds extras, sets the start time to now and requests the plan detail. The reply reaches
 * mHandler under QUERYCARETEMPLATEDETAIL, which stores it in data and fills the title, name,
 * description and list. onClick opens TimeDialog, opens PlanEditInfoPriceActivity for name or
 * description edits (which come back through onActivityResult into data), or posts the send
 * request. The send reply under SENDPAYORDERBYNOTICE returns to the main screen.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;

/**
 * 设置随访计划开始时间并发送
 */
public class FollowEditTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the plan-detail query; mHandler matches it against msg.what to pick the
     * detail branch.
     */
    private final int QUERYCARETEMPLATEDETAIL = 2342;

    public static final int PACKCAREADD = 26;
    /**
     * Request code for the send call in onClick; its reply is handled in the matching mHandler
     * case.
     */
    public static final int SENDPAYORDERBYNOTICE = 213;

    private NoScrollerListView refreshlistview;
    private FollowDetailAdapter adapter;
    private TextView tv_time, tv_title, tv_desc, tv_name;
    private LinearLayout layout_time;
    private Button btn_submit;
    /**
     * Start time sent with the plan, kept as text from TimeUtils.s_long_2_str; it starts as the
     * current time and is replaced by each TimeDialog result.
     */
    private String startTime;

    private String packId;
    /**
     * Comma-separated patient ids from the launching Intent; the number of pieces labels the send
     * button, and the whole string goes unchanged into the send call.
     */
    private String patientIds;

    /**
     * Plan detail from the last successful query; it is null until then, so the name and
     * description clicks do nothing before the reply arrives.
     */
    private CareTemplateDetailData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_follow_edittime_layout);
        packId = getIntent().getStringExtra("packId");
        patientIds = getIntent().getStringExtra("patientIds");
        tv_title = getViewById(R.id.tv_title);
        tv_name = getViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_desc = getViewById(R.id.tv_desc);
        tv_desc.setOnClickListener(this);
        btn_submit = getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        startTime = TimeUtils.s_long_2_str(System.currentTimeMillis());
        tv_time = getViewById(R.id.tv_time);
        tv_time.setText(startTime);
        layout_time = getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);

        adapter = new FollowDetailAdapter(mThis, this);
        refreshlistview = getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(adapter);

        btn_submit.setText("发送");
        // The label counts the comma-split ids, so "12,34,56" gives 发送(3); a missing or empty
        // extra keeps the plain 发送.
        if (!TextUtils.isEmpty(patientIds)) {
            String[] items = patientIds.split(",");
            btn_submit.setText("发送(" + items.length + ")");
        }

        queryCareTemplateDetail();
    }

    /**
     * 查询计划详情
     */
    private void queryCareTemplateDetail() {
        // mDialog may be null, so progress is shown only when it exists; the handler dismisses it
        // when the reply comes.
        if (mDialog != null) {
            mDialog.show();
        }
        // The call is asynchronous: the result comes back on mHandler with msg.what
        // QUERYCARETEMPLATEDETAIL.
        HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler, QUERYCARETEMPLATEDETAIL, packId);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 查询计划详情
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 marks a delivered reply; any other value shows msg.obj as the
                    // toast text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            CareTemplateDetailResponse respone = (CareTemplateDetailResponse) msg.obj;
                            if (respone.isSuccess()) {
                                data = respone.getData();

                                tv_title.setText(data.getCareName());
                                tv_name.setText(data.getCareName());
                                tv_desc.setText(data.getCareDesc());

                                // CommonUitls.getGhnrList turns the plan detail into the rows
                                // shown by the list adapter.
                                adapter.setDataSet(CommonUitls.getGhnrList(data));
                                adapter.notifyDataSetChanged();
                            } else {
                                UIHelper.ToastMessage(FollowEditTimeActivity.this, "查询失败");
                            }
                        } else {
                            UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj + "");
                        }
                    } else {
                        UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj + "");
                    }
                    break;
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse response = (BaseResponse) msg.obj;
                            // Only a success reply leaves this screen; the progress dialog has
                            // already been dismissed in either case.
                            if (response.isSuccess()) {
                                UIHelper.ToastMessage(FollowEditTimeActivity.this, "发送成功！");
                                Intent intent = new Intent();
                                // Returns to the main screen through an implicit action limited to
                                // this app's package; FLAG_ACTIVITY_CLEAR_TOP clears the
                                // activities above it, and the patientFlag extra is set for that
                                // screen.
                                intent.setAction("com.bellalia.doctor.ui.MainActivity");
                                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("patientFlag", true);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj + "");
                        }
                    } else {
                        UIHelper.ToastMessage(FollowEditTimeActivity.this, msg.obj + "");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {//发送
            // Only a null patientIds blocks sending; an empty string passes this check.
            if (patientIds == null) {
                UIHelper.ToastMessage(FollowEditTimeActivity.this, "请选择患者");
                return;
            }
            if (mDialog != null) {
                mDialog.show();
            }
            // Sends packId, the ids and the chosen startTime; the reply arrives under
            // SENDPAYORDERBYNOTICE.
            HttpCommClient.getInstance().addSendOrderNotify(context, mHandler, SENDPAYORDERBYNOTICE,
                    packId, patientIds + "", startTime);
        } else if (id == R.id.tv_name) { //计划名称
            // A loaded plan is required because its name and description seed the edit screen; the
            // price is always passed as "0".
            if (!TextUtils.isEmpty(packId) && data != null) {
                Intent intent1 = new Intent(this, PlanEditInfoPriceActivity.class);
                intent1.putExtra("from", "name");
                intent1.putExtra("id", packId);
                intent1.putExtra("careName", data.getCareName());
                intent1.putExtra("price", "0");
                intent1.putExtra("description", data.getCareDesc());
                // Request code 100 is not checked in onActivityResult, which reacts only to
                // RESULT_OK.
                startActivityForResult(intent1, 100);
            }
        } else if (id == R.id.tv_desc) { //计划描述
            if (!TextUtils.isEmpty(packId) && data != null) {
                Intent intent2 = new Intent(this, PlanEditInfoPriceActivity.class);
                // Same launch as the name edit, differing only in the "from" value.
                intent2.putExtra("from", "description");
                intent2.putExtra("id", packId);
                intent2.putExtra("careName", data.getCareName());
                intent2.putExtra("price", "0");
                intent2.putExtra("description", data.getCareDesc());
                startActivityForResult(intent2, 100);
            }
        } else if (id == R.id.layout_time) {
            // TimeDialog opens at the current startTime; its callback updates both the value used
            // for sending and the label.
            TimeDialog dialog = new TimeDialog(FollowEditTimeActivity.this, startTime);
            dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(String time) {
                    startTime = time;
                    tv_time.setText(startTime);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, both the careName and description extras are read back, whichever field
        // was edited, and copied into data so a later edit starts from the new values.
        if (resultCode == RESULT_OK) {
            this.data.setCareDesc(data.getStringExtra("description"));
            this.data.setCareName(data.getStringExtra("careName"));
            tv_title.setText(this.data.getCareName());
            tv_name.setText(this.data.getCareName());
            tv_desc.setText(this.data.getCareDesc());
        }
    }
}
