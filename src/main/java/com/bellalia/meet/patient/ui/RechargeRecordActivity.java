/*
 * Shows a meeting room's account records as a paged list under a room-info header row, with
 * pull-down refresh and pull-up paging. onCreate reads the meeting number, room type and optional
 * charge URL from the intent, builds the list, loads page one and, if no URL was passed, fetches
 * one in the background. The shared list holds a "header" string at index 0 followed by record
 * objects: getBill rebuilds it on page 1 and appends on later pages, while getMeetingInfo pushes
 * room details to the adapter. Adapter callbacks lead to renaming the room, opening the recharge
 * page or sending a renewal reminder.
 */
package com.bellalia.meet.patient.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.RechargeRecordListAdapter;
import com.bellalia.meet.patient.base.ResponseCallBack;
import com.bellalia.meet.patient.model.LiveRoomDetailInfo;
import com.bellalia.meet.patient.model.PageUrlModel;
import com.bellalia.meet.patient.model.RechargeRecordInfo;
import com.bellalia.meet.patient.utils.ImLiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.proxy.CommonPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 充值记录页面
 */
public class RechargeRecordActivity extends BellaLiaBaseActivity {
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * One-based page number for getBill. Pull-up increments it before the request and a failed
     * request rolls it back, so a failed page 3 returns it to 2.
     */
    private int pageIndex = 1;
    /**
     * Raw list that mixes a "header" String at index 0 with record items. The adapter receives
     * this same list, so changes here appear on screen only after notifyDataSetChanged.
     */
    private List mList = new ArrayList();
    private RechargeRecordListAdapter mAdapter;
    private String mMeetingNumber;
    private LiveRoomDetailInfo mLiveRoomDetailInfo;
    private Dialog editNameDialog;
    /**
     * Base URL of the recharge page. It comes from the intent or, when that is empty, from
     * getPageUrl.
     */
    private String chargeUrl;
    /**
     * Defaults to 0. A value of 1 makes the recharge callback open the recharge page, and any
     * other value sends a renewal reminder instead.
     */
    private int mRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        chargeUrl = getIntent().getStringExtra("chargeUrl");
        mMeetingNumber = getIntent().getStringExtra("meetingNumber");
        mRoomType = getIntent().getIntExtra("roomType", 0);
        // initView must run first because initData uses mPullToRefreshRecyclerView, and getBill's
        // callback uses mAdapter.
        initView();
        initData();
        if (TextUtils.isEmpty(chargeUrl)){
            // Fetched quietly with no dialog so a later recharge tap can usually open the page at
            // once.
            getPageUrl(false);
        }
    }

    private void initView() {
        getViewById(R.id.back_button).setOnClickListener(v -> finish());
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) getViewById(R.id.record_recycler_view);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        RecyclerView mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The placeholder is added before any records so the header row shows even while the first
        // page loads.
        mList.add("header");
        mAdapter = new RechargeRecordListAdapter(this, mList);
        mAdapter.setRoomType(mRoomType);
        mAdapter.setEditNameListener(() -> showEditDialog());
        mAdapter.setRechargeListener(() -> {
            //跳转充值
            if (mRoomType == 1) {
                if (!TextUtils.isEmpty(chargeUrl)){
                    toRechargeActivity();
                }else {
                    // No URL yet, so it is fetched with a loading dialog and the page opens once
                    // it arrives.
                    getPageUrl(true);
                }
            } else {
                //发起续费
                notifyCharge();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * When isClickCharge is true the user is waiting: a dialog shows, the recharge page opens on
     * success, and onFinish dismisses the dialog. When false, the URL is only cached.
     */
    private void getPageUrl(boolean isClickCharge){
        if (isClickCharge){
            showDilog();
        }
        ImLiveUtils.getPageUrl(new ResponseCallBack<PageUrlModel>() {
            @Override
            public void onSuccess(PageUrlModel pageUrlModel) {
                // Cached so later taps go straight to toRechargeActivity without another request.
                chargeUrl = pageUrlModel.chargeUrl;
                if (isClickCharge){
                    toRechargeActivity();
                }
            }

            @Override
            public void onFinish() {
                if (isClickCharge){
                    dismissDialog();
                }
            }
        });
    }

    private void toRechargeActivity(){
        if (!TextUtils.isEmpty(chargeUrl)){
            // Always appends "?", so chargeUrl is expected to carry no query string of its own.
            // For example, base B, meeting M, user U and token T give
            // "B?meetingId=M&userId=U&token=T&action=3".
            String url = chargeUrl + String.format(Locale.CHINA,"?meetingId=%s&userId=%s&token=%s&action=3",mMeetingNumber,DcUserDB.getUserId(),DcUserDB.getToken());
            CommonPaths.ActivityLightApp.create().setUrl(url).start(this);
        }
    }

    private void initData() {
        // The first load shows a loading dialog. Refresh-triggered loads pass false because the
        // pull indicator already shows progress.
        getBill(true);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down also refreshes the header's room info. Resetting to page 1 makes
                // getBill clear the list instead of appending.
                getMeetingInfo();
                pageIndex =1;
                getBill(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Advanced before the request. onFailure decrements it so the next pull retries
                // the same page.
                pageIndex++;
                getBill(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so room info loads on first open and again on every
        // return to this screen.
        getMeetingInfo();
    }

    private void getMeetingInfo() {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setUrl("/im-live/number/info/" + mMeetingNumber);
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<LiveRoomDetailInfo>() {

            @Override
            public void onSuccessful(String response, ResponseBean<LiveRoomDetailInfo> bean) {
                // A resultCode of 1 means success. Otherwise the server's resultMsg is shown, or a
                // network message if there is no body.
                if (bean != null && bean.resultCode == 1 && bean.data != null) {
                    mLiveRoomDetailInfo = bean.data;
                    mAdapter.setRoomInfo(mLiveRoomDetailInfo);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(RechargeRecordActivity.this, bean == null ? "网络异常" : bean.resultMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, String showMsg, ResponseBean<LiveRoomDetailInfo> bean) {
                ToastUtil.show(RechargeRecordActivity.this, bean == null ? errMsg : bean.resultMsg);
            }
        });
    }

    private void getBill(boolean isShowLoading) {
        if (isShowLoading) {
            showDilog();
        }
        JSONObject jsonObject = new JSONObject();
        // accountType 3 together with the meeting number as accountId selects this room's records,
        // 20 per page.
        jsonObject.put("accountType", 3);
        jsonObject.put("accountId", mMeetingNumber);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", 20);

        RequestBean.Builder builder = RequestBean.builder().setMethod("JSON").putParamJson(jsonObject)
                .setUrl("/duration-account/account/duration/consumerRecord");
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<RechargeRecordInfo>() {
            @Override
            public void onSuccessful(String response, ResponseBean<RechargeRecordInfo> bean) {
                if (isShowLoading) {
                    dismissDialog();
                }
                // Stops the refresh indicator on every success path, including server-side errors.
                mPullToRefreshRecyclerView.onRefreshComplete();
                if (bean != null && bean.resultCode == 1 && bean.data != null && bean.data.records != null) {
                    if (pageIndex == 1) {
                        // Re-adding the placeholder after clearing keeps the header at index 0.
                        mList.clear();
                        mList.add("header");
                    }
                    if (!bean.data.records.isEmpty()) {
                        mList.addAll(bean.data.records);
                    } else {
                        // An empty later page only toasts and returns, leaving the list as it was.
                        // An empty first page leaves just the header and still notifies.
                        if (pageIndex > 1) {
                            ToastUtil.show(RechargeRecordActivity.this, "没有更多数据");
                            return;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(RechargeRecordActivity.this, bean == null ? "网络异常" : bean.resultMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, String showMsg, ResponseBean<RechargeRecordInfo> bean) {
                if (isShowLoading) {
                    dismissDialog();
                }
                // Undoing the increment from onPullUpToRefresh keeps page numbering aligned with
                // what is loaded. Page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mPullToRefreshRecyclerView.onRefreshComplete();
                ToastUtil.show(RechargeRecordActivity.this, bean == null ? errMsg : bean.resultMsg);
            }
        });
    }

    /**
     * 弹出修改名称弹框
     */
    private void showEditDialog() {
        // Created once and reused, so the close listener is bound only the first time.
        if (editNameDialog == null) {
            editNameDialog = new Dialog(this, R.style.DimDialog);
            editNameDialog.setContentView(R.layout.dialog_modify_live_room_name);
            editNameDialog.findViewById(R.id.close_image_view).setOnClickListener(v -> editNameDialog.dismiss());
        }
        EditText nameEditText = (EditText) editNameDialog.findViewById(R.id.name_edit_text);
        // Input is cleared on each open. The confirm listener is rebound each time and captures
        // the current EditText.
        nameEditText.setText("");
        editNameDialog.findViewById(R.id.sure_text_view).setOnClickListener(v -> {
            String name = nameEditText.getText().toString().trim();
            // Empty or whitespace-only input is rejected before any request is sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, "请输入名称");
                return;
            }
            updateName(name);

        });
        editNameDialog.show();
    }

    /**
     * 修改房间名称
     */
    private void updateName(String name) {
        showDilog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("meetingNumber", mMeetingNumber);
        jsonObject.put("name", name);
        RequestBean.Builder builder = RequestBean.builder().setMethod("JSON").putParamJson(jsonObject)
                .setUrl("/meeting/number/updateMeetingName");

        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<String>() {

            @Override
            public void onSuccessful(String response, ResponseBean<String> bean) {
                dismissDialog();
                if (bean != null && bean.resultCode == 1) {
                    // The dialog closes only on success, so after a failure the typed name stays
                    // for a retry.
                    editNameDialog.dismiss();
                    // Updates the header locally instead of refetching. If room info has not
                    // loaded yet, the next getMeetingInfo shows the new name.
                    if (mLiveRoomDetailInfo != null) {
                        mLiveRoomDetailInfo.meetingNumberName = name;
                        mAdapter.setRoomInfo(mLiveRoomDetailInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(RechargeRecordActivity.this, bean == null ? "网络异常" : bean.resultMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, String showMsg, ResponseBean<String> bean) {
                dismissDialog();
                ToastUtil.show(RechargeRecordActivity.this, bean == null ? errMsg : bean.resultMsg);
            }
        });
    }

    /**
     * 直播间发起续费提醒
     */
    private void notifyCharge() {
        showDilog();
        // A POST with no body; the meeting number in the path identifies the room to remind.
        RequestBean.Builder builder = RequestBean.builder().setMethod("POST").setUrl("/online-meeting/meeting/room/notifyCharge/" + mMeetingNumber);
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<String>() {

            @Override
            public void onSuccessful(String response, ResponseBean<String> bean) {
                dismissDialog();
                if (bean != null && bean.resultCode == 1) {
                    ToastUtil.show(RechargeRecordActivity.this, "提醒成功");
                } else {
                    ToastUtil.show(RechargeRecordActivity.this, bean == null ? "网络异常" : bean.resultMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, String showMsg, ResponseBean<String> bean) {
                dismissDialog();
                ToastUtil.show(RechargeRecordActivity.this, bean == null ? errMsg : bean.resultMsg);
            }
        });
    }
}
