/*
 * Shows a doctor's home screen for one service area, chosen by the int order type passed in the
 * launch intent (1 or 2, per the field comment below). Each time the screen resumes or gets a new
 * intent it sends three GET requests: the opened packs, the pending patient list and the
 * in-progress order list. Their callbacks fill two RecyclerViews, update the counters and
 * empty-state layouts, and store the first pack. The share and settings buttons read that stored
 * pack to choose their targets. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.event.SettingVisitTemplateEvent;
import com.bellalia.common.http.BaseBooleanResponse;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.TodoPatientAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.TodoProgressAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.TodoPatientResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.TodoProgressResponse;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthCareShareDialog;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter route path for this activity; the static start helper below launches it with an explicit
 * Intent instead.
 */
@Route(path = "/activityhealthcarehome39953179/activity/HealthCareHomeActivity")
public class HealthCareHomeActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    /**
     * Extra key holding the order type; onCreate reads it with a default of 0, which falls into
     * the non-1 title branch and matches no routing branch.
     */
    public static final String KEY_ORDER_TYPE = "key_order_type";
    private static final String TAG = HealthCareHomeActivity.class.getSimpleName();

    /**
     * Puts the order type into the intent so onCreate can read it before initView runs.
     */
    public static void start(Context context, int orderType) {
        Intent intent = new Intent(context, HealthCareHomeActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    /**
     * View references bound in initView; the request callbacks use them, so initView must run
     * before any request returns.
     */
    TextView mTvTodo, mTvDoing, todoNothingTitle;
    RecyclerView mTodoList, mDoingList;
    LinearLayout todoNothingLayout, doingNothingLayout, todoLayout;
    NestedScrollView nestedScrollView;
    ImageView shareIv;

    private TodoPatientAdapter todoPatientAdapter;
    private TodoProgressAdapter todoProgressAdapter;
    /**
     * Built lazily on the first share click and reused after that.
     */
    private HealthCareShareDialog healthCareShareDialog;

    /**
     * 当前板块类型   ActivityOpenTeamGraphic
     * 1--图文咨询   2--健康关怀
     */
    private int orderType;
    /**
     * 当前板块对应的套餐
     */
    private DoctorUnionPackResponse.DoctorUnionPack unionPack;

    /**
     * orderType is read before initView because the titles, the adapter and the click routing all
     * branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_care_home);
        EventBus.getDefault().register(this);
        orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 0);
        initView();
    }

    /**
     * Refreshes all three lists on every resume, so returning from a settings or chat screen shows
     * current data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestUnionPacks();
        requestTodoList();
        requestTodoProgressList(orderType);
    }

    /**
     * Sends the same three requests; orderType is not read again from the new intent, so the value
     * from onCreate stays in use.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        requestUnionPacks();
        requestTodoList();
        requestTodoProgressList(orderType);
    }

    private void initView() {
        TextView title = findViewById(R.id.title);
        todoLayout = findViewById(R.id.ll_todo);
        todoNothingLayout = findViewById(R.id.ll_todo_nothing);
        doingNothingLayout = findViewById(R.id.ll_doing_nothing);
        todoNothingTitle = findViewById(R.id.nothing_title);
        // Only 1 gets the first title pair; every other value, including the default 0, gets the
        // second.
        if (orderType == 1) {
            title.setText("图文咨询");
            todoNothingTitle.setText("您还没有开通图文咨询");
        } else {
            title.setText("健康关怀");
            todoNothingTitle.setText("您还没有开通健康关怀服务");
        }

        // The share icon starts hidden and requestUnionPacks shows it only when a pack exists and
        // orderType is 2.
        shareIv = (ImageView) getViewById(R.id.more_img);
        shareIv.setImageResource(R.drawable.hp_icon_share);
        shareIv.setVisibility(View.GONE);
        shareIv.setOnClickListener(this);
        findViewById(R.id.setting_img).setOnClickListener(this);

        mTvTodo = findViewById(R.id.tv_todo);
        mTodoList = findViewById(R.id.rv_todo_list);
        LinearLayoutManager todoLayoutManager = new LinearLayoutManager(this);
        mTodoList.setLayoutManager(todoLayoutManager);
        // Nested scrolling is turned off so both lists scroll together inside the surrounding
        // NestedScrollView instead of on their own.
        mTodoList.setNestedScrollingEnabled(false);
        todoPatientAdapter = new TodoPatientAdapter(this, orderType);
        todoPatientAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }
        });
        mTodoList.setAdapter(todoPatientAdapter);

        mTvDoing = findViewById(R.id.tv_doing);
        mDoingList = findViewById(R.id.rv_doing_list);
        LinearLayoutManager doingLayoutManager = new LinearLayoutManager(this);
        mDoingList.setLayoutManager(doingLayoutManager);
        mDoingList.setNestedScrollingEnabled(false);
        todoProgressAdapter = new TodoProgressAdapter(this);
        todoProgressAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The item is taken from the adapter's current list by position, so it reflects
                // the most recent setList call.
                TodoProgressResponse.TodoProgress item = todoProgressAdapter.getList().get(position);
                // Opens the chat screen that matches the order type, passing the item's IM group
                // id; any other order type does nothing.
                if (orderType == 2) {
                    MedicalPaths.ActivityDoctor2PatientHealthPlanChat.create().setIntent_extra_group_id(item.imGroupId).start(HealthCareHomeActivity.this);
                } else if (orderType == 1) {
                    // 图文咨询
                    MedicalPaths.ActivityDoctor2PatientGraphicConsultChat.create().setIntent_extra_group_id(item.imGroupId).start(HealthCareHomeActivity.this);
                }
            }
        });
        mDoingList.setAdapter(todoProgressAdapter);

        findViewById(R.id.rl_finish).setOnClickListener(this);

        nestedScrollView = findViewById(R.id.nest_scroll_view);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * Fetches pending items for the current doctor and fills the upper list and its counter.
     */
    private void requestTodoList() {
        showDilog();
        String source = "";
        String type = "";
        // Maps orderType to query values: 1 sends source "5" with an empty type, 2 sends source
        // "1" and type "2", and any other value sends both as empty strings.
        if (orderType == 1) {
            //图文
            source = "5";
        } else if (orderType == 2) {
            //健康关怀
            source = "1";
            type = "2";
        }
        QuiclyHttpUtils.createMap().get()
                .put("userID", DcUserDB.getUserId())
                .put("source", source)
                .put("type", type).request(HealthUrlConstants.GET_TODO_ITEM_LIST, TodoPatientResponse.class, new QuiclyHttpUtils.Callback<TodoPatientResponse>() {
            @Override
            public void call(boolean hasError, TodoPatientResponse todoPatientResponse, String error) {
                dismissDialog();
                // The list is filled only when the callback's first flag is true; otherwise the
                // response is handed to QuiclyHttpUtils.toast.
                if (hasError) {
                    List<TodoPatientResponse.TodoPatient> data = todoPatientResponse.data;
                    todoPatientAdapter.setList(data);
                    // With no data the counter reads 0 and the whole pending section is hidden;
                    // with 3 items the counter shows 3 in the parentheses and the section becomes
                    // visible.
                    if (MiscUitl.isEmpty(data)) {
                        mTvTodo.setText("待处理（0）");
                        todoLayout.setVisibility(View.GONE);
                    } else {
                        mTvTodo.setText("待处理（" + data.size() + "）");
                        todoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    QuiclyHttpUtils.toast(HealthCareHomeActivity.this, todoPatientResponse);
                }
            }
        });
    }

    /**
     * The parameter shadows the orderType field; both callers pass the field, and it is sent as a
     * string.
     */
    private void requestTodoProgressList(int orderType) {
        showDilog();
        QuiclyHttpUtils.createMap().get()
                .put("orderType", orderType + "")
                .request("/order/session/doctorProgressOrderList", TodoProgressResponse.class, new QuiclyHttpUtils.Callback<TodoProgressResponse>() {
                    @Override
                    public void call(boolean hasError, TodoProgressResponse todoProgressResponse, String error) {
                        dismissDialog();
                        if (hasError) {
                            List<TodoProgressResponse.TodoProgress> data = todoProgressResponse.data;
                            todoProgressAdapter.setList(data);
                            // Switches between the list and the empty-state layout, so exactly one
                            // of the two is visible after each successful load.
                            if (MiscUitl.isEmpty(data)) {
                                mTvDoing.setText("进行中的订单（0）");
                                mDoingList.setVisibility(View.GONE);
                                doingNothingLayout.setVisibility(View.VISIBLE);
                            } else {
                                mTvDoing.setText("进行中的订单（" + data.size() + "）");
                                mDoingList.setVisibility(View.VISIBLE);
                                doingNothingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            QuiclyHttpUtils.toast(HealthCareHomeActivity.this, todoProgressResponse);
                        }
                    }
                });
    }

    /**
     * Dispatches by view id among the back button, the finished-orders row, the share icon and the
     * settings icon.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.rl_finish) {
            // Opens the finished-orders list for the same order type.
            HealthCareTodoFinishedListActivity.start(HealthCareHomeActivity.this, orderType);
        } else if (i == R.id.more_img) {
            // Clicks do nothing until requestUnionPacks has stored a pack, because the dialog
            // needs the pack id.
            if (unionPack != null) {
                if (healthCareShareDialog == null) {
                    healthCareShareDialog = new HealthCareShareDialog(HealthCareHomeActivity.this);
                }
                healthCareShareDialog.showShareDialog(unionPack.id);
            }
        } else if (i == R.id.setting_img) {
            // With no stored pack, settings opens an introduction screen for the order type; with
            // a pack, it opens the team screen for type 1 or the confirm screen with the pack id
            // for type 2.
            if (unionPack == null) {
                //没有开通那板块服务
                if (orderType == 1) {
                    UnionPaths.ActivityPackOpenIntroduce.create().setIsOpen(false)
                            .setPackType(1).start(HealthCareHomeActivity.this);
                } else if (orderType == 2) {
                    HealthPlanPaths.ActivityServiceSettingIntroduce.create().setKey_from_family(false).start(HealthCareHomeActivity.this);
                }
            } else {
                if (orderType == 1) {
                    RoutePaths.ActivityOpenTeamGraphic.create().start(HealthCareHomeActivity.this);
                } else if (orderType == 2) {
                    HealthPlanPaths.ActivityServiceSettingConfirm.create().setKey_pack_id(unionPack.id).start(HealthCareHomeActivity.this);
                }
            }
        }
    }

    /**
     * Asks whether a pack of type "2" is open: false routes to the introduction screen and true
     * routes to step one.
     */
    private void requestHadOpenPack() {
        showDilog();
        QuiclyHttpUtils.createMap().get()
                .put("packType", "2")
                .request(HealthUrlConstants.HAD_OPEN_PACK, BaseBooleanResponse.class, (hasError, response, error) -> {
                    dismissDialog();
                    // Success is decided by response.isSuccess() here rather than by the callback
                    // flag.
                    if (response.isSuccess()) {
                        if (!response.data) {
                            HealthPlanPaths.ActivityServiceSettingIntroduce.create().setKey_from_family(false).start(HealthCareHomeActivity.this);
                        } else {
                            HealthPlanPaths.ActivityServiceSettingStepOne.create().setKey_from_family(false).start(HealthCareHomeActivity.this);
                        }
                    } else {
                        UIHelper.ToastMessage(HealthCareHomeActivity.this, response.getResultMsg());
                    }
                });
    }

    /**
     * 医生端查询已开通套餐
     */
    public void requestUnionPacks() {
        // Loads the packs this doctor has opened for the current order type; the result controls
        // the share icon, the empty-pending layout and the settings routing.
        showDilog();
        QuiclyHttpUtils.createMap().get()
                .put("packType", orderType + "")
                .put("doctorId", DcUserDB.getUserId())
                .request(HealthUrlConstants.GET_UNION_PACKS, DoctorUnionPackResponse.class, new QuiclyHttpUtils.Callback<DoctorUnionPackResponse>() {
                    @Override
                    public void call(boolean hasError, DoctorUnionPackResponse response, String error) {
                        dismissDialog();
                        if (response.isSuccess()) {
                            List<DoctorUnionPackResponse.DoctorUnionPack> data = response.data;
                            // Only the first pack is kept; the share icon is shown only for
                            // orderType 2, even when a pack exists for type 1.
                            if (!MiscUitl.isEmpty(data)) {
                                unionPack = data.get(0);
                                todoNothingLayout.setVisibility(View.GONE);
                                if (orderType == 1) {
                                    shareIv.setVisibility(View.GONE);
                                } else if (orderType == 2) {
                                    shareIv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Clearing the stored pack makes later share clicks do nothing and
                                // sends settings clicks down the not-opened path.
                                unionPack = null;
                                shareIv.setVisibility(View.GONE);
                                todoNothingLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On failure the previous unionPack value and visibility states are
                            // left as they were.
                            UIHelper.ToastMessage(HealthCareHomeActivity.this, response.getResultMsg());
                        }
                    }
                });
    }


    /**
     * Runs on the main thread; it acts only when the event's from field equals this class's simple
     * name, and then asks AppManager to remove activities of this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingVisitTemplateEvent result) {
        if (TAG.equals(result.from)) {
            AppManager.getAppManager().removeUpActivity(HealthCareHomeActivity.class);
        }
    }

    /**
     * Unregisters the subscriber that onCreate registered, so no further events reach this
     * instance after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Response model for the opened-packs request; data holds the list that requestUnionPacks
     * reads.
     */
    public static class DoctorUnionPackResponse extends BaseResponse {
        public List<DoctorUnionPack> data;

        /**
         * One opened pack; only id is used on this screen, for the share dialog and the settings
         * confirm screen.
         */
        public static class DoctorUnionPack {
            public String id;
            public String packName;
            public String userId;
            public String unionId;
            public String unionName;
            public String unionLogoUrl;
            public String description;
            public int packType;
            public int duration;
            public int price;
            public int askTimes;
            public int count;
            public boolean open;
        }
    }
}
