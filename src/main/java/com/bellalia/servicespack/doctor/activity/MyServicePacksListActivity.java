/*
 * Lists the doctor's service packages in a swipe-refresh list and lets the doctor switch an
 * assistant-help option on or off. requestNet sends the page size set in initData (499) and the
 * given page index. It then hands successful page data to mRefreshLayout.requestSuccess along with
 * mAdapterList, and onRestart reloads from the first page index. onCreate reads the current
 * assistant state from the server into the adapter's switch, and each toggle sends the new state
 * and sets the switch from the reply. When the server refuses, a dialog offers to add an assistant
 * or to follow a pending invite.
 */
package com.bellalia.servicespack.doctor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Switch;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.common.activity.BaseSwipeRefreshActivity;
import com.bellalia.servicespack.doctor.adapter.MyServicePacksListAdapter;
import com.bellalia.servicespack.doctor.bean.BaseBooleanResponse;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListResponse;
import com.bellalia.servicespack.doctor.bean.OpenOrCloseAssistantResponse;
import com.bellalia.servicespack.doctor.event.CreateServicePackageSucessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as an ARouter route under this path so it can be opened by path.
 */
@Route(path = "/activitymyservicepackslist_378892962/activity/MyServicePacksListActivity")
public class MyServicePacksListActivity extends BaseSwipeRefreshActivity<MyServicePacksListItem> {
    /**
     * Created in initData over mAdapterList, the same list passed to requestSuccess when a page
     * arrives.
     */
    private MyServicePacksListAdapter mRecyclerAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_service_packs_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The state callback calls setCheck on mRecyclerAdapter, which initData creates.
        requestAssistantState();
    }

    @Override
    public void initData() {
        // This value is what requestNet sends as pageSize.
        mRefreshLayout.setPageSize(499);
        mRecyclerAdapter = new MyServicePacksListAdapter(this, mAdapterList);
        mRefreshLayout.getRecyclerView().setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setAssistantListener(new MyServicePacksListAdapter.AssistantListener() {
            @Override
            public void onTips() {
                showTipDialog();
            }

            @Override
            public void onCheckChange(Switch switchButton, boolean isChecked) {
                // Maps the switch to the value sent as the open parameter: checked sends 1,
                // unchecked sends 0.
                int state = 0;
                if (isChecked) {
                    state = 1;
                }
                requestOpenOrCloseAssistant(switchButton, state);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateServicePackageSucessEvent event) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from the first page index each time the activity comes back after being stopped.
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    @Override
    public void requestNet(final int pageIndex) {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get()
                .put("pageSize", String.valueOf(mRefreshLayout.getPageSize()))
                .put("pageIndex", String.valueOf(pageIndex))
                .request("service-package/servicePackage/getServicePackageList/", MyServicePacksListResponse.class, new QuiclyHttpUtils.Callback<MyServicePacksListResponse>() {
                    @Override
                    public void call(boolean isSuccess, MyServicePacksListResponse response, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // This checks the response and its data for null and uses
                        // response.isSuccess() rather than the isSuccess flag; on failure the list
                        // is left as it was and no message is shown.
                        if (response != null && response.data != null && response.isSuccess()) {
                            mRefreshLayout.requestSuccess(pageIndex, mAdapterList, response.data.pageData);
                        }
                    }
                });
    }

    private void requestAssistantState() {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().request("service-package/servicePackage/isOpenAssistantHelp", BaseBooleanResponse.class, new QuiclyHttpUtils.Callback<BaseBooleanResponse>() {

            @Override
            public void call(boolean isSuccess, BaseBooleanResponse response, String message) {
                ProgressDialogUtil.dismiss(mDialog);
                if (isSuccess) {
                    // The boolean in data sets the switch directly: true checks it, false unchecks
                    // it.
                    if (response.data) {
                        mRecyclerAdapter.setCheck(true);
                    } else {
                        mRecyclerAdapter.setCheck(false);
                    }
                } else {
                    // On failure the message is shown through QuiclyHttpUtils.toast using the
                    // application context.
                    QuiclyHttpUtils.toast(getApplication(), response);
                }
            }
        });
    }

    private void requestOpenOrCloseAssistant(final Switch switchButton, final int state) {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().put("open", state)
                .request("service-package/servicePackage/openOrCloseAssistantHelp", OpenOrCloseAssistantResponse.class,
                        new QuiclyHttpUtils.Callback<OpenOrCloseAssistantResponse>() {
                            @Override
                            public void call(boolean isSuccess, OpenOrCloseAssistantResponse response, String message) {
                                ProgressDialogUtil.dismiss(mDialog);
                                if (isSuccess) {
                                    // A successful call whose data.success is false means the
                                    // change was refused. For example, tapping on sends open=1,
                                    // the reply has success false, the switch is set unchecked,
                                    // and the setup dialog opens with the returned invite details.
                                    if (!response.data.success) {
                                        showSettingDialog(response.data.inviteAssistant);
                                        mRecyclerAdapter.setCheck(false);
                                    } else {
                                        // When the change is accepted, the switch follows the
                                        // state that was sent.
                                        if (state == 0) {
                                            mRecyclerAdapter.setCheck(false);
                                        } else if (state == 1) {
                                            mRecyclerAdapter.setCheck(true);
                                        }
                                    }
                                } else {
                                    // On request failure the switch is set to the opposite of what
                                    // it shows now, which puts it back where it was before the
                                    // tap.
                                    mRecyclerAdapter.setCheck(!switchButton.isChecked());
                                    QuiclyHttpUtils.toast(MyServicePacksListActivity.this, response);
                                }
                            }
                        });
    }

    private void showSettingDialog(final OpenOrCloseAssistantResponse.Data.InviteAssistant inviteAssistant) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // A null invite or status -1 opens the add-assistant screen; any other status
                // opens the assistant progress screen, passing the invite's pic as the image and
                // its telephone as the name.
                if (inviteAssistant == null || inviteAssistant.status == -1) {
                    MedicalPaths.ActivityAddAssistant.create().start(MyServicePacksListActivity.this);
                } else {
                    MedicalPaths.ActivityAssistantProgress.create().setImage(inviteAssistant.pic)
                            .setName(inviteAssistant.telephone).start(MyServicePacksListActivity.this);
                }
            }
        });
        // The positive button runs the routing in onClick above; dismissing the dialog only closes
        // it.
        builder.setMessage("您还没有助手，请先设置助手")
                .setPositive("设置")
                .setNegative("取消")
                .setCancleColor(Color.parseColor("#999999"))
                .create().show();

    }

    private void showTipDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
        // Information-only dialog; both callbacks simply dismiss it.
        builder.setTitle("开通说明")
                .setMessage(getString(R.string.sp_assistant_tip))
                .setPositive("知道了")
                .setContentColor(Color.parseColor("#666666"))
                .setTitleColor(Color.parseColor("#2E2E2E"))
                .setContentGravity(Gravity.LEFT)
                .create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getToolbarTitle() {
        return "我的定制诊疗方案";
    }
}
