/*
 * Shows the live-stream records of one IM group and lets group members with the right role start a
 * new live session. onCreate reads the group id, role, business type and live flag from the
 * launching intent. It then loads the record list and, in a separate request, asks the server
 * whether to show the room-management button. The create entry fetches the group's meeting rooms:
 * a single room goes straight to validation, and several rooms open a picker first. Validation
 * launches CreateLiveActivity, shows a charge dialog that can open a payment web page, or toasts
 * the server's message.
 */
package com.bellalia.meet.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.entity.GroupFunctionModel;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.LiveRecordAdapter;
import com.bellalia.meet.patient.base.ResponseCallBack;
import com.bellalia.meet.patient.dialog.ChargeDialog;
import com.bellalia.meet.patient.dialog.SelectLiveRoomDialog;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;
import com.bellalia.meet.patient.model.MeetingNumberInfoVO;
import com.bellalia.meet.patient.model.PageUrlModel;
import com.bellalia.meet.patient.model.WatchRecordItemModel;
import com.bellalia.meet.patient.utils.ImLiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.mutual.proxy.MutualPaths;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/liverecordactivity771165868/activity/LiveRecordActivity")
public class LiveRecordActivity extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter
{

    /**
     * Request code passed to startActivityForResult when CreateLiveActivity is launched.
     */
    public static final int REQUEST_FRESH = 9;

    private RefreshRecyclerView mRefreshLayout;
    private LiveRecordAdapter mRecyclerAdapter;
    /**
     * Backing list shared with the adapter; it is handed to requestSuccess on every load, so the
     * adapter shows whatever that call writes into it.
     */
    private ArrayList<ImMeetingInfoVO> mAdapterList = new ArrayList<>();
    /**
     * Group id from the "gid" extra; it is sent as imGroupId by the list and room requests and
     * passed on to the management and create screens.
     */
    private String gid;
    private String meetRoom;

    private View createLayout;

    /**
     * Together with myRole, this decides whether the create entry is shown; see initData.
     */
    private boolean isLiveFunction;
    private String myRole;
    private String bizType;

    /**
     * Starts INVISIBLE, so it keeps its layout space until the access response sets it to VISIBLE
     * or GONE.
     */
    private TextView btnRoomManage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record);
        // Order matters: initData uses mRecyclerAdapter and createLayout, which are created in
        // initView, and setListener attaches to views found there.
        initView();
        initData();
        setListener();
        ProgressDialogUtil.show(mDialog);
        // The first page index is only passed through to requestSuccess, since the request itself
        // carries no page parameter.
        requestNet(mRefreshLayout.getPageFirstIndex());
        fetchMeetingManageAccess();
    }

    protected void initView()
    {
        this.createLayout = findViewById(R.id.createLayout);
        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        // Load-more stays off because the list endpoint is called only with the group id and has
        // no paging.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerAdapter = new LiveRecordAdapter(this, mAdapterList);
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);

        this.btnRoomManage = findViewById(R.id.btn_manage);
        btnRoomManage.setVisibility(View.INVISIBLE);
        btnRoomManage.setOnClickListener(view -> {
            // The lambda reads gid at click time, so it gets the value set later in initData, not
            // the null present when the listener is attached.
            LiveRoomManagementActivity.start(this, gid);
        });
    }

    protected void initData()
    {
        gid = getIntent().getStringExtra("gid");
        meetRoom = getIntent().getStringExtra("meetRoom");

        myRole = getIntent().getStringExtra("myRole");
        isLiveFunction = getIntent().getBooleanExtra("isLiveFunction", false);
        bizType = getIntent().getStringExtra("bizType");
        mRecyclerAdapter.setGroupId(gid);
        // Example: isLiveFunction true with myRole "2" shows the create entry; myRole "3" or a
        // missing role hides it.
        if (isLiveFunction && ("1".equals(myRole) || "2".equals(myRole)))
        {
            createLayout.setVisibility(View.VISIBLE);
        } else
        {
            createLayout.setVisibility(View.GONE);
        }
    }

    protected void setListener()
    {
        findViewById(R.id.back_btn).setOnClickListener((v) -> onBackPressed());

        createLayout.setOnClickListener(v -> fetchLiveRoomInfo());

        mRefreshLayout.setRefreshRequestImpl(this);
    }

    /**
     * Called from the list request's onFinish; it closes the progress dialog opened in onCreate
     * and stops the pull-to-refresh animation.
     */
    protected final void requestFinish()
    {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    @Override
    public void requestNet(final int pageIndex)
    {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/live/imLiveList")
                .putParam("imGroupId", gid);

        DcNet.with(this)
                .doAsynRequest(builder, new NormalResponseCallback<List<ImMeetingInfoVO>>()
                {
                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        LiveRecordActivity.this.requestFinish();
                    }

                    @Override
                    public ResponseBean<List<ImMeetingInfoVO>> onWorkThreadHandle(
                            int resultCode, String resultMsg, ResponseBean<List<ImMeetingInfoVO>> bean)
                    {
                        /*
                            isRelease: 0 未发布
                         */
                        if (bean != null && bean.data != null){
                            // Runs on the worker thread before delivery and strips unreleased
                            // records (isRelease "0") from each meeting in place; a null bean or
                            // null data is left untouched.
                            List<ImMeetingInfoVO> resultList = bean.data;
                            int parentCount = resultList.size();
                            for (int i = 0; i < parentCount; i++)
                            {
                                ImMeetingInfoVO infoVO = resultList.get(i);
                                List<WatchRecordItemModel> itemModels = infoVO.recordList;
                                if (itemModels != null && itemModels.size() != 0)
                                {
                                    // Iterates backwards so each removal shifts only entries
                                    // already checked. Example: flags ["1","0","0"] lose index 2,
                                    // then index 1, leaving ["1"].
                                    for (int j = itemModels.size() - 1; j >= 0; j--)
                                    {
                                        if ("0".equals(itemModels.get(j).isRelease)) itemModels.remove(j);
                                    }
                                }
                            }
                        }

                        return super.onWorkThreadHandle(resultCode, resultMsg, bean);
                    }

                    @Override
                    public void onSuccessful(String msg, List<ImMeetingInfoVO> list)
                    {
                        // The empty-state text means "no live records yet" and is shown with the
                        // no-data icon.
                        mRefreshLayout.requestSuccess(pageIndex, mAdapterList, list, "暂无直播记录", R.drawable.com_icon_no_data);
                        // Load-more is switched off again after every successful load.
                        mRefreshLayout.setLoadMoreEnabled(false);
                    }

                    @Override
                    public void onFailure(int resultCode, String msg, String extra, ResponseBean<List<ImMeetingInfoVO>> bean)
                    {
                        ToastUtil.show(LiveRecordActivity.this, msg);
                    }

                });
    }

    /**
     * Asks the function-config endpoint whether the "meeting-room-manage" feature applies to this
     * business type and group role.
     */
    private void fetchMeetingManageAccess()
    {
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder()
                        .setMethod(RequestBean.Method.GET)
                        .setUrl("/appversion/function/get")
                        .putParam("functionKey", "meeting-room-manage")
                        .putParam("bizType", bizType)
                        .putParam("groupRole", myRole), new SimpleResponseCallback<GroupFunctionModel>()
                {
                    @Override
                    public void onSuccessful(String msg, ResponseBean<GroupFunctionModel> bean)
                    {
                        // A response counts as successful only with resultCode 1 and non-null
                        // data; if it fails, the button keeps its initial INVISIBLE state.
                        if (bean != null && bean.data != null && bean.resultCode == 1)
                        {
                            // show == 1 reveals the button with the server-supplied title; any
                            // other value hides it with GONE.
                            setManageVisible(bean.data.getShow() == 1, bean.data.getTitle());
                        } else
                        {
                            // A null bean falls back to the generic request-failed string;
                            // otherwise the server's resultMsg is shown.
                            ToastUtil.show(LiveRecordActivity.this, bean == null ? LiveRecordActivity.this.getResources().getString(R.string.request_failed) : bean.resultMsg);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg, String extra, ResponseBean<GroupFunctionModel> bean)
                    {
                        ToastUtil.show(LiveRecordActivity.this, msg);
                    }
                });
    }

    private void fetchLiveRoomInfo()
    {
        // The loading dialog opened here is closed in this request's onFinish.
        showDilog();
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder()
                        .setMethod(RequestBean.Method.GET)
                        .setUrl("/im-live/number/list")
                        .putParam("imGroupId", gid), new SimpleResponseCallback<List<MeetingNumberInfoVO>>()
                {
                    @Override
                    public void onSuccessful(String msg, ResponseBean<List<MeetingNumberInfoVO>> bean)
                    {
                        if (bean != null && bean.data != null && bean.resultCode == 1)
                        {
                            // Zero rooms gives a toast meaning "no meeting room available";
                            // exactly one skips the picker; two or more open the selection dialog.
                            if (bean.data.size() == 0)
                            {
                                ToastUtil.show(LiveRecordActivity.this, "没有可用会议室");
                            } else if (bean.data.size() == 1)
                            {
                                checkMeetingRoom(bean.data.get(0));
                            } else
                            {
                                showSelectRoomDialog(bean.data);
                            }
                        } else
                        {
                            ToastUtil.show(LiveRecordActivity.this, bean == null ? LiveRecordActivity.this.getResources().getString(R.string.request_failed) : bean.resultMsg);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg, String extra, ResponseBean<List<MeetingNumberInfoVO>> bean)
                    {
                        ToastUtil.show(LiveRecordActivity.this, msg);
                    }

                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        LiveRecordActivity.this.dismissDialog();
                    }
                });
    }

    private void showSelectRoomDialog(List<MeetingNumberInfoVO> list)
    {
        SelectLiveRoomDialog dialog = SelectLiveRoomDialog.newInstance(list);
        dialog.show(getSupportFragmentManager(), "SELECT");
        // The picked room goes through the same validation as the single-room case.
        dialog.setOnRoomSelected(this::checkMeetingRoom);
    }

    private void checkMeetingRoom(MeetingNumberInfoVO room)
    {
        if (room == null) return;
        // validStatus mapping: 1 creates directly, 2 and 3 show the charge dialog, 0 toasts
        // invalidMessage, and any other value (for example 4) toasts upgradeMessage.
        if (room.validStatus == 1)
        {
            createLive(room);
        } else if (room.validStatus == 2)
        {
            showChargeDialog(room);
        } else if (room.validStatus == 3)
        {
            showChargeDialog(room);
        } else if (room.validStatus == 0)
        {   //无效的会议号
            ToastUtil.show(this, room.invalidMessage);
        } else
        {   //升级提示
            ToastUtil.show(this, room.upgradeMessage);
        }
    }

    private void createLive(MeetingNumberInfoVO room)
    {
        // On success, passes the chosen room's meetingNumber to CreateLiveActivity under the
        // "meetRoom" key.
        if (null != room)
        {
            Intent intent = new Intent(this, CreateLiveActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("meetRoom", room.meetingNumber);
            startActivityForResult(intent, REQUEST_FRESH);
        }
    }

    /*会议室收费对话框*/
    private void showChargeDialog(MeetingNumberInfoVO room)
    {
        // The first button is labelled as the charge action. The second reads "cancel" for status
        // 2 and "continue create" for status 3.
        ChargeDialog dialog = new ChargeDialog(this, null, getResources().getString(R.string.btn_charge),
                getString(room.validStatus == 2 ? R.string.cancel : R.string.continue_create), "", true);
        dialog.setBtn1TextColor(0xFF007FFF);
        // The first button opens the charge page for this room through fetchChargeAddress.
        dialog.setBtn1ClickListener(v -> fetchChargeAddress(room));
        // For status 2 the second button is grey, because it only closes the dialog.
        dialog.setBtn2TextColor(room.validStatus == 2 ? 0xFF999999 : 0xFF007FFF);
        // Status 2 must be charged before creating; status 3 lets the user close the dialog and
        // create the live session anyway.
        dialog.setBtn2ClickListener(view -> {
            if (room.validStatus == 2)
            {
                dialog.dismiss();
            } else if (room.validStatus == 3)
            {
                dialog.dismiss();
                createLive(room);
            }
        });
        // The dialog body is the room's HTML-formatted message.
        dialog.setHtmlText(room.formatHTMLMessage());

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void fetchChargeAddress(MeetingNumberInfoVO numberInfoVO)
    {
        ImLiveUtils.getPageUrl(new ResponseCallBack<PageUrlModel>()
        {
            @Override
            public void onSuccess(PageUrlModel model)
            {
                // Appends meetingId, userId, token and action=3 as query parameters to the
                // server-provided charge URL, in that positional order.
                String url = model.chargeUrl + String.format("?meetingId=%1$s&userId=%2$s&token=%3$s&action=3", numberInfoVO.meetingNumber
                        , DcUserDB.getUserId(), DcUserDB.getToken());
                MutualPaths.WEB_ACTIVITY.with(LiveRecordActivity.this)
                        .setUrl(url)
                        .start(LiveRecordActivity.this);
            }

            @Override
            public void onFailure(String message)
            {
                super.onFailure(message);
                // Errors from the page-URL lookup are shown as a toast; no web page is opened.
                ToastUtil.show(LiveRecordActivity.this, message);
            }
        });
    }

    private void setManageVisible(boolean visible, String showTitle)
    {
        // GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
        this.btnRoomManage.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) this.btnRoomManage.setText(showTitle);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Puts the list into its refreshing state whenever the user comes back to this screen, for
        // example from CreateLiveActivity or the charge web page.
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only delegates to the superclass; the result code and data are not read here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
