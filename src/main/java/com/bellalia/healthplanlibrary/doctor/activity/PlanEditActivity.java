/*
 * Shows one care plan for a patient record and lets a doctor either apply it to an order from a
 * chosen start day or swap the plan already on the order for this one. On creation it reads the
 * launch extras and builds the header and three advice sections (drugs, check items, diet). It
 * then loads the patient summary, the record's doctor proposals (only when applying) and the
 * plan's schedule. The schedule is flattened into header, item and footer rows per day, plus a
 * trailing add-day row, for CareItemAdapter; the adapter's callbacks let the user add a blank day,
 * move a day or add items. Advice is edited in child screens whose results come back through
 * onActivityResult and are sent to the server at once. Submit applies or swaps the plan, posts
 * SettingVisitTemplateEvent and closes; EventBus registration in onCreate is undone in onDestroy.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppManager;
import com.bellalia.common.event.SettingVisitTemplateEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.CareItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.healthplanlibrary.doctor.entity.UpdateCarePlanEvent;
import com.bellalia.healthplanlibrary.doctor.http.bean.CarePlanBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchPlanPatientResponse;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugCaseTemplateDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HpOneColumnForDoctorDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.profile.doctor.activity.CheckProjectEditActivity;
import com.bellalia.profile.doctor.activity.EditDrugListActivity;
import com.bellalia.profile.doctor.activity.ProfileTextInputActivity;
import com.bellalia.profile.doctor.adapter.DrugRecommendAdapter;
import com.bellalia.profile.doctor.adapter.ShowCheckItemAdapter;
import com.bellalia.profile.model.CheckItemInfo;
import com.bellalia.profile.model.CreateProfile;
import com.bellalia.profile.model.DoctorProposalsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every header and advice button, and as
 * CareItemAdapter.CareItemListener for actions on schedule rows. State in the fields below is
 * shared between the click handlers and the network callbacks that fill it in.
 */
public class PlanEditActivity extends BaseActivity implements View.OnClickListener, CareItemAdapter.CareItemListener {
    /**
     * Labels for the day picker, filled in onCreate as day 1 through day 30. Index i holds day i +
     * 1, so onChangeDay turns a picked label back into its day number by its position, and the
     * picker only offers days 1 to 30.
     */
    private String[] dayData = new String[30];
    /**
     * Request codes for the three editors; onActivityResult handles only these. The
     * medicine-manager screen is started with 126, which no case of that switch matches.
     */
    private static final int REQUEST_CODE_DRUG = 102;
    private static final int REQUEST_CODE_FOOD = 104;
    private static final int REQUEST_CODE_CHECK_ITEM = 105;
    public static final String ACTION_RECEIVE_MESSAGE = "plan.edit.recevie";
    /**
     * Order the plan is applied to or swapped on; sent with both submit requests and passed on to
     * the drug editor.
     */
    private String orderId;
    /**
     * Patient record id; it selects the patient and proposals to load, is the id of the record
     * field updates and is sent as medicalRecordId when swapping. The two shorter start overloads
     * never pass it, so it is null when either of them is used.
     */
    private String recordId;
    /**
     * Id of the plan shown here. It appears in every plan URL and is sent as carePlanId with
     * advice edits; when swapping it is the target plan.
     */
    private String templateId;
    /**
     * Tag carried by SettingVisitTemplateEvent after a successful submit; processBackLogic falls
     * back to MedicalWorkFragment when it is empty.
     */
    private String keyFrom;;
    /**
     * Plan currently on the order, sent as templateId in the swap request; it is read only when
     * isUpdateTemplate is true.
     */
    private String originTemplateId;
    /**
     * True when swapping: the start-time row is hidden, the record proposals are not loaded,
     * advice edits go to the plan-with-record endpoint and submit calls requestUpdateTemplate.
     */
    private boolean isUpdateTemplate;
    private RecyclerView careItemRv;
    private CareItemAdapter careItemAdapter;
    /**
     * Set by onAddSchedle once it appends a blank day that exists only in the adapter list. It
     * blocks a second blank day until fillCarePlanData clears it on the next reload.
     */
    private boolean hasEmptySchedule;
    private TextView tv_drugnum;
    private TextView planContentTv;
    /**
     * Last plan returned by the server; null until the first detail response arrives, and a tap on
     * layout_drug does nothing until then.
     */
    private CarePlanBean careplan;
    private TextView timeTv, editTimeTv;
    private ImageView patientPic;
    private TextView patientName;
    private TextView patientAge;
    private TextView patientIdNum;
    private TextView patientDisease;
    private TextView tv_submit;
    private RelativeLayout layout_drug;
    private TextView tv_drugtxt;

    /**
     * Patient record from requestProfileInfo; only its first doctor proposal is read, by
     * updateView.
     */
    private CreateProfile info = new CreateProfile();
    protected TextView proposeTxt;
    protected TextView useDrugTipTxt;
    protected TextView useDrugEditTxt;
    protected RecyclerView useDrugRecycler;
    protected TextView useDrugTxt;
    protected ConstraintLayout useDrugLayout;
    protected TextView saveUseDrugTxt;
    protected TextView checkItemTipTxt;
    protected TextView checkItemEditTxt;
    protected RecyclerView checkItemRecycler;
    private DrugRecommendAdapter drugAdapter;
    private ShowCheckItemAdapter checkAdapter;
    protected TextView addCheckItemTxt;
    protected ConstraintLayout checkItemLayout;
    protected TextView foodTipTxt;
    protected TextView foodTxt;
    protected ConstraintLayout foodLayout;
    protected TextView addFoodTxt;
    protected LinearLayout proposeLayout;
    protected ConstraintLayout haveDrugLayout;
    protected TextView addDrugTxt;
    protected TextView foodEditTxt;
    protected View rootView;
    /**
     * Working copy of the drug list, drug remark, check items and diet remark. It starts empty, is
     * replaced by the record's first proposal once loaded and is then updated part by part from
     * editor results. Submit in apply mode needs at least one of the four parts to be non-empty.
     */
    private DoctorProposalsInfo doctorProposalsInfo = new DoctorProposalsInfo();

    /**
     * Fluent holder for the launch arguments. start copies only non-empty strings into the intent,
     * so onCreate reads null for any argument that was left unset or empty.
     */
    public static class ParamBuilder{

        private String templateId;
        private String orderId;
        private String recordId;
        private String keyFrom;
        private String originTemplateId;
        private boolean isUpdateTemplate;

        public ParamBuilder setTemplateId(String templateId){
            this.templateId = templateId;
            return this;
        }

        public ParamBuilder setOrderId(String orderId){
            this.orderId = orderId;
            return this;
        }

        public ParamBuilder setRecordId(String recordId){
            this.recordId = recordId;
            return this;
        }

        public ParamBuilder setUpdateTemplate(boolean updateTemplate){
            isUpdateTemplate = updateTemplate;
            return this;
        }

        public ParamBuilder setOriginTemplateId(String originTemplateId){
            this.originTemplateId = originTemplateId;
            return this;
        }

        public ParamBuilder setKeyFrom(String keyFrom){
            this.keyFrom = keyFrom;
            return this;
        }

        public void start(Context context){
            PlanEditActivity.start(context, this);
        }

    }

    /**
     * Each empty string is left out of the intent, while the update flag is always written, false
     * unless setUpdateTemplate(true) was called.
     */
    public static void start(Context context, ParamBuilder builder){
        Intent intent = new Intent(context, PlanEditActivity.class);
        if (!TextUtils.isEmpty(builder.templateId)){
            intent.putExtra("id", builder.templateId);
        }
        if (!TextUtils.isEmpty(builder.originTemplateId)){
            intent.putExtra("key_origin_template_id", builder.originTemplateId);
        }
        intent.putExtra("key_is_update_template", builder.isUpdateTemplate);
        if (!TextUtils.isEmpty(builder.orderId)){
            intent.putExtra("key_order_id", builder.orderId);
        }
        if (!TextUtils.isEmpty(builder.recordId)){
            intent.putExtra("key_record_id", builder.recordId);
        }
        if (!TextUtils.isEmpty(builder.keyFrom)){
            intent.putExtra("key_from", builder.keyFrom);
        }

        context.startActivity(intent);
    }

    /**
     * Launch for applying a plan. The extras are put even when null, and getStringExtra then
     * returns null for them in onCreate; no record id is passed.
     */
    public static void start(Context context, String templateId, String orderId, String keyFrom){
        Intent intent = new Intent(context, PlanEditActivity.class);
        intent.putExtra("id", templateId);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_from", keyFrom);
        context.startActivity(intent);
    }


    /**
     * Launch with every argument except the record id; the strings are put as given, empty or not.
     */
    public static void start(Context context, String templateId, String orderId, boolean isUpdateTemplate, String originTemplateId, String keyFrom){
        Intent intent = new Intent(context, PlanEditActivity.class);
        intent.putExtra("id", templateId);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_is_update_template", isUpdateTemplate);
        intent.putExtra("key_origin_template_id", originTemplateId);
        intent.putExtra("key_from", keyFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_layout);
        for (int i = 0; i < dayData.length; i++) {
            dayData[i] = "第" + (i + 1) + "天";
        }
        EventBus.getDefault().register(this);
        templateId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("key_order_id");
        recordId = getIntent().getStringExtra("key_record_id");
        isUpdateTemplate = getIntent().getBooleanExtra("key_is_update_template", false);
        originTemplateId = getIntent().getStringExtra("key_origin_template_id");
        keyFrom = getIntent().getStringExtra("key_from");
        initView();
        initData();
    }

    /**
     * Starts up to three requests that may finish in any order; each callback writes only its own
     * views or fields, so no ordering between them is needed.
     */
    private void initData() {
        requestPatientInfo();
        // Proposals are fetched only when applying; when swapping, the advice sections keep their
        // empty state until the doctor edits one.
        if(!isUpdateTemplate) {
            requestProfileInfo();
        }
        requestPlanDetail(false);
    }

    /**
     * Binds views from the main layout and from the header layout. The header is inflated without
     * a parent and then added to ll_header_container, so its views are looked up under headView
     * rather than the activity.
     */
    private void initView() {

        TextView title = getViewById(R.id.title);
        title.setText("健康关怀计划详情");
        TextView rightTitle = (TextView) getViewById(R.id.right_title);
        // The no-follow-up action is configured but hidden, so showNoVisitDialog cannot be reached
        // while it stays GONE.
        rightTitle.setText("无需随访");
        rightTitle.setVisibility(View.GONE);
        rightTitle.setOnClickListener(this);
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        careItemRv = getViewById(R.id.rv_care_item);
        careItemRv.setLayoutManager(new LinearLayoutManager(this));
        careItemRv.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for each list so it scrolls together with the enclosing
        // page.
        careItemRv.setNestedScrollingEnabled(false);
        careItemAdapter = new CareItemAdapter(context);
        careItemAdapter.setCareItemListener(this);
        careItemRv.setAdapter(careItemAdapter);

        LinearLayout headerContainer = findViewById(R.id.ll_header_container);
        View headView = LayoutInflater.from(this).inflate(R.layout.health_plan_edit_head_layout, null);
        headerContainer.addView(headView);
        LinearLayout llTime = getViewById(headView, R.id.ll_time);
        LinearLayout llAdvice = findViewById(R.id.ll_advice);
        layout_drug = getViewById(headView, R.id.layout_drug);
        layout_drug.setOnClickListener(this);
        tv_drugnum = getViewById(headView, R.id.tv_drugnum);
        tv_drugtxt = getViewById(headView, R.id.tv_drugtxt);

        timeTv = getViewById(headView, R.id.tv_time);
        // Start time defaults to the current day as formatted by TimeUtils. requestSetTemplate
        // parses this text back with s_str_2_long, so both this default and the text from
        // TimeDialog must stay in a format that method accepts.
        timeTv.setText(TimeUtils.getTimeDay());
        editTimeTv = getViewById(headView, R.id.tv_edit_time);
        editTimeTv.setOnClickListener(this);

        patientPic = getViewById(headView, R.id.patient_pic);
        patientName = getViewById(headView, R.id.patient_name);
        patientAge = getViewById(headView, R.id.patient_age);
        patientIdNum = getViewById(headView, R.id.tv_id_num);
        patientDisease = getViewById(headView, R.id.tv_disease_name);

        planContentTv = findViewById(R.id.tv_plan_content);

        tv_submit = getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);


        proposeTxt = findViewById(R.id.propose_txt);
        useDrugTipTxt = findViewById(R.id.use_drug_tip_txt);
        useDrugEditTxt = findViewById(R.id.use_drug_edit_txt);
        useDrugEditTxt.setOnClickListener(this);
        useDrugRecycler = findViewById(R.id.use_drug_recycler);
        useDrugRecycler.setLayoutManager(new LinearLayoutManager(this));
        useDrugRecycler.setItemAnimator(new DefaultItemAnimator());
        useDrugRecycler.setNestedScrollingEnabled(false);
        drugAdapter = new DrugRecommendAdapter(this,1);
        useDrugRecycler.setAdapter(drugAdapter);


        useDrugTxt = findViewById(R.id.use_drug_txt);
        useDrugLayout = findViewById(R.id.use_drug_layout);
        saveUseDrugTxt = findViewById(R.id.save_use_drug_txt);
        saveUseDrugTxt.setOnClickListener(this);
        checkItemTipTxt = findViewById(R.id.check_item_tip_txt);
        checkItemEditTxt = findViewById(R.id.check_item_edit_txt);
        checkItemEditTxt.setOnClickListener(this);

        checkItemRecycler = findViewById(R.id.check_item_recycler);
        checkItemRecycler.setLayoutManager(new LinearLayoutManager(this));
        checkItemRecycler.setItemAnimator(new DefaultItemAnimator());
        checkItemRecycler.setNestedScrollingEnabled(false);
        checkAdapter = new ShowCheckItemAdapter(this);
        checkItemRecycler.setAdapter(checkAdapter);

        addCheckItemTxt = findViewById(R.id.add_check_item_txt);
        addCheckItemTxt.setOnClickListener(this);

        checkItemLayout = findViewById(R.id.check_item_layout);
        foodTipTxt = findViewById(R.id.food_tip_txt);
        foodTxt = findViewById(R.id.food_txt);
        foodLayout = findViewById(R.id.food_layout);
        haveDrugLayout = findViewById(R.id.have_drug_layout);

        addDrugTxt = findViewById(R.id.add_drug_txt);
        addDrugTxt.setOnClickListener(this);
        foodEditTxt = findViewById(R.id.food_edit_txt);
        foodEditTxt.setOnClickListener(this);

        addFoodTxt = findViewById(R.id.add_food_txt);
        addFoodTxt.setOnClickListener(this);
        proposeLayout = findViewById(R.id.propose_layout);
        // Rebuilds each empty-state prompt from its layout text and the pp_add_now_str string,
        // with the profile_editor color applied through CommonUtils.
        addDrugTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addDrugTxt.getText().toString(), getString(R.string.pp_add_now_str)));
        addCheckItemTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addCheckItemTxt.getText().toString(), getString(R.string.pp_add_now_str)));
        addFoodTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addFoodTxt.getText().toString(), getString(R.string.pp_add_now_str)));

        // The start time matters only when applying a plan, so the row is hidden when swapping.
        if(isUpdateTemplate){
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens TimeDialog seeded with the current text; the chosen text replaces timeTv and is read
     * again only when submit applies the plan.
     */
    public void updateStartTime(String default_start_time) {
        TimeDialog dialog = new TimeDialog(this, default_start_time);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String time) {
                timeTv.setText(time);
            }
        });
        dialog.show();
    }


    /**
     * Truncates a millisecond timestamp to midnight of the same day in the device's default time
     * zone; for example 14:30:15.250 on some day becomes 00:00:00.000 of that day. It also prints
     * the result to standard output.
     */
    public static long getTodayZero(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        System.out.println("today zero : "+calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    /**
     * Applies templateId to orderId with a start time at midnight of the chosen day. On success it
     * shows a toast and leaves through processBackLogic; on failure it shows the server's message
     * and stays open.
     */
    private void requestSetTemplate() {
        showDilog();
        long timeStart = com.bellalia.common.utils.TimeUtils.s_str_2_long(timeTv.getText().toString());
        QuiclyHttpUtils.createMap()
                .post()
                .put("templateId", templateId)
                .put("orderId", orderId)
                .put("startTime", getTodayZero(timeStart))//设置健康关怀计划毫秒数, 精确到当天零点
                .request("/careplan/m/carePlan/setCarePlanTemplate", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String message) {
                        dismissDialog();
                        if (success) {
                            ToastUtil.showToast(PlanEditActivity.this, "计划执行成功");
                            processBackLogic();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Swap request: the order moves from originTemplateId, sent as templateId, to the shown plan,
     * sent as targetTemplateId; digest is left unset. Success and failure are handled the same way
     * as in requestSetTemplate.
     */
    private void requestUpdateTemplate() {
        showDilog();
        String url = HealthUrlConstants.UPDATE_CAREPLAN;
        UpdateCarePlanRequest params = new UpdateCarePlanRequest();
        params.orderId = orderId;
        params.templateId = originTemplateId;
        params.targetTemplateId = templateId;
        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(params)
                .request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String message) {
                        dismissDialog();
                        if (success) {
                            ToastUtil.showToast(PlanEditActivity.this, "修改成功");
                            processBackLogic();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Loads the plan and redraws the schedule. With refreshAdvice the medicalRecord variant is
     * called with recordId, which is used after a record field was saved; otherwise the plain
     * details are fetched. The progress dialog is dismissed in onFinish whatever the outcome, and
     * only a successful response touches the list.
     */
    private void requestPlanDetail(boolean refreshAdvice) {
        showDilog();
        String url;
        RequestBean.Builder builder = new RequestBean.Builder();
        if (refreshAdvice){
            url = String.format("/careplan/v2/carePlans/%s/medicalRecord", templateId);
            builder.putParam("medicalRecordId", recordId);
        } else {
            url = String.format("/careplan/v2/carePlans/%s/details", templateId);
        }
        DcNet.with(context)
                .doAsynRequest(builder.setMethod("GET").setUrl(url),
                        new NormalResponseCallback<CarePlanBean>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }

                            @Override
                            public void onSuccessful(String message, CarePlanBean data) {
                                fillCarePlanData(data);
                            }

                            @Override
                            public void onFailure(int resultCode, String resultMessage, String message, ResponseBean<CarePlanBean> responseBean) {
                                ToastUtil.showToast(PlanEditActivity.this, resultMessage);
                            }

                        });
    }

    /**
     * Replaces the cached plan and the whole adapter list, which also drops any blank day added by
     * onAddSchedle; hasEmptySchedule is cleared so a new blank day may be added again.
     */
    private void fillCarePlanData(CarePlanBean data) {
        this.careplan = data;
        careItemAdapter.setList(constructCareItemListWithLast());
        planContentTv.setText(getString(R.string.match_plan_tip, this.careplan.name));
        hasEmptySchedule = false;
    }

    /**
     * Flattens schedulePlans in the order the server sent them. For each day with at least one
     * care item it emits a header (type 1), its items retagged as type 2 and a footer (type 3);
     * days with no items emit nothing. Example: day 1 with two items and day 3 with none give
     * header, item, item, footer. The plan's own item objects are added, with itemViewType set on
     * them in place.
     */
    private List<CareTemplateDetailDataNewCareItems> constructCareItemList1() {
        List<CareTemplateDetailDataNewCareItems> items = new ArrayList<>();
        List<CarePlanBean.SchedulePlansBean> schedulePlans = careplan.schedulePlans;

        if (!MiscUitl.isEmpty(schedulePlans)){
            for (int i = 0; i < schedulePlans.size(); i++) {
                CarePlanBean.SchedulePlansBean item = schedulePlans.get(i);
                List<CareTemplateDetailDataNewCareItems> careItems = item.careItems;
                if (!MiscUitl.isEmpty(careItems)){
                    // 1: header, 2: care item, 3: footer
                    CareTemplateDetailDataNewCareItems itemHeader = new CareTemplateDetailDataNewCareItems(1);
                    // Header and footer carry the day number as text and the plan and schedule
                    // ids, so adapter callbacks such as onChangeDay can tell which day a row
                    // belongs to.
                    itemHeader.setDateSeq(item.dateSeq + "");
                    itemHeader.setDateSeqStr(item.dateSeqStr);
                    itemHeader.setCarePlanId(item.carePlanId);
                    itemHeader.setSchedulePlanId(item.id);
                    items.add(itemHeader);
                    for (int i1 = 0; i1 < careItems.size(); i1++) {
                        CareTemplateDetailDataNewCareItems careItem = careItems.get(i1);
                        careItem.itemViewType = 2;
                        items.add(careItem);
                    }
                    CareTemplateDetailDataNewCareItems itemFooter = new CareTemplateDetailDataNewCareItems(3);
                    itemFooter.setDateSeq(item.dateSeq + "");
                    itemFooter.setDateSeqStr(item.dateSeqStr);
                    itemFooter.setCarePlanId(item.carePlanId);
                    itemFooter.setSchedulePlanId(item.id);
                    items.add(itemFooter);
                }
            }
        }
        return items;
    }

    private List<CareTemplateDetailDataNewCareItems> constructCareItemListWithLast() {
        // The list handed to the adapter always ends with the add-day row, even when the plan has
        // no days.
        List<CareTemplateDetailDataNewCareItems> items = constructCareItemList1();
        // 4: "add one day" bar at the end of the list
        items.add(new CareTemplateDetailDataNewCareItems(4));
        return items;
    }


    /**
     * Fills the header with the photo, name, ID number, sex and age, and diagnosis of the record
     * given by recordId with type 1. Base info and diagnosis are set separately, so a response
     * with data but no base info still shows the diagnosis.
     */
    private void requestPatientInfo() {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("targetId", recordId);
        params.put("type", "1");
        QuiclyHttpUtils.createMap(params)
                .get()
                .request("/medicalrecord/patientRecord/getPatientRecordInfo", MatchPlanPatientResponse.class, new QuiclyHttpUtils.Callback<MatchPlanPatientResponse>() {
                    @Override
                    public void call(boolean success, MatchPlanPatientResponse result, String message) {
                        dismissDialog();
                        if (success) {
                            MatchPlanPatientResponse.MatchPlanPatient data = result.data;
                            MatchPlanPatientResponse.MatchPlanPatient.PatientBaseInfoBean patientBaseInfo = data != null ? data.patientBaseInfo : null;
                            if (patientBaseInfo != null){
                                GlideUtils.loadCircleHead(PlanEditActivity.this, patientBaseInfo.headPicFileName, patientPic);
                                patientName.setText(patientBaseInfo.name);
                                patientIdNum.setText("身份证  " + patientBaseInfo.cardNumber);
                                UIUtils.setSexInfo(patientAge, patientBaseInfo.sex, patientBaseInfo.age);
                            }
                            if (data != null){
                                patientDisease.setText("诊断  " + data.diseaseName);
                            }
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Moves a day that is already stored to newDateSeq on the server, then reloads the plain plan
     * details so the list shows the order the server now holds.
     */
    private void requestChangeScheduleDay(String schedulePlanId, int newDateSeq) {
        showDilog();
        String url = String.format("/careplan/v2/schedulePlans/%s/dateSeq", schedulePlanId);
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder().setMethod("POST").setUrl(url).putParam("dateSeq", newDateSeq),
                        new NormalResponseCallback<Boolean>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }

                            @Override
                            public void onSuccessful(String message, Boolean data) {
                                // 刷新数据
                                requestPlanDetail(false);
                            }

                            @Override
                            public void onFailure(int resultCode, String resultMessage, String message, ResponseBean<Boolean> responseBean) {
                                ToastUtil.showToast(PlanEditActivity.this, resultMessage);
                            }
                        });
    }



    /**
     * Calls the same record endpoint as requestPatientInfo but parses it as CreateProfile to reach
     * the doctor proposals. An empty body leaves info and the advice sections as they were.
     */
    private void requestProfileInfo() {
        showDilog();
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder().setMethod("GET").setUrl("/medicalrecord/patientRecord/getPatientRecordInfo")
                                .putParam("targetId", recordId)
                                .putParam("type", "1"),
                        new NormalResponseCallback<CreateProfile>(){
                            @Override
                            public void onSuccessful(String message, CreateProfile data) {
                                if (data == null) {
                                    return;
                                }
                                info = data;
                                updateView();
                            }

                            @Override
                            public void onFailure(int resultCode, String resultMessage, String message, ResponseBean<CreateProfile> responseBean) {
                                ToastUtil.showToast(PlanEditActivity.this, resultMessage);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        });
    }

    /**
     * Shared exit after a successful apply or swap: posts SettingVisitTemplateEvent carrying
     * keyFrom so subscribers can react, then closes this screen.
     */
    private void processBackLogic()  {
        if (TextUtils.isEmpty(keyFrom)){
            keyFrom = "MedicalWorkFragment";
        }
        EventBus.getDefault().post(new SettingVisitTemplateEvent(keyFrom));
        finish();
    }

    /**
     * Closes without posting any event, unlike processBackLogic.
     */
    public void onLeftClick(View view) {
        finish();
    }


    @Override
    public void onClick(View v) {
        // Dispatches every registered button by view id.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Swapping goes straight to the request; applying first requires at least one piece of
            // advice, either a drug, a drug remark, a check item or a diet remark, and otherwise
            // only shows a tip.
            if (isUpdateTemplate){
                requestUpdateTemplate();
            } else {
                if (!(doctorProposalsInfo.drugInfos == null || doctorProposalsInfo.drugInfos.size() == 0)
                        ||
                        !TextUtils.isEmpty(doctorProposalsInfo.goodsRemark)
                        ||
                        !(doctorProposalsInfo.checkItemInfos == null || doctorProposalsInfo.checkItemInfos.size() == 0)
                        ||
                        !TextUtils.isEmpty(doctorProposalsInfo.nutritionRemark)
                ) {
                    requestSetTemplate();
                } else {
                    ToastUtil.showToast(PlanEditActivity.this, R.string.pp_to_patient_treatment_tip_str);
                }
            }
        } else if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.layout_drug) {
            // Opens the medicine manager only once the plan has loaded, passing the plan id as
            // both careItemId and CarePlanId with editing turned off.
            if (careplan != null){
                Intent intent = new Intent(this, PlanMedicineManagerActivity.class);
                intent.putExtra("careItemId", templateId);
                intent.putExtra("from", PlanEditActivity.class.getSimpleName());
                intent.putExtra("CarePlanId", templateId);
                intent.putExtra("editFlag", false);
                startActivityForResult(intent, 126);
            }
        } else if (id == R.id.right_title) {
            showNoVisitDialog();
        } else if (id == R.id.tv_edit_time) {
            updateStartTime(timeTv.getText().toString());
        } else if (id == R.id.use_drug_edit_txt) {
            // The edit button and the add-now prompt of each section open the same editor, so both
            // paths return through the same onActivityResult case.
            jumpEditDrug();
        } else if (id == R.id.check_item_edit_txt) {
            jumpCheckItem();
        } else if (id == R.id.add_check_item_txt) {
            jumpCheckItem();
        } else if (id == R.id.food_edit_txt) {
            jumpEditFood();
        } else if (id == R.id.add_drug_txt) {
            jumpEditDrug();
        } else if (id == R.id.add_food_txt) {
            jumpEditFood();
        } else if (id == R.id.save_use_drug_txt) {
            showSaveDrugTemplateDialog();
        }
    }

    /**
     * Confirmation only: both buttons just dismiss the dialog and no request is sent.
     */
    private void showNoVisitDialog() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("确认患者无需使用计划吗？我们会为您保留医患沟通入口，继续为该患者服务，后续您还可以再次设置。")
                .setPositive("确定").setNegative("取消")
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_DRUG:
                if(data == null) {
                    return;
                }
                // Captured before the overwrite: true when neither drugs nor a remark existed yet,
                // which picks the saved wording for the toast instead of the edited one.
                boolean isSaveDrug = TextUtils.isEmpty(doctorProposalsInfo.goodsRemark) && (doctorProposalsInfo.drugInfos == null || doctorProposalsInfo.drugInfos.size() == 0);
                doctorProposalsInfo.goodsRemark = data.getStringExtra("extra_name");
                setDrugRemark(doctorProposalsInfo.goodsRemark);
                // A missing list becomes an empty one, so clearing every drug in the editor still
                // stores and sends an empty drugInfos rather than null.
                List<AddMedicalCaseItemModel> drugs = data.getParcelableArrayListExtra("extra_data");
                if (drugs==null){
                    drugs = new ArrayList<>();
                }
                doctorProposalsInfo.drugInfos = drugs;
                setDrugData(drugs);
                if(isUpdateTemplate){
                    requestAddAdviceToMedicalRecord();
                } else {
                    requestModifyDrug(drugs, doctorProposalsInfo.goodsRemark, isSaveDrug);
                }
                break;
            case REQUEST_CODE_FOOD:
                if(data == null) {
                    return;
                }
                // True when there was no diet remark yet; chooses saved or edited wording in the
                // later toast.
                boolean isSaveFood = TextUtils.isEmpty(doctorProposalsInfo.nutritionRemark);
                doctorProposalsInfo.nutritionRemark = data.getStringExtra("extra_string");
                setFoodData(doctorProposalsInfo.nutritionRemark);
                if(isUpdateTemplate){
                    requestAddAdviceToMedicalRecord();
                } else {
                    // The section's tip text is passed only to fill the success or failure toast.
                    requestModify("nutritionRemark", doctorProposalsInfo.nutritionRemark, foodTipTxt.getText().toString(), isSaveFood);
                }
                break;
            case REQUEST_CODE_CHECK_ITEM:
                if(data == null) {
                    return;
                }
                ArrayList<CheckItemInfo> checkItemInfos = data.getParcelableArrayListExtra("extra_data");
                if (checkItemInfos==null){
                    checkItemInfos = new ArrayList<>();
                }
                // Measured against the old list before it is replaced below, with the same meaning
                // as isSaveDrug.
                boolean isSaveCheck = doctorProposalsInfo.checkItemInfos == null || doctorProposalsInfo.checkItemInfos.size() == 0;
                doctorProposalsInfo.checkItemInfos = checkItemInfos;
                setCheckItemData(checkItemInfos);
                // Converted with fastjson for the field update, while the swap path sends the same
                // objects through Gson.
                JSONArray jsonArray = (JSONArray) JSON.toJSON(checkItemInfos);
                if(isUpdateTemplate){
                    requestAddAdviceToMedicalRecord();
                } else {
                    requestModify("checkItemInfos", jsonArray, checkItemTipTxt.getText().toString(), isSaveCheck);
                }
                break;
        }
    }

    /**
     * 修改用药信息
     *
     * @param datas
     * @param goodsRemark
     * @param isSave
     */
    private void requestModifyDrug(List<AddMedicalCaseItemModel> datas, String goodsRemark, boolean isSave) {
        // Builds the field-update body for drugs: fieldName is drugInfos, and both the converted
        // list and goodsRemark go along with the record id, the plan id and source 2. The trimmed
        // tip text is used only for the toast.
        JSONArray jsonArray = (JSONArray) JSON.toJSON(datas);
        JSONObject object = new JSONObject();
        object.put("fieldName", "drugInfos");
        object.put("drugInfos", jsonArray);
        object.put("goodsRemark", goodsRemark);
        object.put("id", recordId);
        object.put("carePlanId", templateId);
        object.put("source", Integer.valueOf(2));
        Log.d("DcNet", "editprofiletinfo : " + object.toString());
        String showStr = useDrugTipTxt.getText().toString().trim();
        requestModifyAdvice(object, showStr, isSave);
    }

    /**
     * 修改指定数据
     *
     * @param fieldName
     */
    private void requestModify(String fieldName, Object fieldContent, String showStr, boolean isSave) {
        // Generic single-field body: the value is stored under the key named by fieldName, for
        // example fieldName nutritionRemark with nutritionRemark holding the new text, plus the
        // record id, plan id and source 2.
        JSONObject object = new JSONObject();
        object.put("fieldName", fieldName);
        object.put(fieldName, fieldContent);
        object.put("id", recordId);
        object.put("carePlanId", templateId);
        object.put("source", Integer.valueOf(2));
        Log.d("DcNet", "editprofiletinfo : " + object.toString());
        requestModifyAdvice(object, showStr, isSave);
    }


    /**
     * 请求修改建议
     *
     * @param object
     * @param showStr
     * @param isSave  是否是保存  否则就是修改
     */
    private void requestModifyAdvice(JSONObject object, String showStr, boolean isSave) {
        // Sends the body as JSON to updatePatientRecordField. A delivered response counts as
        // success only when resultCode is 1; any other code is passed on to onFailure. Success
        // reloads the plan together with the record's advice through requestPlanDetail(true).
        // Failure shows the server message or, when it is empty, a save or edit failure string
        // filled with showStr.
        showDilog();
        RequestBean.Builder builder = RequestBean.builder().setMethod("JSON")
                .putParamJson(object)
                .setUrl("/medicalrecord/patientRecord/updatePatientRecordField");

        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String message, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {
                    ToastUtil.showToast(PlanEditActivity.this,
                            String.format(isSave ? getResources().getString(R.string.pp_success_save_str) :
                                    getResources().getString(R.string.pp_success_edit_str), showStr));
                    requestPlanDetail(true);
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, message, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMessage, String message, ResponseBean<Boolean> responseBean) {
                ToastUtil.showToast(PlanEditActivity.this, TextUtils.isEmpty(resultMessage) ?
                        String.format(isSave ? getResources().getString(R.string.pp_failed_save_str) :
                                getResources().getString(R.string.pp_failed_edit_str), showStr) : resultMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }


    /**
     * Used when swapping: sends all current advice with the plan and record ids in one Gson body.
     * Only non-empty parts are copied, so empty ones stay null in the request. The plan returned
     * replaces the list through fillCarePlanData.
     */
    private void requestAddAdviceToMedicalRecord() {
        PatientRecordParam advice = new PatientRecordParam();
        if (!TextUtils.isEmpty(doctorProposalsInfo.nutritionRemark)) {
            advice.nutritionRemark = doctorProposalsInfo.nutritionRemark;
        }
        if (!MiscUitl.isEmpty(doctorProposalsInfo.drugInfos)) {
            advice.drugInfos = doctorProposalsInfo.drugInfos;
        }
        if (!MiscUitl.isEmpty(doctorProposalsInfo.checkItemInfos)) {
            advice.checkItemInfos = doctorProposalsInfo.checkItemInfos;
        }
        if (!TextUtils.isEmpty(doctorProposalsInfo.goodsRemark)) {
            advice.goodsRemark = doctorProposalsInfo.goodsRemark;
        }
        advice.carePlanId = templateId;
        advice.medicalRecordId = recordId;
        String json1 = GsonUtil.getGson().toJson(advice);
        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(json1)
                .setUrl("/careplan/v2/carePlans/medicalRecord");
        DcNet.with(context).doAsynRequest(builder,
                new NormalResponseCallback<CarePlanBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccessful(String message, CarePlanBean data) {
                        fillCarePlanData(data);
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMessage, String message, ResponseBean<CarePlanBean> responseBean) {
                        ToastUtil.showToast(PlanEditActivity.this, resultMessage);
                    }
                });
    }

    /**
     * 用药数据
     * @param goodsLists
     */
    private void setDrugData(List<AddMedicalCaseItemModel> goodsLists) {
        // Empties and refills the drug adapter. The drug block shows when there are drugs or when
        // useDrugTxt holds a remark, so setDrugRemark has to run first, as it does in updateView
        // and onActivityResult; the add prompt shows only when both are empty.
        if(drugAdapter!=null && drugAdapter.getList()!=null && drugAdapter.getList().size()>0){
            drugAdapter.getList().clear();
        }
        boolean isShow = (!(goodsLists == null || goodsLists.size() == 0)) || !TextUtils.isEmpty(useDrugTxt.getText().toString());
        useDrugRecycler.setVisibility(!(goodsLists == null || goodsLists.size() == 0) ? View.VISIBLE : View.GONE);
        haveDrugLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        useDrugEditTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
        addDrugTxt.setVisibility(((goodsLists == null || goodsLists.size() == 0) && TextUtils.isEmpty(useDrugTxt.getText().toString())) ? View.VISIBLE : View.GONE);

        drugAdapter.addData(goodsLists);
        drugAdapter.notifyDataSetChanged();
    }

    /**
     * 设置用药备注
     * @param goodsRemark
     */
    private void setDrugRemark(String goodsRemark) {
        // A null or empty remark becomes empty text and hides the view, which makes setDrugData
        // treat the remark as absent.
        useDrugTxt.setText(TextUtils.isEmpty(goodsRemark) ? "" : goodsRemark);
        useDrugTxt.setVisibility(TextUtils.isEmpty(goodsRemark) ? View.GONE : View.VISIBLE);
    }



    /**
     * 显示保存用药模板
     */
    private void showSaveDrugTemplateDialog() {
        // Opens the template dialog with the current drug list, and does nothing when there are no
        // drugs.
        if(doctorProposalsInfo == null) {
            return;
        }
        ArrayList<AddMedicalCaseItemModel> drugInfos = (ArrayList<AddMedicalCaseItemModel>) doctorProposalsInfo.drugInfos;
        if(drugInfos == null || drugInfos.size() == 0) {
            return;
        }
        DrugCaseTemplateDialog dialog = new DrugCaseTemplateDialog(this);
        dialog.setDrugsList(drugInfos, "");
        dialog.show();
    }

    /**
     * 检查项目数据
     * @param checkItems
     */
    private void setCheckItemData(List<CheckItemInfo> checkItems) {
        // The edit button and list show exactly when there are check items and the add prompt
        // shows otherwise; the adapter is then emptied and refilled.
        boolean isShow = checkItems != null && checkItems.size() != 0;
        checkItemEditTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
        checkItemRecycler.setVisibility(isShow ? View.VISIBLE : View.GONE);
        addCheckItemTxt.setVisibility((checkItems == null || checkItems.size() == 0) ? View.VISIBLE : View.GONE);
        if(checkAdapter!=null && checkAdapter.getList()!=null && checkAdapter.getList().size()>0){
            checkAdapter.getList().clear();
        }
        checkAdapter.addData(checkItems);
        checkAdapter.notifyDataSetChanged();
    }


    /**
     * 设置饮食数据
     * @param nutritionRemark
     */
    private void setFoodData(String nutritionRemark) {
        // Either the remark text with its edit button or the add prompt is visible, depending on
        // whether the remark is empty.
        foodEditTxt.setVisibility(TextUtils.isEmpty(nutritionRemark) ? View.GONE : View.VISIBLE);
        foodTxt.setVisibility(TextUtils.isEmpty(nutritionRemark) ? View.GONE : View.VISIBLE);
        foodTxt.setText(TextUtils.isEmpty(nutritionRemark) ? "" : nutritionRemark);
        addFoodTxt.setVisibility(TextUtils.isEmpty(nutritionRemark) ? View.VISIBLE : View.GONE);
    }

    /**
     * 用药详情
     */
    private void jumpEditDrug() {
        // Passes the current drugs, remark, order and record to the drug editor; its result comes
        // back as REQUEST_CODE_DRUG with extra_data and extra_name.
        Intent intent = new Intent(this, EditDrugListActivity.class);
        intent.putParcelableArrayListExtra("extra_data", (ArrayList<? extends Parcelable>) doctorProposalsInfo.drugInfos);
        intent.putExtra("extra_name", doctorProposalsInfo.goodsRemark);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_record_id", recordId);
        startActivityForResult(intent, REQUEST_CODE_DRUG);
    }

    /**
     * 编辑饮食
     */
    private void jumpEditFood() {
        // Opens the shared text editor prefilled with the diet remark; the new text is read from
        // extra_string in onActivityResult.
        Intent intent = new Intent(this, ProfileTextInputActivity.class);
        intent.putExtra("extra_title", getString(R.string.pp_edit_food_tip_str));
        intent.putExtra("extra_hit", getString(R.string.pp_input_food_tip_str));
        intent.putExtra("extra_content", doctorProposalsInfo.nutritionRemark);
        startActivityForResult(intent, REQUEST_CODE_FOOD);
    }

    /**
     * 编辑检查项目
     */
    private void jumpCheckItem() {
        // Passes the current check items; the edited list comes back in extra_data under
        // REQUEST_CODE_CHECK_ITEM.
        Intent intent = new Intent(this, CheckProjectEditActivity.class);
        intent.putParcelableArrayListExtra("extra_data", (ArrayList<? extends Parcelable>) doctorProposalsInfo.checkItemInfos);
        startActivityForResult(intent, REQUEST_CODE_CHECK_ITEM);
    }

    @Override
    public void onAddProject(String notifyId, String careTemplateId, int addType) {
        AddProjectToPlanActivity.start(PlanEditActivity.this, careTemplateId, addType, notifyId);
    }

    @Override
    public void onAddSchedle() {
        if (hasEmptySchedule) {
            ToastUtil.showToast(PlanEditActivity.this, "请先编辑空白日程");
            return;
        }
        List<CarePlanBean.SchedulePlansBean> schedulePlans = careplan.schedulePlans;
        int dateSeq = 1;
        String dateSeqStr = "第一天";
        if (!MiscUitl.isEmpty(schedulePlans)){
            // Takes the last element, not the largest number, so the server's order decides the
            // result: with the last dateSeq 5 the new header reads day 6, and with no schedules it
            // stays day 1.
            dateSeq = schedulePlans.get(schedulePlans.size() - 1).dateSeq + 1;
            dateSeqStr = "第" + dateSeq + "天";
        }
        CareTemplateDetailDataNewCareItems itemHeader = new CareTemplateDetailDataNewCareItems(1);
        itemHeader.setDateSeq(dateSeq + "");
        itemHeader.setDateSeqStr(dateSeqStr);
        itemHeader.setCarePlanId(templateId);

        CareTemplateDetailDataNewCareItems itemFooter = new CareTemplateDetailDataNewCareItems(3);
        itemFooter.setDateSeq(itemHeader.getDateSeq());
        itemFooter.setDateSeqStr(itemHeader.getDateSeqStr());
        itemFooter.setCarePlanId(templateId);

        // Rebuilt from the plan rather than from the adapter list, so the add-day row ends up
        // after the new day instead of before it.
        List<CareTemplateDetailDataNewCareItems> careItemsList = constructCareItemList1();
        careItemsList.add(itemHeader);
        careItemsList.add(itemFooter);
        careItemsList.add(new CareTemplateDetailDataNewCareItems(4));

        careItemAdapter.setList(careItemsList);
        // Scrolls to the last row, the add-day row, so the new day comes into view.
        careItemRv.scrollToPosition(careItemAdapter.getItemCount() - 1);
        hasEmptySchedule = true;
    }

    @Override
    public void onChangeDay(CareTemplateDetailDataNewCareItems item) {
        String schedulePlanId = item.getSchedulePlanId();
        // The old number preselects the picker at index oldDateSeq - 1, so day 3 opens at index 2.
        int oldDateSeq = MiscUitl.parseInt(item.getDateSeq());
        HpOneColumnForDoctorDialog dialog = new HpOneColumnForDoctorDialog(PlanEditActivity.this,"", dayData, 0);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectStr = v.getTag().toString();
                int newDateSeq = 0;
                // Maps the picked label back by position, label i giving day i + 1; if nothing
                // matches, newDateSeq stays 0.
                for (int i = 0; i < dayData.length; i++) {
                    if (selectStr.equals(dayData[i])) {
                        newDateSeq = i + 1;
                        break;
                    }
                }
                if (TextUtils.isEmpty(schedulePlanId)){
                    // Collects every row sharing the tapped day's number, which for a blank day
                    // are just its header and footer.
                    List<CareTemplateDetailDataNewCareItems> list = careItemAdapter.getList();
                    List<CareTemplateDetailDataNewCareItems> needChangeList = new ArrayList<>();
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        CareTemplateDetailDataNewCareItems itemTem = list.get(i1);
                        if (item.getDateSeq().equals(itemTem.getDateSeq())) {
                            needChangeList.add(itemTem);
                        }
                    }

                    // 查看日程是否存在
                    if (careplan != null) {
                        List<CarePlanBean.SchedulePlansBean> schedulePlans = careplan.schedulePlans;
                        // With no plan or no stored schedules this branch does nothing, so a blank
                        // day in an empty plan keeps its number.
                        if (!MiscUitl.isEmpty(schedulePlans)) {
                            boolean hasSchedule = false;
                            for (int j = 0; j < schedulePlans.size(); j++) {
                                int oldSeq = schedulePlans.get(j).dateSeq;
                                if (newDateSeq == oldSeq) {
                                    hasSchedule = true;
                                    break;
                                }
                            }
                            if (hasSchedule) {
                                ToastUtil.showToast(PlanEditActivity.this, "所选时间已有日程安排");
                            } else {
                                for (int j = 0; j < needChangeList.size(); j++) {
                                    CareTemplateDetailDataNewCareItems itemTem = needChangeList.get(j);
                                    itemTem.setDateSeq(newDateSeq + "");
                                    itemTem.setDateSeqStr("第" + newDateSeq + "天");
                                }
                                // Only the row texts changed, so the adapter is redrawn in place
                                // and hasEmptySchedule stays set.
                                careItemAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    requestChangeScheduleDay(schedulePlanId, newDateSeq);
                }
            }
        });
        dialog.setCurrentDay(oldDateSeq - 1);
        dialog.show();
    }

    /**
     * Body of the swap-mode advice request, serialized with Gson; fields left null stand for parts
     * without advice, and hasSyncNutritionRemark is never set here, so it stays false.
     */
    public static class PatientRecordParam {

        public List<AddMedicalCaseItemModel> drugInfos;

        public List<CheckItemInfo> checkItemInfos;

        public String nutritionRemark;

        public boolean hasSyncNutritionRemark;

        public String carePlanId;

        public String medicalRecordId;

        public String goodsRemark;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveLifeScaleEvent event) {
        AppManager.getAppManager().removeUpActivity(PlanEditActivity.class);
        // 刷新方案详情
        requestPlanDetail(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCarePlanEvent event) {
        // 刷新方案详情
        requestPlanDetail(false);
    }

    /**
     * 更新页面数据----建议信息
     */
    private void updateView() {
        if(info == null) {
            return;
        }
        if(MiscUitl.isEmpty(info.doctorProposals)){
            return;
        }
        DoctorProposalsInfo  proposalsInfo = info.doctorProposals.get(0);
        // The loaded proposal becomes the working copy that editor results and both submit paths
        // read from.
        doctorProposalsInfo = proposalsInfo;
        setDrugRemark(proposalsInfo.goodsRemark);//设置用药备注
        setDrugData(proposalsInfo.drugInfos);//用药数据
        setCheckItemData(proposalsInfo.checkItemInfos);//检查项目
        setFoodData(proposalsInfo.nutritionRemark);//饮食数据
    }


    /**
     * Body of the swap request built in requestUpdateTemplate; digest is never set in this class.
     */
    public static class UpdateCarePlanRequest implements Serializable {

        public String orderId;

        public String templateId;

        public String targetTemplateId;

        public String digest;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
