/*
 * Lists the follow-up plan templates for the doctor's company in an expandable list that keeps
 * only one group open, and lets entries be opened or added to patients. sendRequest queries
 * templates by company and user id. mHandler's QUERYFOLLOWTEMPLATE case loads them into the
 * adapter and re-expands the remembered group, or shows an empty-state view. addFollowDoctor posts
 * packCareAdd; a success reply, or a child screen finishing with PACKCAREADD, sets isUpdate and
 * reloads. When the screen is left, isUpdate decides whether ADDFOLLOWDOCTOR is returned as its
 * result.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowupExpandAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryFollowTemplateResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 随访计划库
 */
public class FollowLibActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    private ExpandableListView refreshlistview;
    private FollowupExpandAdapter adapter;
    public static final int QUERYFOLLOWTEMPLATE = 564;
    /**
     * Template id from the last addFollowDoctor call.
     */
    private String tmplateId;
    /**
     * Index of the group expanded most recently; it is expanded again after each reload and starts
     * at 0.
     */
    private int position = 0;
    /**
     * Set after any successful add or changed child result; back and left-click use it to decide
     * whether to report ADDFOLLOWDOCTOR.
     */
    private boolean isUpdate = false;

    /**
     * Used both as the handler code for the add reply and as the result code that onActivityResult
     * treats as a change.
     */
    public static final int PACKCAREADD = 26;
    /**
     * Result code handed back to the caller when the list changed.
     */
    public static final int ADDFOLLOWDOCTOR = 234;
    public static final int REQUEST_CODE = 23;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_care_lib_layout);

        tv_title = getViewById(R.id.tv_title);
        tv_title.setText("随访计划库");

        adapter = new FollowupExpandAdapter(this, this);

        refreshlistview = getViewById(R.id.refreshlistview);
        // Removes the default group arrow.
        refreshlistview.setGroupIndicator(null);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so at most one stays open; for example, expanding
                // group 2 collapses 0, 1 and every group from 3 on.
                position = groupPosition;
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        refreshlistview.collapseGroup(i);
                    }
                }
            }
        });

        sendRequest();
    }

    /**
     * 请求资料库列表数据
     */
    private void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().queryFollowTemplate(context, mHandler,
                QUERYFOLLOWTEMPLATE,
                DoctorHelper.method.getCompanyId(),
                DoctorHelper.method.getUserId());
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYFOLLOWTEMPLATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryFollowTemplateResponse response = (QueryFollowTemplateResponse) msg.obj;
                            if (response.isSuccess()) {
                                // The adapter is attached again before the new list goes in, then
                                // the group at position is expanded so the open group survives the
                                // reload.
                                refreshlistview.setAdapter(adapter);
                                adapter.setList(response.getData());
                                adapter.notifyDataSetChanged();
                                refreshlistview.expandGroup(position);
                            }
                        } else {
                            UIHelper.ToastMessage(FollowLibActivity.this, msg.obj + "");
                        }
                    }
                    // Runs after every reply, failures included, so a missing or empty list shows
                    // the message view.
                    if (adapter.getList() == null
                            || adapter.getList().size() == 0) {
                        refreshlistview.setEmptyView(CommonUitls
                                .getEmptyView(
                                        FollowLibActivity.this,
                                        "医生医患之家当前没有随访计划，请在医生医患之家管理后台添加随访计划后使用。"));
                    }
                    break;
                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse response = (BaseResponse) msg.obj;
                            if (response.isSuccess()) {
                                // isUpdate is set before reloading so that leaving later reports
                                // the change.
                                isUpdate = true;
                                sendRequest();
                            }
                        } else {
                            UIHelper.ToastMessage(FollowLibActivity.this, msg.obj + "");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back and the left button behave the same: report ADDFOLLOWDOCTOR only if something
        // changed, then close.
        if (isUpdate)
            setResult(ADDFOLLOWDOCTOR);
        finish();
    }

    public void onLeftClick(View v) {
        if (isUpdate)
            setResult(ADDFOLLOWDOCTOR);
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh callback; it reloads the whole list the same way onCreate does.
        sendRequest();
    }

    /**
     * 跳转查看随访详情
     */
    public void itemNameClick(FollowItem followItem) {
        Intent intent = new Intent(this, FollowDetailActivity.class);
        intent.putExtra("tmplateId", followItem.getTemplateId());
        intent.putExtra("status", String.valueOf(followItem.getStatus()));
        // Request code 1000 is ignored in onActivityResult, which reacts only to the result code
        // PACKCAREADD.
        startActivityForResult(intent, 1000);
    }

    /**
     * 添加随访计划
     */
    public void addFollowDoctor(String tmplateId, String patientIds) {
        this.tmplateId = tmplateId;
        if (mDialog != null) {
            mDialog.show();
        }
        // The reply arrives on mHandler under PACKCAREADD; a success there sets isUpdate and
        // reloads the list.
        HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, this.tmplateId, "4", patientIds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen finishing with result code 26 (PACKCAREADD) counts as a change and
        // triggers a reload, whatever the request code.
        if (resultCode == PACKCAREADD) {
            isUpdate = true;
            sendRequest();
        }
    }

}
