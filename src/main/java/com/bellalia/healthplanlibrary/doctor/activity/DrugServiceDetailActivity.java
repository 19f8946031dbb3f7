/*
 * Shows one order's detail, fetched by id: the patient's avatar, name and age, the reason given
 * for adding drugs, and the drugs requested. The order id arrives as an intent extra through start
 * and is read in initData. requestDetailWithDisease fetches the detail on every onResume and
 * stores it in detail before fillData fills the views. fillData turns the needed drugs into
 * AddMedicalCaseItemModel rows for the adapter; the next button passes that same adapter list,
 * with ids from detail, to the drug recommendation screen, and the right title button opens the
 * patient's history page. Both actions do nothing until detail has loaded.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AgeSexUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.DrugForDrugServiceDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.DetailWithDiseaseResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.ViewTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 续方需求详情页
 */
public class DrugServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Describe onCreate and onClick for the trackers; built once in the static block and reused on
     * every call.
     */
    private static final JoinPoint.StaticPart onCreateJoinPoint;
    private static final JoinPoint.StaticPart onClickJoinPoint;
    private Button mBackBtn;
    private TextView mTitleText;
    private TextView mNextBtn;
    private ImageView patientPicIv;
    private TextView patientNameTv;
    private TextView patientAgeTv;
    private TextView orderTarget;
    private TextView emptyTv;
    private RecyclerView drugRv;
    private DrugForDrugServiceDetailAdapter confirmInfoAdapter;
    /**
     * Set from the intent in initData, then sent both in the detail request and to the
     * recommendation screen.
     */
    private String orderId;
    /**
     * Null until the first successful detail response; the click handlers test it so nothing
     * launches before data arrives.
     */
    private DetailWithDiseaseResponse.DetailWithDiseaseWrapper detail;
    private static final String KEY_ORDER_ID = "key_order_id";

    /**
     * Callers must supply the order id here, since the activity reads it only from this extra.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, DrugServiceDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    static {
        Factory factory = new Factory("DrugServiceDetailActivity.java", DrugServiceDetailActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4",
                "onCreate", "com.bellalia.healthplanlibrary.doctor.activity.DrugServiceDetailActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 67);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.bellalia.healthplanlibrary.doctor.activity.DrugServiceDetailActivity",
                "android.view.View", "v", "", "void"), 122);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hp_activity_drug_service_detail);
        initView();
        // initData runs after initView but before onResume, so orderId is set before the first
        // request goes out.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume refreshes the detail each time the screen returns to the front,
        // for example after the recommendation screen closes.
        requestDetailWithDisease();
    }

    private void initView() {
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.title);
        mTitleText.setText("续方需求");
        TextView titleRight = (TextView) findViewById(R.id.right_title);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("历史病历");
        titleRight.setOnClickListener(this);

        mNextBtn = (TextView) findViewById(R.id.next_btn);

        patientPicIv = (ImageView) findViewById(R.id.patient_pic);
        patientNameTv = (TextView) findViewById(R.id.patient_name);
        patientAgeTv = (TextView) findViewById(R.id.patient_age);
        mBackBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        emptyTv = findViewById(R.id.tv_empty);
        drugRv = findViewById(R.id.rv_drug);
        drugRv.setLayoutManager(new LinearLayoutManager(this));
        drugRv.setNestedScrollingEnabled(false);
        confirmInfoAdapter = new DrugForDrugServiceDetailAdapter(this);
        drugRv.setAdapter(confirmInfoAdapter);
        orderTarget = findViewById(R.id.order_target);

        // When the channel is "010", both the history link and the next button are hidden, leaving
        // the page view-only; any other channel shows them.
        String channel = BaseAction.getAgentInfo(getPackageName(), true);
        if ("010".equals(channel)) {
            titleRight.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.GONE);
        } else {
            titleRight.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    public void onClick(View view) {
        // Tracking runs in finally so it fires for every branch, including ids that match none.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            int id = view.getId();
            if (id == R.id.back_btn) {
                finish();
            } else if (id == R.id.next_btn) {
                if (detail != null) {
                    // 续方
                    String doctorPhone = DcUserDB.getCommonUser().telephone;
                    // Sends the adapter's current rows, each created with number 1 by
                    // transformFromDrugs, along with the patient, union and group ids from the
                    // loaded detail.
                    UnionPaths.ActivityDrugRecommend.create()
                            .setPatientId(detail.patientId)
                            .setUnionId(detail.unionId)
                            .setGId(detail.imGroupId)
                            .setSourceType("6")
                            .setOrderId(orderId)
                            .setDrugList((Serializable)confirmInfoAdapter.getList())
                            .setDoctorPhone(doctorPhone)
                            .setFromPageType(1)
                            .setFromPagePosition(1)
                            .start(this);
                }
            } else if (id == R.id.right_title && detail != null) {
                // Builds the page address by appending the patient id to the base detail address,
                // then opens it through the ActivityLightApp route.
                String url = ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + detail.patientId;
                CommonPaths.ActivityLightApp.create().setUrl(url).start(this);
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    private void requestDetailWithDisease() {
        // The dialog is dismissed at the start of the callback, before the result is checked, so
        // it closes on both success and error.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().put("orderId", orderId)
                .request(HealthUrlConstants.DETAIL_WITH_DISEASE, DetailWithDiseaseResponse.class, new QuiclyHttpUtils.Callback<DetailWithDiseaseResponse>() {
                    @Override
                    public void call(boolean isSuc, DetailWithDiseaseResponse obj, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if(obj.isSuccess()){
                            // detail is stored before fillData runs, so the buttons work even when
                            // fillData returns early because orderDiseaseVO is missing.
                            detail = obj.data;
                            fillData(obj.data);
                        } else {
                            // On failure the server's result message is shown and detail keeps its
                            // previous value.
                            UIHelper.ToastMessage(getApplication(), obj.getResultMsg());
                        }
                    }
                });
    }

    private void fillData(DetailWithDiseaseResponse.DetailWithDiseaseWrapper data) {
        DetailWithDiseaseResponse.DetailWithDiseaseWrapper.DetailWithDisease orderDiseaseVO = data.orderDiseaseVO;
        // Without orderDiseaseVO nothing is filled, not even the patient header.
        if (orderDiseaseVO == null) {
            return;
        }

        DetailWithDiseaseResponse.DetailWithDiseaseWrapper.PatientInfo patientInfo = data.patientInfo;
        if (patientInfo != null) {
            GlideUtils.loadCircleHead(this, patientInfo.headPic, patientPicIv);
            patientNameTv.setText(patientInfo.name);
            AgeSexUtils.setSexInfo(patientAgeTv, patientInfo.sex, patientInfo.age);
        }

        // Shows a placeholder text when the reason is null or empty.
        orderTarget.setText(TextUtils.isEmpty(orderDiseaseVO.addDrugReason)?"暂无":orderDiseaseVO.addDrugReason);

        // 药品数据
        List<DetailWithDiseaseResponse.DetailWithDiseaseWrapper.DetailWithDisease.DiseaseInfoBean.DrugBean.DrugGoodsBean> needDrugs = orderDiseaseVO.needDrugs;
        // A null or empty drug list shows the empty hint and hides the list; the adapter is not
        // cleared here.
        if (MiscUitl.isEmpty(needDrugs)) {
            emptyTv.setVisibility(View.VISIBLE);
            drugRv.setVisibility(View.GONE);
        } else {
            emptyTv.setVisibility(View.GONE);
            drugRv.setVisibility(View.VISIBLE);
            confirmInfoAdapter.setList(transformFromDrugs(needDrugs));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Copies the display fields of each drug into a new model; a null or empty input yields an
     * empty list, never null.
     */
    private List<AddMedicalCaseItemModel> transformFromDrugs(List<DetailWithDiseaseResponse.DetailWithDiseaseWrapper.DetailWithDisease.DiseaseInfoBean.DrugBean.DrugGoodsBean> drugGoods) {
        List<AddMedicalCaseItemModel> addMedicalCaseItemModels = new ArrayList<>();
        if (MiscUitl.isEmpty(drugGoods)) {
            return addMedicalCaseItemModels;
        }
        for (int i = 0; i < drugGoods.size(); i++) {
            DetailWithDiseaseResponse.DetailWithDiseaseWrapper.DetailWithDisease.DiseaseInfoBean.DrugBean.DrugGoodsBean drugGoodsBean = drugGoods.get(i);
            AddMedicalCaseItemModel addMedicalCaseItemModel = new AddMedicalCaseItemModel();
            addMedicalCaseItemModel.drugId = drugGoodsBean.drugId;
            addMedicalCaseItemModel.title = drugGoodsBean.title;
            addMedicalCaseItemModel.imageUrl = drugGoodsBean.drugImageUrl;
            addMedicalCaseItemModel.specification = drugGoodsBean.specification;
            addMedicalCaseItemModel.packSpecification = drugGoodsBean.packSpecification;
            // Every drug starts with a quantity of 1.
            addMedicalCaseItemModel.number = 1;
            addMedicalCaseItemModel.manufacturer = drugGoodsBean.manufacturer;
            addMedicalCaseItemModels.add(addMedicalCaseItemModel);
        }
        return addMedicalCaseItemModels;
    }
}
