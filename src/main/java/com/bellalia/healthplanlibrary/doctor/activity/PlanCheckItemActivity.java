/*
 * Shows one check item of a care plan, with its time, reminder note, check name and the targets
 * that check watches, and lets the item be deleted in some cases. With a care item id, onCreate
 * requests the detail through HttpCommClient and passes mHandler and GETCHECKITEMDETAIL. The
 * handler fills the header, stores the first check's concerned ids and then asks
 * CheckProjectHelper for that check's targets. loadCheckTarget, from the listener interface this
 * activity hands to the helper, keeps only targets whose id is in the stored list. Deleting goes
 * through a confirmation dialog and a DELETE request, then posts SaveLifeScaleEvent on success.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthPlanCheckSuggestItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CheckProjectListener;
import com.bellalia.healthplanlibrary.doctor.utils.helper.CheckProjectHelper;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlanCheckItemActivity extends BaseActivity implements View.OnClickListener, CheckProjectListener.SetCheckProject {

    private LinearLayout attention_patient_lay;
    private HealthPlanCheckSuggestItemAdapter adapter;
    private NoScrollerListView listview;
    private List<CheckSuggestItemResponse.DataBean> list;
    private CheckProjectHelper helper;
    private TextView tv_time;
    private TextView tv_desc;
    private TextView tv_title;
    private LinearLayout notifyLayout;
    private String careItemId;
    private String medicalRecordId;
    private boolean canEdit;
    private String title;
    /**
     * Target ids the first check cares about; the handler sets them and loadCheckTarget reads them
     * as its filter.
     */
    private List<String> listConcernedItemIds;

    private String type;

    /**
     * The what code passed with mHandler to the detail request; only messages with this code are
     * handled.
     */
    private final int GETCHECKITEMDETAIL = 234;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed for both outcomes before arg1 is checked. An arg1 of 1
            // goes with a GetCheckItemDetailResponse in obj, and any other value goes with a
            // message to toast.
            if (msg.what == GETCHECKITEMDETAIL) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        GetCheckItemDetailResponse response = (GetCheckItemDetailResponse) msg.obj;
                        if (response.getData() != null) {
                            tv_time.setText(response.getData().getCheckTimeStr());
                            // The reminder section is hidden when the detail has no reminder text.
                            if (TextUtils.isEmpty(response.getData().getReminders())) {
                                notifyLayout.setVisibility(View.GONE);
                            } else {
                                notifyLayout.setVisibility(View.VISIBLE);
                                tv_desc.setText(response.getData().getReminders());
                            }
                            // Only the first check is used. Its concerned ids must be stored
                            // before getCheckTarget runs, because loadCheckTarget filters against
                            // them.
                            if (response.getData() != null && response.getData().getChecks() != null && response.getData().getChecks().size() > 0) {
                                tv_title.setText(response.getData().getChecks().get(0).getName());
                                listConcernedItemIds = response.getData().getChecks().get(0).getConcernedItemIds();
                            }
                            if (response.getData() != null && response.getData().getChecks() != null && response.getData().getChecks().size() > 0) {
                                helper.getCheckTarget(response.getData().getChecks().get(0).getId());
                            }
                        }
                    }
                } else {
                    // String.valueOf turns a null obj into the text "null" rather than failing.
                    UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_check_item);
        careItemId = getIntent().getStringExtra("careItemId");
        medicalRecordId = getIntent().getStringExtra("medicalRecordId");
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        title = getIntent().getStringExtra("title");
        tv_time = getViewById(R.id.tv_time);
        tv_time.setFocusable(true);
        tv_desc = getViewById(R.id.tv_desc);
        notifyLayout = findViewById(R.id.layout_desc);
        tv_title = getViewById(R.id.title);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView textView = findViewById(R.id.tip);
        RelativeLayout bottomLayout = findViewById(R.id.bottom);
        bottomLayout.setOnClickListener(this);
        // Two extras decide the footer. Editable with no medical record id shows the delete area
        // and a tip that the platform matched this check by disease and it can be deleted below.
        // Editable with a record id hides delete and says changes belong in the doctor's
        // suggestions. Read-only hides both.
        if (canEdit) {
            if (TextUtils.isEmpty(medicalRecordId)) {
                bottomLayout.setVisibility(View.VISIBLE);
                textView.setText("平台根据病种匹配检查，可点击最下方按钮删除");
            } else {
                bottomLayout.setVisibility(View.GONE);
                textView.setText("该检查医生建议中添加，修改与删除请在医生建议中处理");
            }
        } else {
            textView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        attention_patient_lay = getViewById(R.id.attention_patient_lay);
        listview = getViewById(R.id.listview);
        helper = CheckProjectHelper.getHelper(this, this);
        adapter = new HealthPlanCheckSuggestItemAdapter(this);
        listview.setAdapter(adapter);
        // With an id, the detail is loaded and the dialog shown if the base class created one.
        // Without an id, nothing is fetched: the title comes from the "title" extra and the time
        // is fixed to the text for day one.
        if (careItemId != null && !careItemId.equals("")) {
            if (mDialog != null) {
                mDialog.show();
            }
            HttpCommClient.getInstance().getCheckItemDetail(context, mHandler, GETCHECKITEMDETAIL, careItemId, "1");
        } else {
            if (title != null) {
                tv_title.setText(title);
            }
            tv_time.setText("第一天");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the activity's destruction on to the helper created in onCreate.
        if (helper != null) {
            helper.onDestory();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.bottom) {
            showDelCareItemDialog();
        }
    }

    @Override
    public void commitCheckProject(boolean commit) {

    }

    @Override
    public void onFailed(String msg) {
    }

    /**
     * Filtering example: with stored ids [b, c] and received targets a, b, c, only b and c are
     * shown, in the received order. If the stored ids are null or empty, nothing passes, so the
     * section is hidden and the adapter is cleared.
     */
    @Override
    public void loadCheckTarget(List<CheckSuggestItemResponse.DataBean> list) {
        mDialog.dismiss();
        // Keep only the targets the check item is concerned with
        List<CheckSuggestItemResponse.DataBean> newlist = new ArrayList<>();
        if (listConcernedItemIds != null && listConcernedItemIds.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (listConcernedItemIds.contains(list.get(i).getId())) {
                    newlist.add(list.get(i));
                }
            }
        }

        this.list = newlist;
        // newlist is never null, so this branch depends only on whether any target matched.
        if (this.list != null && !this.list.isEmpty()) {
            attention_patient_lay.setVisibility(View.VISIBLE);
            adapter.setDataSet(newlist);
            adapter.notifyDataSetChanged();
        } else {
            attention_patient_lay.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both buttons close the dialog, and only the positive one sends the delete request. The
     * message warns that after deletion the patient no longer needs to upload this check.
     */
    private void showDelCareItemDialog() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestDeleteCheckItem();
            }
        }).setMessage("确定删除该检查吗?删除后患者无需上传检查内容。")
                .setPositive("确定")
                .setNegative("取消")
                .create()
                .show();

    }

    /**
     * Deletes the check item named by careItemId. Success posts SaveLifeScaleEvent, failure toasts
     * the server text, and onFinish closes the progress dialog in both cases.
     */
    private void requestDeleteCheckItem() {
        showDilog();
        String url = "/careplan/v2/careItems/" + careItemId + "/checkItem";

        DcNet.with(context)
                .doAsynRequest(
                        new RequestBean.Builder()
                                .setMethod("DELETE")
                                .setUrl(url)
                        ,
                        new NormalResponseCallback<Boolean>() {
                            @Override
                            public void onSuccessful(String desc, Boolean result) {
                                EventBus.getDefault().post(new SaveLifeScaleEvent());
                            }

                            @Override
                            public void onFailure(int errorCode, String desc, String details, ResponseBean<Boolean> rsp) {
                                ToastUtil.showToast(PlanCheckItemActivity.this, desc);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        }
                );
    }


}
