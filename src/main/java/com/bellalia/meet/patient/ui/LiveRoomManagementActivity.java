/*
 * Lists the live rooms of the IM group passed in the intent and lets the user rename a room, open
 * a room's recharge records, create a room, or open the bill page. The room list is loaded from
 * "/im-live/number/list" on every resume. Page URLs are fetched silently once at creation and kept
 * in pageUrlModel. The order-record button either uses that model or fetches it again, this time
 * with a loading dialog, and then opens the bill page. Renaming uses one dialog that is reused
 * across opens, posts the new name, and on success patches the item in place instead of reloading
 * the list.
 */
package com.bellalia.meet.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.LiveRoomListAdapter;
import com.bellalia.meet.patient.base.ResponseCallBack;
import com.bellalia.meet.patient.model.LiveRoomInfo;
import com.bellalia.meet.patient.model.PageUrlModel;
import com.bellalia.meet.patient.utils.ImLiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

/**
 * @describe：直播间管理列表
 */
public class LiveRoomManagementActivity extends BellaLiaBaseActivity {

    private RecyclerView roomsRecyclerView;
    private String imGroupId;
    private LiveRoomListAdapter roomsAdapter;
    private Dialog editNameDialog;
    /**
     * Only the first list load shows the loading dialog; getData's onFinish clears this flag, so
     * later resumes reload without a dialog.
     */
    private boolean showDialog = true;
    /**
     * Stays null until getPageUrl succeeds. Click handlers check for null before reading it;
     * toOrderActivity is reached only after that check or from the success callback.
     */
    private PageUrlModel pageUrlModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_management);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, true);
        if (Build.VERSION.SDK_INT >= 23) {
            com.bellalia.common.ui.StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        }
        // Sent unchanged in the list request and forwarded to NewLiveRoomActivity; it is null if
        // the activity was started without this extra.
        imGroupId = getIntent().getStringExtra("imGroupId");
        initView();
        // This is a silent prefetch: with false, no dialog is shown and success only stores the
        // model without navigating.
        getPageUrl(false);
    }

    @Override
    protected boolean isStatusBarCustomizeEnable() {
        return false;
    }

    /**
     * The extra key must match the "imGroupId" read in onCreate.
     */
    public static void start(Context context, String imGroupId) {
        Intent intent = new Intent(context, LiveRoomManagementActivity.class);
        intent.putExtra("imGroupId", imGroupId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so rooms created or changed in the screens opened from
        // here appear when the user returns.
        getData();
    }

    /**
     * showLoading controls three things together: it shows the dialog here, opens the bill page on
     * success, and dismisses the dialog in onFinish. This keeps the dialog shown and dismissed in
     * pairs.
     */
    private void getPageUrl(final boolean showLoading) {
        if (showLoading) showDilog();
        ImLiveUtils.getPageUrl(new ResponseCallBack<PageUrlModel>() {
            @Override
            public void onSuccess(PageUrlModel model) {
                pageUrlModel = model;
                if (showLoading) toOrderActivity();
            }

            @Override
            public void onFinish() {
                if (showLoading) dismissDialog();
            }
        });
    }

    private void toOrderActivity() {
        // An empty bill URL makes the click do nothing. Otherwise the identity is appended as a
        // query string: the base URL followed by ?userId=<id>&token=<token>.
        if (!TextUtils.isEmpty(pageUrlModel.billPageUrl)) {
            String url = pageUrlModel.billPageUrl + "?userId=" + DcUserDB.getUserId() + "&token="
                    + DcUserDB.getToken();
            CommonPaths.ActivityLightApp.create().setUrl(url).start(this);
        }
    }

    private void initView() {
        getViewById(R.id.back_button).setOnClickListener(view -> finish());
        getViewById(R.id.order_record_text_view).setOnClickListener(view -> {
            // Fetches the URLs on demand when the silent prefetch has not produced a model yet.
            if (pageUrlModel != null) toOrderActivity();
            else getPageUrl(true);
        });
        getViewById(R.id.new_live_room_text_view).setOnClickListener(view -> startActivity(new Intent(this, NewLiveRoomActivity.class).putExtra("imGroupId", imGroupId)));
        roomsRecyclerView = (RecyclerView) getViewById(R.id.rooms_recycler_view);
        roomsAdapter = new LiveRoomListAdapter(this);
        roomsAdapter.setEditNameListener(liveRoomInfo -> showEditDialog(liveRoomInfo));
        roomsAdapter.setOnItemClickListener(position -> {
            LiveRoomInfo item = roomsAdapter.getItem(position);
            Intent intent = new Intent(this, RechargeRecordActivity.class);
            intent.putExtra("meetingNumber", item.meetingNumber);
            intent.putExtra("roomType", item.roomType);
            // The charge URL is added only when it is known, so RechargeRecordActivity may receive
            // no "chargeUrl" extra.
            if (pageUrlModel != null && !TextUtils.isEmpty(pageUrlModel.chargeUrl)) {
                intent.putExtra("chargeUrl", pageUrlModel.chargeUrl);
            }
            startActivity(intent);
        });
        roomsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomsRecyclerView.setAdapter(roomsAdapter);
    }

    private void getData() {
        if (showDialog) showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("imGroupId", imGroupId)
                .setUrl("/im-live/number/list");
        DcNet.with(this)
                .doAsynRequest(builder, new SimpleResponseCallback<List<LiveRoomInfo>>() {
                    @Override
                    public void onSuccessful(String requestId,
                                             ResponseBean<List<LiveRoomInfo>> responseBean) {
                        // Only resultCode 1 with non-null data replaces the list. Any other result
                        // shows the server message, or "网络异常" when there is no response body.
                        if (responseBean != null && responseBean.resultCode == 1 && responseBean.data != null) {
                            roomsAdapter.setData(responseBean.data);
                        } else {
                            ToastUtil.show(LiveRoomManagementActivity.this, responseBean == null ?
                                    "网络异常" : responseBean.resultMsg);
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, String message, String requestId,
                                          ResponseBean<List<LiveRoomInfo>> responseBean) {
                        ToastUtil.show(LiveRoomManagementActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the dialog is retired after the
                        // first attempt whatever its outcome.
                        if (showDialog) {
                            dismissDialog();
                            showDialog = false;
                        }
                    }
                });
    }

    private void showEditDialog(LiveRoomInfo liveRoomInfo) {
        // The dialog and its close button are set up once and kept for later opens.
        if (editNameDialog == null) {
            editNameDialog = new Dialog(this, R.style.DimDialog);
            editNameDialog.setContentView(R.layout.dialog_modify_live_room_name);
            editNameDialog.findViewById(R.id.close_image_view)
                    .setOnClickListener(v -> editNameDialog.dismiss());
        }
        EditText nameEditText = (EditText) editNameDialog.findViewById(R.id.name_edit_text);
        // The field is cleared on each open so text from an earlier rename does not carry over.
        nameEditText.setText("");
        // The confirm listener is rebound on every open, replacing the previous one, so it acts on
        // the room that was just tapped and not the first one.
        editNameDialog.findViewById(R.id.sure_text_view).setOnClickListener(view -> {
            String name = nameEditText.getText().toString().trim();
            // Input that is blank after trimming only shows a prompt; the dialog stays open and no
            // request is sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(LiveRoomManagementActivity.this, "请输入名称");
                return;
            }
            updateName(name, liveRoomInfo);
        });
        editNameDialog.show();
    }

    private void updateName(String name, LiveRoomInfo liveRoomInfo) {
        // Both callbacks below dismiss this loading dialog; the rename dialog itself closes only
        // on success.
        showDilog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("meetingNumber", liveRoomInfo.meetingNumber);
        jsonObject.put("name", name);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(jsonObject)
                .setUrl("/meeting/number/updateMeetingName");
        DcNet.with(this)
                .doAsynRequest(builder, new SimpleResponseCallback<String>() {
                    @Override
                    public void onSuccessful(String requestId,
                                             ResponseBean<String> responseBean) {
                        dismissDialog();
                        if (responseBean != null && responseBean.resultCode == 1) {
                            editNameDialog.dismiss();
                            // Changes the adapter's own item object and redraws, avoiding a full
                            // reload.
                            liveRoomInfo.name = name;
                            roomsAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(LiveRoomManagementActivity.this, responseBean == null ?
                                    "网络异常" : responseBean.resultMsg);
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, String message, String requestId,
                                          ResponseBean<String> responseBean) {
                        dismissDialog();
                        ToastUtil.show(LiveRoomManagementActivity.this, message);
                    }
                });
    }
}
