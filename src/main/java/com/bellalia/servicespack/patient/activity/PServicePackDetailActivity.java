/*
 * Shows a service package to a patient and lets them open the doctor's home page, ask the doctor's
 * assistant, or start an order for the package. onCreate reads the package id from the launching
 * intent and asks the presenter for the package. The presenter's answer arrives in
 * updateServicePackInfo, which fills the doctor and package views and then asks whether the doctor
 * has assistant help. That second answer, in getIsOpenHelpInfo, decides whether the consult button
 * is shown. Tapping that button posts a message to the assistant endpoint and, on success, opens
 * the chat group returned by the server.
 */
package com.bellalia.servicespack.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.PServicePackDetailContract;
import com.bellalia.servicespack.doctor.bean.AssistantMsgBody;
import com.bellalia.servicespack.doctor.bean.ServicePackContent;
import com.bellalia.servicespack.doctor.bean.ServicePackDiseaseInfo;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.doctor.bean.ToAssistantMsgResponse;
import com.bellalia.servicespack.model.bean.IsDoctorAssistantInfo;
import com.bellalia.servicespack.patient.adapter.ServiceContentAdapter;
import com.bellalia.servicespack.presenter.PServicePackDetailPresenter;

import java.util.List;

/**
 * Acts as the view side of the package detail contract and as the single click listener for the
 * back, home page, consult and buy views.
 */
public class PServicePackDetailActivity extends MVPBaseActivity<PServicePackDetailContract.IPresenter> implements PServicePackDetailContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected CircleImageView doctorImg;
    protected Button homePageBtn;
    protected TextView doctorNameTxt;
    protected TextView departmentsTxt;
    protected TextView hospitalTxt;
    protected LinearLayout detailInfoLayout;
    protected RelativeLayout infoLayout;
    protected TextView consultTxt;
    protected TextView nameTxt;
    protected TextView priceTxt;
    protected TextView originalPriceTxt;
    protected TextView usePeopleTxt;
    protected RelativeLayout usePeopleLayout;
    protected TextView diseaseTipTxt;
    protected TextView diseaseTxt;
    protected RelativeLayout diseaseLayout;
    protected TextView serviceDeadlineTxt;
    protected RelativeLayout serviceDeadlineLayout;
    protected RecyclerView contentRecyclerView;
    protected ImageView materialImg;
    protected TextView materialText;
    protected RelativeLayout materialLayout;
    protected ImageView payImg;
    protected TextView payText;
    protected RelativeLayout payLayout;
    protected ImageView healthImg;
    protected TextView healthText;
    protected RelativeLayout healthLayout;
    protected ImageView endImg;
    protected TextView endText;
    protected RelativeLayout endLayout;
    protected LinearLayout serviceStep;
    protected TextView descriptionTxt;
    protected RecyclerView introduceRecyclerView;
    protected TextView tipTxt;
    protected TextView price;
    protected LinearLayout priceLayout;
    protected TextView buyTxt;
    protected RelativeLayout bottomLayout;
    /**
     * Package id taken from the "extras_id" intent extra; it is sent both to the presenter and
     * with the order.
     */
    private String packageId;
    /**
     * Stays null until the first non-null package arrives; the click handlers and
     * updateServicePackInfo use it to tell whether anything has loaded yet.
     */
    private ServicePackInfo info;
    /**内容服务适配器*/
    private ServiceContentAdapter contentAdapter;
    /**服务介绍适配器*/
    private ServiceContentAdapter introduceAdapter;
    /**联合视图Id 和名字*/
    private String unionId,unionName;
    /**
     * Last answer about assistant help; it may be null, and the consult click checks it before any
     * message is sent.
     */
    private IsDoctorAssistantInfo assistantInfo;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return PServicePackDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        super.setContentView(R.layout.sp_p_service_pack_detail);
        StatusBarUtil.setStatusBarModeLight(this);
        // initData starts the package request before initView binds the views.
        // updateServicePackInfo writes into those views, so it must not run before onCreate
        // returns.
        initData();
        initView();
    }

    @Override
    public void updateServicePackInfo(ServicePackInfo model) {
        // A null package closes the screen only when nothing was shown before. If an earlier
        // package is already on screen, a later null answer is ignored and the old data stays.
        if (model == null){
            if (info == null){
                finishDelay();
            }
            return;
        }
        this.info = model;
        // The assistant check uses the doctor id of the package that has just been stored. Its
        // answer goes to getIsOpenHelpInfo.
        mPresenter.IsOpenHelp(info.doctorId);
        setDoctorInfo();
        setServicePackInfo();
    }

    @Override
    public void getIsOpenHelpInfo(IsDoctorAssistantInfo model) {
        this.assistantInfo = model;
        // The consult button shows only for a non-null answer whose assistant help flag is not 0.
        // A null answer or a flag of 0 hides it.
        consultTxt.setVisibility(assistantInfo != null && assistantInfo.getAssistantHelp() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.home_page_btn && info != null) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(info.doctorId)
                        .start(this);
        }else if (v.getId() == R.id.consult_txt) {
            // An assistant with no user id gives no message target, so the tap is ignored.
            if (assistantInfo != null && !TextUtils.isEmpty(assistantInfo.getUserId())) {
                jumpHelpActivity();
            }
        }else if (v.getId() == R.id.buy_txt && info != null) {
            int payZoneId = CommonUtils.parseInt(info.sellingPrice);
            // The order screen gets the doctor id, the union id from the launching intent, order
            // type 6 and the package id.
            PatientCirclePaths.ActivityCaseInfoOrder.create()
                    .setKey_doctor_id(info.doctorId)
                    .setKey_union_id(unionId)
                    .setKey_order_type(6)
                    .setKey_pack_id(packageId)
                    .start(this);
        }
    }

    /**
     * @description:  跳转医助聊天页
     */
    private void jumpHelpActivity() {
        requestSendMsg();
    }

    /**
     * @description:  发送消息给医助
     */
    private void requestSendMsg() {
        // The dialog is dismissed in the callback on both success and failure.
        showDilog();
        // requestSendMsg is reached only from the consult button. That button is shown only after
        // the assistant check, which starts after info is set, so info is present here.
        String packageName = TextUtils.isEmpty(info.packageName) ? "" : info.packageName;
        String doctorName = info.doctor != null && !TextUtils.isEmpty(info.doctor.name) ? info.doctor.name : "";
        // With a doctor named A and a package named P, the message reads "A医生【P】定制诊疗方案咨询". A
        // missing name or package name leaves an empty slot in the text.
        String doctorInfo = doctorName+"医生【"+packageName+"】定制诊疗方案咨询";

        AssistantMsgBody body = new AssistantMsgBody();
        body.toUserId = assistantInfo.getUserId();//医助用户id
        body.fromUserId = DcUserDB.getUserId();
        body.content = doctorInfo;//医助消息内容

        // The body is posted as JSON to the assistant message path. The callback gets a success
        // flag, the parsed response and a message.
        QuiclyHttpUtils.createMap().post().setRequestJson(body).request("assistant/assistant/toAssistantMsg", ToAssistantMsgResponse.class, new QuiclyHttpUtils.Callback<ToAssistantMsgResponse>() {
            @Override
            public void call(boolean success, ToAssistantMsgResponse model, String msg) {
                dismissDialog();
                if(success){
                    // On success, the group id from the response data selects which assistant chat
                    // the next screen opens.
                    PatientCirclePaths.ActivityPatient2AssistantServicePack.create()
                            .setIntent_extra_group_id(model.data.gid)
                            .start(PServicePackDetailActivity.this);
                }else {
                    // On failure, the toast shows the result message from the response object, not
                    // the msg argument.
                    ToastUtil.showToast(PServicePackDetailActivity.this,model.getResultMsg());
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // All three extras are read as strings. A missing extra gives null, which is then passed
        // on as is.
        packageId = intent.getStringExtra("extras_id");
        unionId = intent.getStringExtra("union_id");
        unionName = intent.getStringExtra("union_name");
        mPresenter.getServicePackInfo(packageId);
    }

    private void initView() {
        // Only the back, home page, consult and buy views get this activity as click listener. The
        // remaining views are looked up only so they can be filled later.
        backBtn = findViewById(R.id.back_btn);backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        newCreate = findViewById(R.id.new_create);
        moreImg = findViewById(R.id.more_img);
        doctorImg = findViewById(R.id.doctor_img);
        homePageBtn = findViewById(R.id.home_page_btn); homePageBtn.setOnClickListener(this);
        doctorNameTxt = findViewById(R.id.doctor_name_txt);
        departmentsTxt = findViewById(R.id.departments_txt);
        hospitalTxt = findViewById(R.id.hospital_txt);
        detailInfoLayout = findViewById(R.id.detail_info_layout);
        infoLayout = findViewById(R.id.info_layout);
        consultTxt = findViewById(R.id.consult_txt);
        consultTxt.setOnClickListener(this);
        nameTxt = findViewById(R.id.name_txt);
        priceTxt = findViewById(R.id.price_txt);
        originalPriceTxt = findViewById(R.id.original_price_txt);
        usePeopleTxt = findViewById(R.id.use_people_txt);
        usePeopleLayout = findViewById(R.id.use_people_layout);
        diseaseTipTxt = findViewById(R.id.disease_tip_txt);
        diseaseTxt = findViewById(R.id.disease_txt);
        diseaseLayout = findViewById(R.id.disease_layout);
        serviceDeadlineTxt = findViewById(R.id.service_deadline_txt);
        serviceDeadlineLayout = findViewById(R.id.service_deadline_layout);
        contentRecyclerView = findViewById(R.id.content_recycler_view);
        materialImg = findViewById(R.id.material_img);
        materialText = findViewById(R.id.material_text);
        materialLayout = findViewById(R.id.material_layout);
        payImg = findViewById(R.id.pay_img);
        payText = findViewById(R.id.pay_text);
        payLayout = findViewById(R.id.pay_layout);
        healthImg = findViewById(R.id.health_img);
        healthText = findViewById(R.id.health_text);
        healthLayout = findViewById(R.id.health_layout);
        endImg = findViewById(R.id.end_img);
        endText = findViewById(R.id.end_text);
        endLayout = findViewById(R.id.end_layout);
        serviceStep = findViewById(R.id.service_step);
        descriptionTxt = findViewById(R.id.description_txt);
        introduceRecyclerView = findViewById(R.id.introduce_recycler_view);
        tipTxt = findViewById(R.id.tip_txt);
        price = findViewById(R.id.price);
        priceLayout = findViewById(R.id.price_layout);
        buyTxt = findViewById(R.id.buy_txt);
        buyTxt.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_layout);
        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.sp_service_detail_tip_str));

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off on both lists so that they scroll with the enclosing page
        // instead of on their own.
        contentRecyclerView.setNestedScrollingEnabled(false);
        // Both adapters are the same class built with a different second argument, 1 here and 2
        // below. Both are later fed the same content list.
        contentAdapter = new ServiceContentAdapter(this, 1);
        contentRecyclerView.setAdapter(contentAdapter);

        introduceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        introduceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        introduceRecyclerView.setNestedScrollingEnabled(false);
        introduceAdapter = new ServiceContentAdapter(this, 2);
        introduceRecyclerView.setAdapter(introduceAdapter);

    }

    private void finishDelay(){
        // The handler uses the main looper, so finish runs on the UI thread 2000 ms after the
        // call. The posted runnable is not cancelled anywhere.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2000);
    }

    private void setDoctorInfo(){
        // With no doctor object, the avatar, name, department and hospital views keep whatever
        // they held before.
        if (info.doctor == null) return;
        //医生头像
        String iconUrl = TextUtils.isEmpty(info.doctor.headPicFileName) ? "" : info.doctor.headPicFileName;
        GlideUtils.loadCircleHead(this, iconUrl, doctorImg);
        //医生姓名
        doctorNameTxt.setText(TextUtils.isEmpty(info.doctor.name) ? "" : info.doctor.name);
        //医生科室和职称
        String dapartment = TextUtils.isEmpty(info.doctor.title)
                && TextUtils.isEmpty(info.doctor.departments) ? ""
                : CommonUtils.jointSomeString(getResources().getString(R.string.union_doctor_middle_style),
                info.doctor.departments, info.doctor.title);
        departmentsTxt.setText(dapartment);
        //医院
        hospitalTxt.setText(TextUtils.isEmpty(info.doctor.hospital) ? "" : info.doctor.hospital);
    }

    private void setServicePackInfo(){
        //套餐名
        nameTxt.setText(TextUtils.isEmpty(info.packageName) ? "" : info.packageName);
        //套餐售价
        priceTxt.setText(String.format(getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(info.sellingPrice)));
        // The selling price is written twice, in the package card and in the bottom price bar.
        // Both use the same money format.
        price.setText(String.format(getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(info.sellingPrice)));
        //套餐原价
        originalPriceTxt.setText(String.format(getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(info.originalPrice)));
        //可使用人群
        String ageStr = "";
        // Without an age range the age part stays an empty string, but it is still passed into the
        // combined age and sex format.
        if (info.ageRange != null){
            ageStr = String.format(getString(R.string.sp_age_range_str), info.ageRange.minAge, info.ageRange.maxAge);
        }
        // 0: 不限, 1: 男, 其他: 女
        String sexStr;
        if (info.sex == 0){
            sexStr = getString(R.string.sp_no_limit_str);
        } else if (info.sex == 1){
            sexStr = getString(R.string.sp_male_str);
        } else{
            sexStr = getString(R.string.sp_female_str);
        }
        usePeopleTxt.setText(String.format(getString(R.string.sp_age_sex_str), ageStr, sexStr));

        //服务期限
        serviceDeadlineTxt.setText(String.format(getString(R.string.sp_day_str), info.duration));
        //备注
        descriptionTxt.setText(TextUtils.isEmpty(info.desc) ? "" : info.desc);
        // An empty description hides its view, so no blank line is left in the layout.
        descriptionTxt.setVisibility(TextUtils.isEmpty(info.desc) ? View.GONE : View.VISIBLE);

        setDiseaseInfo();
        // The same serviceContents list feeds both the content list and the introduction list.
        setServiceContent(info.serviceContents);
        setServiceIntroduce(info.serviceContents);
    }

    private void setDiseaseInfo(){
        // Disease names are joined with a comma and no trailing comma. For A, B and C the result
        // is "A,B,C". A null or empty list sets the text to an empty string.
        StringBuilder msb = new StringBuilder();
        if (info.diseases != null){
            for(int i = 0; i < info.diseases.size(); i++){
                ServicePackDiseaseInfo diseaseInfo = info.diseases.get(i);
                if (i == info.diseases.size() - 1){
                    msb.append(diseaseInfo.getDiseaseName());
                }else{
                    msb.append(diseaseInfo.getDiseaseName()).append(",");
                }
            }
        }
        diseaseTxt.setText(msb.toString());
    }

    private void setServiceContent(List<ServicePackContent> list) {
        // A null or empty list returns early, so rows from an earlier load stay on screen.
        if (list == null || list.size() == 0) return;
        // The adapter's own list is cleared before the new rows are added, so a reload replaces
        // the rows instead of appending to them.
        if (contentAdapter != null && contentAdapter.getList() != null && contentAdapter.getList().size() > 0) {
            contentAdapter.getList().clear();
        }
        contentAdapter.addData(list);
        contentAdapter.notifyDataSetChanged();
    }

    private void setServiceIntroduce(List<ServicePackContent> list) {
        if (list == null || list.size() == 0) return;
        // Same replace-on-reload steps as setServiceContent, applied to the introduction adapter.
        if (introduceAdapter != null && introduceAdapter.getList() != null && introduceAdapter.getList().size() > 0) {
            introduceAdapter.getList().clear();
        }
        introduceAdapter.addData(list);
        introduceAdapter.notifyDataSetChanged();
    }

}
