package com.bellalia.healthplanlibrary.patient.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.ChangePlanActivity;
import com.bellalia.healthplanlibrary.doctor.activity.CheckItemTodoActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataTodoActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchCarePlanResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;
import com.bellalia.healthplanlibrary.doctor.questionnaire.AnswerQuestionForDoctorActivity;
import com.bellalia.healthplanlibrary.doctor.questionnaire.AnswerQuestionOnQuestionGroupForDoctorActivity;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.healthplanlibrary.patient.adapter.HouseKeeperAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseFragment;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.http.bean.TodoListResponse;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionOnQuestionGroupActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func3;

/**
 *    健康关怀待办项列表
 */
public class HouseKeeperForTaskFragment extends BaseFragment implements HouseKeeperAdapter.TodoListener {

    /**
     * Bundle keys shared by getInstance, which writes them, and onViewCreated, which reads them
     * back.
     */
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_TODO_TYPE = "key_todo_type";
    public static final String KEY_GID = "key_gid";

    /**
     * Copied from the arguments on each view creation. type selects both the server query and the
     * list shape: 1 adds a profile card, 2 marks items complete, and any other value passes the
     * server list through.
     */
    private String orderId;
    private int type;
    private String gid;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private HouseKeeperAdapter houseKeeperAdapter;


    /**
     * Values are stored in the arguments bundle, not in fields, so they survive when the platform
     * re-creates the fragment; onViewCreated reads them back.
     */
    public static HouseKeeperForTaskFragment getInstance(String orderId, int todoType,String gid) {
        HouseKeeperForTaskFragment fragment = new HouseKeeperForTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_TODO_TYPE, todoType);
        bundle.putString(KEY_GID, gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The layout must contain swipe_fresh_layout and swipe_target, which initView looks up by id.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.frg_house_keeper_for_task;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // This registration is paired with the unregister in onDestroy. The view can be
        // created again while this instance survives, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A missing type key yields 1, which gives the list the prepended profile card in
        // requestTodo.
        orderId =  getArguments().getString(KEY_ORDER_ID);
        type = getArguments().getInt(KEY_TODO_TYPE, 1);
        gid =  getArguments().getString(KEY_GID);
        initView(view);

        // Only type 2 records a tracking event, with the order id as JSON extras; it runs again
        // each time the view is created.
        if(type==2){
            ArrayMap<String, String> extras = new ArrayMap<>();
            extras.put("orderId", orderId);
            TrackProcessKt.trackInfo("健康关怀待办项详情页","通知",getClass().getName(), JSON.toJSONString(extras));
        }
    }

    private void initView(final View view) {

        mRefreshLayout = view.findViewById(R.id.swipe_fresh_layout);
        // Load-more is off because requestTodo always fetches the whole list at once.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTodo();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets a top offset, 10dp converted to pixels, so the gap
                // appears above the first card only. Every other item gets all zero offsets.
                outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? CommonUtils.dip2px(getActivity(), 10) : 0, 0,
                        0);
            }
        });
        houseKeeperAdapter = new HouseKeeperAdapter(getActivity(),gid);
        houseKeeperAdapter.setTodoListener(this);
        houseKeeperAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                TodoListResponse.Todo todo = houseKeeperAdapter.getList().get(position);
            }
        });
        recyclerView.setAdapter(houseKeeperAdapter);
    }

    /**
     * Loads only when the hint is true and the fragment is resumed. If the hint turns true before
     * resume, this call does nothing and onResume loads instead, since the hint is true by then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentVisible(isVisibleToUser && isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentVisible(getUserVisibleHint());
    }

    /**
     * A false value does nothing; the current list stays as it is.
     */
    public void fragmentVisible(boolean visible) {
        if (visible) {
            loadData();
        }
    }

    private void requestCompleteTodoList(String todoIds,String patientId,final int taskCount) {
        String url = HealthPatientUrlConstants.COMPLETE_TODO_LIST;
        Map<String,Object> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("todoIds", todoIds);
        QuiclyHttpUtils.createMap(map).get().
                request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean status, BaseResponse response, String errorMsg) {
                        if(status){
                            if(refreshCompleteListener!=null){
                                refreshCompleteListener.call(type,taskCount, 0);
                            }
                        }else{
                            ToastUtil.showToast(getActivity(),response.getResultMsg());
                        }
                    }
                });
    }

    public void loadData() {
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * Sends a GET with orderId and type. The spinner is cleared before the status check, so it
     * stops after success and after failure.
     */
    private void requestTodo() {
        String url = HealthPatientUrlConstants.GET_CAREPLAN_TODO_LIST;
        Map<String,Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", type);
        QuiclyHttpUtils.createMap(map).get().
                request(url, TodoListResponse.class, new QuiclyHttpUtils.Callback<TodoListResponse>() {
                    @Override
                    public void call(boolean status, TodoListResponse response, String errorMsg) {
                        mRefreshLayout.setRefreshing(false);
                        if(status){
                            List<TodoListResponse.Todo> carePlanTodoItems = response.data.carePlanTodoItems;
                            // For type 1 a fresh list starts with a synthetic item of view type 1,
                            // and the server items follow. With an empty or null server list the
                            // adapter still holds that one card.
                            if (type == 1) {
                                List<TodoListResponse.Todo> list = new ArrayList<>();
                                TodoListResponse.Todo todo = new TodoListResponse.Todo();
                                todo.itemViewType = 1;
                                list.add(todo);//手动添加的档案信息卡片
                                if(!MiscUitl.isEmpty(carePlanTodoItems)){
                                    list.addAll(carePlanTodoItems);
                                }
                                houseKeeperAdapter.setList(list);
                            } else {
                                // Other types hand the server list to the adapter as is, including
                                // an empty one.
                                houseKeeperAdapter.setList(carePlanTodoItems);
                            }
                            // For type 2 the counts are reported only after
                            // requestCompleteTodoList succeeds. The patient id comes from the
                            // first item. An empty list skips both the completion request and the
                            // listener call.
                            if(type == 2){
                                List<TodoListResponse.Todo> list = houseKeeperAdapter.getList();
                                if(!MiscUitl.isEmpty(list)){
                                    String patientId = list.get(0).patientId;
                                    requestCompleteTodoList(houseKeeperAdapter.todoIds(),patientId,response.data.taskCount);
                                }
                            } else {
                                // Types other than 2 report taskCount and notifyCount from this
                                // response directly.
                                if(refreshCompleteListener!=null){
                                    refreshCompleteListener.call(type,response.data.taskCount, response.data.notifyCount);
                                }
                            }
                        }else{
                            ToastUtil.showToast(getActivity(),response.getResultMsg());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TodoEvent todoEvent) {
        fragmentVisible(getUserVisibleHint());
    }

    /**
     * Receives type, taskCount and notifyCount; the returned Unit is ignored. While it is null,
     * counts are simply not reported.
     */
    private Func3<Integer,Integer,Integer,Unit> refreshCompleteListener;

    public void setRefreshCompleteListener(Func3<Integer,Integer,Integer,Unit> refreshCompleteListener) {
        this.refreshCompleteListener = refreshCompleteListener;
    }


    /**
     * Chooses the action by businessType: 8, 5, 6, 4, 2, 1, 3, 9 and 11 each open a screen, and
     * every other value does nothing.
     */
    @Override
    public void onProcess(TodoListResponse.Todo todoItem) {

        if(todoItem.businessType == 8){
            PatientCommunityPaths.ArticleActivity.create()
                    .setId(todoItem.targetId).start(context);
        }
        else if (todoItem.businessType == 5 || todoItem.businessType == 6) {
            // targetId is passed as both careItemId and CarePlanId, with an empty orderId and
            // editFlag false.
            Intent intent = new Intent(context, PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", todoItem.targetId);
            intent.putExtra("CarePlanId", todoItem.targetId);
            intent.putExtra("orderId", "");
            intent.putExtra("editFlag", false);
            intent.putExtra("from", PlanOderActivity.class.getSimpleName());
            context.startActivity(intent);
        } else if (todoItem.businessType == 4) {
            ArrayMap<String, String> extras = new ArrayMap<>();
            extras.put("orderId", orderId);
            TrackProcessKt.trackInfo("健康关怀待办项详情页","问诊表立即填写",getClass().getName(), JSON.toJSONString(extras));

            // Type 4 opens the questionnaire with question type 30 and the care item's life scale
            // item. Type 2 below uses 10 and no scale item.
            goToAnswerQuestion(todoItem.careItem, todoItem.targetId, todoItem.patientId, todoItem.orderId, 30, todoItem.careItem.getLifeScaleItem(),todoItem.id);

        } else if (todoItem.businessType == 2) {
            ArrayMap<String, String> extras = new ArrayMap<>();
            extras.put("orderId", orderId);
            TrackProcessKt.trackInfo("健康关怀待办项详情页","病情跟踪立即填写",getClass().getName(), JSON.toJSONString(extras));

            goToAnswerQuestion(todoItem.careItem, todoItem.targetId, todoItem.patientId, todoItem.orderId, 10, null,todoItem.id);
        } else if (todoItem.businessType == 1) {
            ArrayMap<String, String> extras = new ArrayMap<>();
            extras.put("orderId", orderId);
            TrackProcessKt.trackInfo("健康关怀待办项详情页","档案信息立即查看",getClass().getName(), JSON.toJSONString(extras));

            // The profile screen is keyed by the item's own orderId, with type "2".
            PatientProfilePaths.ActivityCreateProfile.create().setTargetId(todoItem.orderId).setType("2").start(context);

        } else if (todoItem.businessType == 3) {
            ArrayMap<String, String> extras = new ArrayMap<>();
            extras.put("orderId", orderId);
            TrackProcessKt.trackInfo("健康关怀待办项详情页","检查立即上传",getClass().getName(), JSON.toJSONString(extras));

            // Unlike the other branches, this one passes the fragment's gid and orderId, not the
            // item's, plus the item's targetId and id.
            Intent intent = new Intent(context, CheckItemTodoActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("orderId", orderId);
            intent.putExtra("checkItemId", todoItem.targetId);
            intent.putExtra("todoId", todoItem.id);
            context.startActivity(intent);
        } else if(todoItem.businessType == 9){
            UploadDataTodoActivity.start(context, todoItem.careItemId, todoItem.id, todoItem.targetId);
        } else if (todoItem.businessType == 11) {
            // An agent info value equal to "010" selects the patient group-questionnaire screen;
            // any other value selects the doctor one.
            if("010".equals(BaseAction.getAgentInfo(getActivity().getPackageName(),true))){
                AnswerQuestionOnQuestionGroupActivity.start(context,todoItem.targetId);
            }else{
                AnswerQuestionOnQuestionGroupForDoctorActivity.start(context,todoItem.targetId);
            }
        }
    }

    /**
     * A null logic asks for the next reminder. Change-plan copies a template and opens plan
     * editing. Continue and over show a confirmation dialog first. Any other logic type does
     * nothing.
     */
    @Override
    public void onTriggerMessage(TodoListResponse.Todo todo, TriggerInfoItem.TriggerLogic triggerLogic) {
        if (triggerLogic == null) {
            //下一提醒
            requestPlanNextRemind(todo.id);
        } else if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_CHANGE_PLAN) { //手工调整计划
            //触发后，医生进入方案调整模式
            requestManualPlanDetail(todo, triggerLogic);
        } else if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_CONTINUE_PLAN) {
            showTriggerMessageDialog(todo.id, triggerLogic);
        } else if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_OVER_PLAN) {
            //dialog展示关闭计划取消，确定
            // 确定 调用关闭计划接口:/careplan/m/trigger/closureCarePlan
            showTriggerMessageDialog(todo.id, triggerLogic);
        }
    }

    private void requestManualPlanDetail(final TodoListResponse.Todo todo, final TriggerInfoItem.TriggerLogic triggerLogic) {
        showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", triggerLogic.carePlanId);
        QuiclyHttpUtils.createMap(params).post().request("/careplan/carePlanMatch/copyCarePlanTemplate", MatchCarePlanResponse.class, new QuiclyHttpUtils.Callback<MatchCarePlanResponse>() {
            @Override
            public void call(boolean status, MatchCarePlanResponse response, String errorMsg) {
                dismissDialog();
                if (status) {
                    MatchCarePlanResponse.MatchCarePlan data = response.data;
                    new ChangePlanActivity.ParamBuilder().setTemplateId(data.id).setOrderId(orderId).setOriginTemplateId(todo.careItem.carePlanId).setTodoId(todo.id).setTriggerLogic(triggerLogic).start(getActivity());
                } else {
                    ToastUtil.showToast(getActivity(), response.getResultMsg());
                }
            }
        });
    }

    /**
     * The type and orderId parameters shadow the fields of the same name. The intent therefore
     * carries the item's order id and the question type (10 or 30), not the list type.
     */
    private void goToAnswerQuestion(PatientUnfinishedData data, String careItemId, String patientId, String orderId, int type, PatientUnfinishedData.LifeScaleItem lifeScaleItem,String todoId) {
        // A single PatientUnfinishedData is built with id set to careItemId and the question type,
        // then sent as a one-element JSON list.
        PatientUnfinishedData patientUnfinishedData = new PatientUnfinishedData();
        if(lifeScaleItem!=null){
            patientUnfinishedData.setLifeScaleItem(lifeScaleItem);
        }
        patientUnfinishedData.setId(careItemId);
        patientUnfinishedData.setType(type);

        // Uses the same "010" agent check as onProcess to choose between the patient and doctor
        // questionnaire screens.
        Class cls = "010".equals(BaseAction.getAgentInfo(getActivity().getPackageName(), true)) ? AnswerQuestionActivity.class : AnswerQuestionForDoctorActivity.class;
        Intent intent = new Intent(context, cls);
        intent.putExtra("popUnfinishedData", getUnfinishedList(patientUnfinishedData));
        intent.putExtra("patientId", patientId);
        intent.putExtra("careItemId", careItemId);
        intent.putExtra("orderId", orderId);
        // The title comes from the care item's own type, not from the type argument.
        intent.putExtra("title", getTitle(data));
        if(lifeScaleItem!=null){
            intent.putExtra("questionId", lifeScaleItem.getLifeScaleId());
            intent.putExtra("questionVersion", lifeScaleItem.getVersion());
        }
        // The type goes out as a string, so 30 becomes "30".
        intent.putExtra("type", ""+type);
        intent.putExtra("todoId",todoId);
        context.startActivity(intent);
    }

    /**
     * Type 10 maps to the disease-tracking label, and 30 and 40 map to the same questionnaire
     * label. Any other type gives an empty string.
     */
    private String getTitle(PatientUnfinishedData unfinishedData) {
        String title = "";
        if (unfinishedData.getType() == 10) {
            title = "病情跟踪";
        }
        if (unfinishedData.getType() == 30) {
            title = "问诊表";
        }
        if (unfinishedData.getType() == 40) {
            title = "问诊表";
        }
        return title;
    }

    /**
     * Wraps the single item in a list before serializing, so the receiver gets a JSON array with
     * one element.
     */
    private String getUnfinishedList(PatientUnfinishedData unfinishedData) {
        List<PatientUnfinishedData> unfinishedList = new ArrayList<>();
        unfinishedList.add(unfinishedData);
        return JsonMananger.beanToJson(unfinishedList);
    }

    /**
     * The message is set only for the continue and over types, which are the only two
     * onTriggerMessage routes here. The title quotes the logic's name.
     */
    private void showTriggerMessageDialog(final String todoId, final TriggerInfoItem.TriggerLogic triggerLogic) {
        String message = "";
        if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_CONTINUE_PLAN) {
            message = "确认后系统会继续执行原日程(后续医生可以通过 更多操作-健康关怀日程-修改计划 更改日程)";
        } else if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_OVER_PLAN) {
            message = "确认后系统会结束日程(后续医生可以通过 更多操作-健康关怀日程-修改计划 更改日程)";
        }
        CustomDialog dialog = new CustomDialog.Builder(getContext(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                // Confirm dismisses the dialog and then sends the matching request; cancel only
                // dismisses it.
                dialog.dismiss();
                if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_CONTINUE_PLAN) {
                    requestContinuePlan(todoId, triggerLogic);
                } else if (triggerLogic.type == TriggerInfoItem.TriggerLogicType.TYPE_OVER_PLAN) {
                    requestOverPlan(todoId, triggerLogic);
                }
            }
        }).setTitle("确认选择了\"" + triggerLogic.name + "\"吗?").setMessage(message)
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#24BC92"))
                .setPositive("确认").setNegative("取消").create();
        dialog.show();
    }

    public void requestOverPlan(String todoId, TriggerInfoItem.TriggerLogic triggerLogic) {
        showDialog();
        TriggerParamBody triggerParamBody = new TriggerParamBody();
        triggerParamBody.todoId = todoId;
        triggerParamBody.trigger = triggerLogic;
        String json = GsonUtil.getGson().toJson(triggerParamBody);
        RequestBean.Builder builder = new RequestBean.Builder()
                .setMethod("POST")
                .putParamJson(json)
                .setUrl("/careplan/m/trigger/closureCarePlan");
        DcNet.with(context).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, Object result) {
                EventBus.getDefault().post(new TodoEvent());
            }

            @Override
            public void onFailure(int code, String message, String errorMsg, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Uses the same body shape as requestOverPlan, but posts it to the proceed endpoint, so the
     * plan continues instead of ending.
     */
    public void requestContinuePlan(String todoId, TriggerInfoItem.TriggerLogic triggerLogic) {
        showDialog();
        TriggerParamBody triggerParamBody = new TriggerParamBody();
        triggerParamBody.todoId = todoId;
        triggerParamBody.trigger = triggerLogic;
        String json = GsonUtil.getGson().toJson(triggerParamBody);
        RequestBean.Builder builder = new RequestBean.Builder()
                .setMethod("POST")
                .putParamJson(json)
                .setUrl("/careplan/m/trigger/proceedExecuteCarePlan");
        DcNet.with(context).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, Object result) {
                EventBus.getDefault().post(new TodoEvent());
            }

            @Override
            public void onFailure(int code, String message, String errorMsg, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    public void requestPlanNextRemind(String todoId) {
        showDialog();
        RequestBean.Builder builder = new RequestBean.Builder()
                .setMethod("POST")
                .putParam("todoId", todoId)
                .setUrl("/careplan/m/trigger/nextRemind");
        DcNet.with(context).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, Object result) {
                EventBus.getDefault().post(new TodoEvent());
                ToastUtil.showToast(getActivity(), "好的，明天9：00再次提醒您");
            }

            @Override
            public void onFailure(int code, String message, String errorMsg, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Gson turns these field names into the request's JSON keys, so renaming a field changes what
     * the server receives.
     */
    public static class TriggerParamBody {
        public String todoId;
        public TriggerInfoItem.TriggerLogic trigger;
    }

    /**
     * This is the counterpart of the registration in onViewCreated. Destroying only the view does
     * not unregister, so events keep arriving while the instance lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
