/*
 * Shows one profile record loaded by id and lets the viewer change its fields one at a time,
 * sending each change to the server as soon as it is made. initData reads the route extras and
 * asks the presenter for the profile, initView binds the widgets and adjusts them by appType, and
 * the presenter later hands the loaded CreateProfile to responseData. updateView fills the image
 * banner and then either fills the editable form (appType 2 or 3 with status 1 or 2) or switches
 * to a two-tab fragment pager. Most edits open another screen for a result; onActivityResult
 * writes the returned value into the shared info or proposalsInfo, redraws that section and sends
 * a one-field JSON edit through the presenter, together with a flag saying whether the field was
 * empty before. A new disease is instead applied when a CommEvent reaches the EventBus subscriber,
 * which is why the screen registers in onCreate and unregisters in onDestroy.
 */
package com.bellalia.profile.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.CommEvent;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.diseasetag.activity.SelectDiseaseCatActivity;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.widget.dialog.OneColumnDialog;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.profile.R;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.common.ProfileBirthdayDialog;
import com.bellalia.profile.contract.ProfileInformationContract;
import com.bellalia.profile.doctor.adapter.DrugRecommendAdapter;
import com.bellalia.profile.doctor.adapter.ShowCheckItemAdapter;
import com.bellalia.profile.doctor.adapter.TherapyProcessItemAdapter;
import com.bellalia.profile.doctor.fragment.AddDataProfileFragment;
import com.bellalia.profile.doctor.fragment.BasicProfileFragment;
import com.bellalia.profile.doctor.views.ProfileInformationBanner;
import com.bellalia.profile.model.CheckItemInfo;
import com.bellalia.profile.model.CreateProfile;
import com.bellalia.profile.model.DoctorProposalsInfo;
import com.bellalia.profile.model.PatientInfo;
import com.bellalia.profile.model.ProfileBannerImgsInfo;
import com.bellalia.profile.model.TherapyProcess;
import com.bellalia.profile.patient.activity.ChooseClinicalActivity;
import com.bellalia.profile.presenter.ProfileInformationPresenter;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;
import com.bellalia.router.proxy.CommonPaths;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this router path; initData reads its extras through
 * PatientProfilePaths.ActivityProfileInformation. The presenter reports back through the
 * contract's IView methods implemented here (responseData, success, receiveSuccess, editSuccess,
 * helperRemindCallBack), and this activity is the click listener for every clickable view bound in
 * initView.
 */
@Route(path = "/activityprofileinformation_1490918062/activity/ProfileInformationActivity")
public class ProfileInformationActivity extends MVPBaseActivity<ProfileInformationContract.IPresenter> implements ProfileInformationContract.IView, View.OnClickListener {

    /**
     * Request codes for screens started with startActivityForResult. Each code selects one branch
     * in onActivityResult, so a new editor needs both a launch site and a matching case there.
     */
    private final static int REQUEST_CODE_CLINICAL = 103;
    private final static int REQUEST_CODE_PATIENT = 104;
    private final static int REQUEST_CODE_MERGE = 105;
    private final static int REQUEST_CODE_RECORD = 106;
    private final static int REQUEST_CODE_DRUG = 107;
    private final static int REQUEST_CODE_FOOD = 108;
    private final static int REQUEST_CODE_CHECK_ITEM = 109;

    /**
     * Codes for the remind-patient text input and the refuse-reason screen; onActivityResult reads
     * the text from the extra_string extra for both.
     */
    private final static int REQUEST_CODE_REMIND_PATIENT = 101;
    private final static int REQUEST_CODE_REFUSE = 102;

    /**
     * Page shown first when initFragments builds the pager; nothing in this class changes it, so
     * the pager opens on the first tab.
     */
    private int initPage = 0;
    /**
     * Record id from the route extras. It is the id sent with every edit request and with each
     * presenter call that targets this record: loading, reminders, receive status and helper
     * reminder.
     */
    private String targetId;
    private String keyFrom;
    /**
     * Viewer type from the route. It changes the layout in initView for 2 and 3, decides together
     * with info.status whether the editable form is shown, is sent as source in each edit request,
     * and with 1 lets a null profile still show the fragment pager.
     */
    private int appType;
    /**
     * Route type; 1 hides the newCreate button, and the value is passed to both fragments as
     * extra_int.
     */
    private int jumpType;
    /**
     * Profile returned by the presenter. It is null until responseData runs, and onClick ignores
     * every button except back while it is null. Edit handlers write new values straight into this
     * object before sending them.
     */
    private CreateProfile info;
    /**
     * Tab titles for the fragment pager, read from the editProfileArray resource in initData.
     */
    private String[] slidingTitles;
    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected ProfileInformationBanner banner;
    protected PagerSlidingTabStrip tabs;
    protected ViewPager container;
    protected TextView patientEditTxt;
    protected TextView nameTxt;
    protected TextView patientAgeTxt;
    protected TextView labelTxt;
    protected TextView cityTxt;
    protected TextView phoneTipTxt;
    protected TextView phoneTxt;
    protected ConstraintLayout patientLayout;
    protected TextView diseaseTipTxt;
    protected TextView diseaseTxt;
    protected ImageView diseaseRightImg;
    protected ConstraintLayout diseaseLayout;
    protected TextView clinicalTipTxt;
    protected TextView clinicalTxt;
    protected ImageView clinicalRightImg;
    protected ConstraintLayout clinicalLayout;
    protected TextView adviceTimeTipTxt;
    protected TextView adviceTimeTxt;
    protected ImageView adviceTimeRightImg;
    protected ConstraintLayout adviceTimeLayout;
    protected TextView receptionTipTxt;
    protected TextView receptionTxt;
    protected ImageView receptionRightImg;
    protected ConstraintLayout receptionLayout;
    protected TextView therapyTipTxt;
    protected RecyclerView therapyRecycler;
    protected View lineView;
    protected LinearLayout addTherapyLayout;
    protected ConstraintLayout therapyLayout;
    protected View diseaseMergeSplitView;
    protected TextView diseaseMergeTipTxt;
    protected TextView diseaseMergeEditTxt;
    protected TextView diseaseMergeTxt;
    protected TextView addDiseaseMergeTxt;
    protected ConstraintLayout diseaseMergeLayout;
    protected ImageView thirdImg;
    protected TextView useDrugTipTxt;
    protected TextView useDrugEditTxt;
    protected RecyclerView useDrugRecycler;
    protected TextView useDrugTxt;
    protected ConstraintLayout haveDrugLayout;
    protected TextView addDrugTxt;
    protected ConstraintLayout useDrugLayout;
    protected TextView checkItemTipTxt;
    protected TextView checkItemEditTxt;
    protected RecyclerView checkItemRecycler;
    protected TextView addCheckItemTxt;
    protected ConstraintLayout checkItemLayout;
    protected TextView foodTipTxt;
    protected TextView foodEditTxt;
    protected TextView foodTxt;
    protected TextView addFoodTxt;
    protected ConstraintLayout foodLayout;
    protected LinearLayout proposeLayout;
    protected ImageView fourImg;
    protected TextView agreeBtn;
    protected TextView remindTxt;
    protected TextView refuseBtn;
    protected LinearLayout doctorLayout;
    protected TextView remindDoctorBtn;
    protected LinearLayout bottomLayout;
    protected NestedScrollView profileInfoLayout;
    protected LinearLayout profileFragmentLayout;
    protected TextView helperRemindBtn;

    /**
     * Created once in initView and reused; setDrugData clears and refills its list instead of
     * replacing the adapter.
     */
    private DrugRecommendAdapter drugAdapter;
    private ShowCheckItemAdapter checkAdapter;
    private TherapyProcessItemAdapter processAdapter;
    /**
     * Disease currently chosen. setData fills it from the loaded profile only when both id and
     * name exist, and onEventMainThread replaces it; the clinical picker refuses to open while it
     * is null.
     */
    private DiseaseTagTreeResponse.DiseaseTag diseaseTag = null;
    /**
     * First doctor proposal of the profile, or a new empty one when there is none. It is set only
     * in setDoctorProposeLayout, so only after the editable form is filled. Drug, check-item and
     * food edits change it, and addProposalsList puts it back as the only entry of
     * info.doctorProposals.
     */
    private DoctorProposalsInfo proposalsInfo;
    /**
     * Pages of the tab pager, rebuilt each time initTabColumn runs.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    /**
     * Supplies ProfileInformationPresenter as the presenter class for MVPBaseActivity; mPresenter
     * is used throughout this class.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return ProfileInformationPresenter.class;
    }

    /**
     * The order matters: initView reads appType and jumpType, which initData sets, and initClick
     * attaches a listener to processAdapter, which initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        // Stays registered for the life of the screen so that CommEvent posts reach
        // onEventMainThread; onDestroy unregisters it again.
        EventBus.getDefault().register(this);
        super.setContentView(R.layout.pp_profile_information);
        initData();
        initView();
        initClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_REMIND_PATIENT:
                if (data == null) {
                    return;
                }
                // The text input returns the typed text under extra_string; an empty or missing
                // text sends no reminder.
                String remindPatient = data.getStringExtra("extra_string");
                if (!TextUtils.isEmpty(remindPatient)) {
                    mPresenter.remindPatient(targetId, remindPatient);
                }
                break;
            case REQUEST_CODE_REFUSE:
                if (data == null) {
                    return;
                }
                String refuseReason = data.getStringExtra("extra_string");
                if (!TextUtils.isEmpty(refuseReason)) {
                    // Refusal is recorded with accept state 4 and the given reason; an empty
                    // reason records nothing.
                    recordReceiveStatus(4, refuseReason);
                }
                break;
            case REQUEST_CODE_CLINICAL:
                if (data == null) {
                    return;
                }
                // Computed before info.clinicalList is replaced, so it tells whether the profile
                // had any clinical entries before this edit.
                boolean addClinical = info.clinicalList == null || info.clinicalList.size() == 0;
                ArrayList<String> selectClinical = data.getStringArrayListExtra("selectClinical");
                // A missing list becomes an empty one, so the result clears the clinical selection
                // rather than keeping the old one.
                if (selectClinical == null) {
                    selectClinical = new ArrayList<>();
                }
                info.clinicalList = selectClinical;
                setClinicalTxt(info.clinicalList);
                // The clinical list is always saved together with the current disease id and name,
                // because requestModifyDisease sends all three in one body.
                requestModifyDisease(info.diseaseId, info.diseaseName, info.clinicalList, clinicalTipTxt.getText().toString(), addClinical);
                break;
            case REQUEST_CODE_PATIENT:
                if (data == null) {
                    return;
                }
                // Patient data is only stored in info and redrawn here; no edit request is sent
                // from this branch.
                PatientInfo patientInfo = data.getParcelableExtra("extra_data");
                info.patientBaseInfo = patientInfo;
                setPatientInfo(patientInfo);
                break;
            case REQUEST_CODE_MERGE:
                if (data == null) {
                    return;
                }
                // Read before treatment is overwritten. A missing extra stores null, which
                // setDiseaseMergeData shows as the empty state with the add prompt.
                boolean addMerge = TextUtils.isEmpty(info.treatment);
                String merge = data.getStringExtra("extra_string");
                info.treatment = merge;
                setDiseaseMergeData(info.treatment);
                requestModify("treatment", info.treatment, diseaseMergeTipTxt.getText().toString(), addMerge);
                break;
            case REQUEST_CODE_RECORD:
                if (data == null) {
                    return;
                }
                // True when the record list was empty before this result: adding the first record
                // gives true, while editing one of three records gives false.
                boolean addRecord = processAdapter == null || processAdapter.getList() == null || processAdapter.getList().size() == 0;
                TherapyProcess process = data.getParcelableExtra("extra_data");
                // -1 means a new record, otherwise the edited record's index; no record means it was deleted
                int position = data.getIntExtra("extra_position", 0);
                // The adapter's own list is changed in place. Example: editing the second of three
                // records returns position 1, so set(1, process) replaces it and three remain;
                // coming back with no record and position 1 calls removeItem(1) and leaves two.
                if (process != null) {
                    if (position == -1) {
                        processAdapter.getList().add(process);
                    } else {
                        processAdapter.getList().set(position, process);
                    }
                    processAdapter.notifyDataSetChanged();
                } else {
                    processAdapter.removeItem(position);
                }
                // Visibility follows the adapter list, and the whole list is then sent as
                // therapyProcessList, converted by fastjson into a JSONArray.
                showRecord(processAdapter.getList());
                requestModify("therapyProcessList", (JSONArray) JSON.toJSON(processAdapter.getList()), therapyTipTxt.getText().toString(), addRecord);
                break;
            case REQUEST_CODE_DRUG:
                if (data == null) {
                    return;
                }
                // True only when both the remark and the drug list were empty; a profile with a
                // remark but no drugs counts as an edit, not an add.
                boolean addDrug = TextUtils.isEmpty(proposalsInfo.goodsRemark) && (proposalsInfo.drugInfos == null || proposalsInfo.drugInfos.size() == 0);
                // The remark is stored and drawn before the list because setDrugData reads
                // useDrugTxt's text to decide what to show; drawing the list first would use the
                // old remark.
                proposalsInfo.goodsRemark = data.getStringExtra("extra_name");
                setDrugRemark(proposalsInfo.goodsRemark);
                List<AddMedicalCaseItemModel> list = data.getParcelableArrayListExtra("extra_data");
                if (list == null) {
                    list = new ArrayList<>();
                }
                proposalsInfo.drugInfos = list;
                // Makes proposalsInfo the single entry of info.doctorProposals, so the loaded
                // model matches what is sent.
                addProposalsList();
                setDrugData(list);
                requestModifyDrug(list, proposalsInfo.goodsRemark, addDrug);
                break;
            case REQUEST_CODE_FOOD:
                if (data == null) {
                    return;
                }
                // Read before nutritionRemark is overwritten; an empty result shows the add prompt
                // again and is still sent.
                boolean addFood = TextUtils.isEmpty(proposalsInfo.nutritionRemark);
                proposalsInfo.nutritionRemark = data.getStringExtra("extra_string");
                addProposalsList();
                setFoodData(proposalsInfo.nutritionRemark);
                requestModify("nutritionRemark", proposalsInfo.nutritionRemark, foodTipTxt.getText().toString(), addFood);
                break;
            case REQUEST_CODE_CHECK_ITEM:
                if (data == null) {
                    return;
                }
                // Returned check items arrive as a parcelable list; a missing list becomes empty,
                // which clears the section.
                List<CheckItemInfo> checkItemInfos = data.getParcelableArrayListExtra("extra_data");
                if (checkItemInfos == null) {
                    checkItemInfos = new ArrayList<>();
                }
                // Read from the old list before it is replaced, so it reflects the state before
                // this edit.
                boolean addCheckItem = proposalsInfo.checkItemInfos == null || proposalsInfo.checkItemInfos.size() == 0;
                proposalsInfo.checkItemInfos = checkItemInfos;
                addProposalsList();
                setCheckItemData(checkItemInfos);
                requestModify("checkItemInfos", (JSONArray) JSON.toJSON(checkItemInfos), checkItemTipTxt.getText().toString(), addCheckItem);
                break;
        }
    }

    @Override
    public void responseData(CreateProfile info) {
        this.info = info;
        if (info == null) {
            if (appType == 1) {
                showFragment();
            }
            return;
        }
        updateView();
    }

    @Override
    public void success() {
        onBackPressed();
    }

    @Override
    public void receiveSuccess() {
        HealthPlanPaths.ActivityPlanMatchAnim.create()
                .setKey_order_id(info.orderId)
                .setKey_recordId(targetId)
                .start(this);
        onBackPressed();
    }

    @Override
    public void editSuccess() {
        //不做处理
    }

    @Override
    public void helperRemindCallBack(boolean isSuccess, String message) {
        if(isSuccess){
            onBackPressed();
        }else{
            helperRemindFailed(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
            return;
        }
        if (info == null) {
            return;
        }
        if (v.getId() == R.id.new_create) {
            // Opens a web page whose address is the patient-detail base address followed by the
            // patient id; nothing happens without patient data.
            if (info.patientBaseInfo != null) {
                CommonPaths.ActivityLightApp.create()
                        .setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + info.patientBaseInfo.id)
                        .start(this);
            }
        } else if (v.getId() == R.id.patient_edit_txt) {
            if (info.patientBaseInfo != null) {
                // Passes the patient id and appType; the editor's result comes back under
                // REQUEST_CODE_PATIENT.
                Intent intent = new Intent(this, PatientBasicActivity.class);
                intent.putExtra("extra_id", info.patientBaseInfo.id);
                intent.putExtra("extra_type", appType);
                startActivityForResult(intent, REQUEST_CODE_PATIENT);
            }
        } else if (v.getId() == R.id.disease_layout) {
            // The picker is not started for a result; the disease on this screen changes only when
            // a CommEvent reaches onEventMainThread.
            SelectDiseaseCatActivity.start(getContext(), null, 1, false);
        } else if (v.getId() == R.id.clinical_layout) {
            // Clinical choices are tied to a disease, so the picker opens only after diseaseTag is
            // set by setData or a CommEvent.
            if (diseaseTag == null) {
                ToastUtil.showToast(this, R.string.pp_choice_disease_tip_str);
                return;
            }
            Intent intent = new Intent(this, ChooseClinicalActivity.class);
            intent.putExtra("diseaseId", diseaseTag.id);
            // The picker receives the disease id and the clinical text exactly as it is displayed.
            intent.putExtra("clinicals", clinicalTxt.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_CLINICAL);
        } else if (v.getId() == R.id.use_drug_edit_txt) {
            jumpEditDrug();
        } else if (v.getId() == R.id.check_item_edit_txt) {
            jumpCheckItem();
        } else if (v.getId() == R.id.add_check_item_txt) {
            jumpCheckItem();
        } else if (v.getId() == R.id.food_edit_txt) {
            jumpEditFood();
        } else if (v.getId() == R.id.add_drug_txt) {
            jumpEditDrug();
        } else if (v.getId() == R.id.add_food_txt) {
            jumpEditFood();
        } else if (v.getId() == R.id.advice_time_layout) {
            openAdviceTimeDialog();
        } else if (v.getId() == R.id.reception_layout) {
            openReceptionDialog();
        } else if (v.getId() == R.id.add_therapy_layout) {
            jumpAddRecord();
        } else if (v.getId() == R.id.disease_merge_edit_txt) {
            jumpEditMerge();
        } else if (v.getId() == R.id.add_disease_merge_txt) {
            jumpEditMerge();
        } else if (v.getId() == R.id.agree_btn) {
            agree(info);
        } else if (v.getId() == R.id.remind_txt) {
            remindPatient();
        } else if (v.getId() == R.id.refuse_btn) {
            refuse();
        } else if (v.getId() == R.id.remind_doctor_btn) {
            remindDoctor(info);
        } else if (v.getId() == R.id.helper_remind_btn) {
            helperConfirmRemind();
        }
    }

    private void initData() {
        // Reads the route extras through the PatientProfilePaths builder and then requests the
        // profile for targetId; the answer reaches responseData.
        PatientProfilePaths.ActivityProfileInformation builder = PatientProfilePaths.ActivityProfileInformation.with(getIntent().getExtras());
        targetId = builder.getTargetId();
        appType = builder.getAppType();
        jumpType = builder.getType();
        slidingTitles = getResources().getStringArray(R.array.editProfileArray);
        keyFrom = builder.getKeyFrom();
        mPresenter.getProfileInfo(targetId);
    }

    private void initView() {
        // Binds every widget and sets this activity as click listener on the interactive ones; it
        // must run before any data is drawn.
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        newCreate.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        banner = (ProfileInformationBanner) findViewById(R.id.banner);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        container = (ViewPager) findViewById(R.id.container);
        title.setText(R.string.pp_profile_information_tip_str);
        // jumpType 1 hides the button that opens the patient-detail page.
        newCreate.setVisibility(jumpType == 1 ? View.GONE : View.VISIBLE);
        newCreate.setText(getString(R.string.pp_check_ills_tip_str));
        patientEditTxt = (TextView) findViewById(R.id.patient_edit_txt);
        patientEditTxt.setOnClickListener(this);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        patientAgeTxt = (TextView) findViewById(R.id.patient_age_txt);
        labelTxt = (TextView) findViewById(R.id.label_txt);
        cityTxt = (TextView) findViewById(R.id.city_txt);
        phoneTipTxt = (TextView) findViewById(R.id.phone_tip_txt);
        phoneTxt = (TextView) findViewById(R.id.phone_txt);
        patientLayout = (ConstraintLayout) findViewById(R.id.patient_layout);
        diseaseTipTxt = (TextView) findViewById(R.id.disease_tip_txt);
        diseaseTxt = (TextView) findViewById(R.id.disease_txt);
        diseaseRightImg = (ImageView) findViewById(R.id.disease_right_img);
        diseaseLayout = (ConstraintLayout) findViewById(R.id.disease_layout);
        diseaseLayout.setOnClickListener(this);
        clinicalTipTxt = (TextView) findViewById(R.id.clinical_tip_txt);
        clinicalTxt = (TextView) findViewById(R.id.clinical_txt);
        clinicalRightImg = (ImageView) findViewById(R.id.clinical_right_img);
        clinicalLayout = (ConstraintLayout) findViewById(R.id.clinical_layout);
        clinicalLayout.setOnClickListener(this);
        adviceTimeTipTxt = (TextView) findViewById(R.id.advice_time_tip_txt);
        adviceTimeTxt = (TextView) findViewById(R.id.advice_time_txt);
        adviceTimeRightImg = (ImageView) findViewById(R.id.advice_time_right_img);
        adviceTimeLayout = (ConstraintLayout) findViewById(R.id.advice_time_layout);
        adviceTimeLayout.setOnClickListener(this);
        receptionTipTxt = (TextView) findViewById(R.id.reception_tip_txt);
        receptionTxt = (TextView) findViewById(R.id.reception_txt);
        receptionRightImg = (ImageView) findViewById(R.id.reception_right_img);
        receptionLayout = (ConstraintLayout) findViewById(R.id.reception_layout);
        receptionLayout.setOnClickListener(this);
        therapyTipTxt = (TextView) findViewById(R.id.therapy_tip_txt);
        therapyRecycler = (RecyclerView) findViewById(R.id.therapy_recycler);
        therapyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        therapyRecycler.setItemAnimator(new DefaultItemAnimator());
        therapyRecycler.setNestedScrollingEnabled(false);
        // Recyclers sit inside the NestedScrollView with nested scrolling off, so the outer view
        // does the scrolling; their adapters are created once and refilled later.
        processAdapter = new TherapyProcessItemAdapter(getContext());
        therapyRecycler.setAdapter(processAdapter);
        lineView = findViewById(R.id.line_view);
        addTherapyLayout = (LinearLayout) findViewById(R.id.add_therapy_layout);
        addTherapyLayout.setOnClickListener(this);
        therapyLayout = (ConstraintLayout) findViewById(R.id.therapy_layout);
        diseaseMergeSplitView = findViewById(R.id.disease_merge_split_view);
        diseaseMergeTipTxt = (TextView) findViewById(R.id.disease_merge_tip_txt);
        diseaseMergeEditTxt = (TextView) findViewById(R.id.disease_merge_edit_txt);
        diseaseMergeEditTxt.setOnClickListener(this);
        diseaseMergeTxt = (TextView) findViewById(R.id.disease_merge_txt);
        addDiseaseMergeTxt = (TextView) findViewById(R.id.add_disease_merge_txt);
        addDiseaseMergeTxt.setOnClickListener(this);
        diseaseMergeLayout = (ConstraintLayout) findViewById(R.id.disease_merge_layout);
        thirdImg = (ImageView) findViewById(R.id.third_img);
        useDrugTipTxt = (TextView) findViewById(R.id.use_drug_tip_txt);
        useDrugEditTxt = (TextView) findViewById(R.id.use_drug_edit_txt);
        useDrugEditTxt.setOnClickListener(this);
        useDrugRecycler = (RecyclerView) findViewById(R.id.use_drug_recycler);
        useDrugRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        useDrugRecycler.setItemAnimator(new DefaultItemAnimator());
        useDrugRecycler.setNestedScrollingEnabled(false);
        drugAdapter = new DrugRecommendAdapter(this, 1);
        useDrugRecycler.setAdapter(drugAdapter);
        useDrugTxt = (TextView) findViewById(R.id.use_drug_txt);
        haveDrugLayout = (ConstraintLayout) findViewById(R.id.have_drug_layout);
        addDrugTxt = (TextView) findViewById(R.id.add_drug_txt);
        addDrugTxt.setOnClickListener(this);
        useDrugLayout = (ConstraintLayout) findViewById(R.id.use_drug_layout);
        checkItemTipTxt = (TextView) findViewById(R.id.check_item_tip_txt);
        checkItemEditTxt = (TextView) findViewById(R.id.check_item_edit_txt);
        checkItemEditTxt.setOnClickListener(this);
        checkItemRecycler = (RecyclerView) findViewById(R.id.check_item_recycler);
        checkItemRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        checkItemRecycler.setItemAnimator(new DefaultItemAnimator());
        checkItemRecycler.setNestedScrollingEnabled(false);
        checkAdapter = new ShowCheckItemAdapter(getContext());
        checkItemRecycler.setAdapter(checkAdapter);
        addCheckItemTxt = (TextView) findViewById(R.id.add_check_item_txt);
        addCheckItemTxt.setOnClickListener(this);
        checkItemLayout = (ConstraintLayout) findViewById(R.id.check_item_layout);
        foodTipTxt = (TextView) findViewById(R.id.food_tip_txt);
        foodEditTxt = (TextView) findViewById(R.id.food_edit_txt);
        foodEditTxt.setOnClickListener(this);
        foodTxt = (TextView) findViewById(R.id.food_txt);
        addFoodTxt = (TextView) findViewById(R.id.add_food_txt);
        foodLayout = (ConstraintLayout) findViewById(R.id.food_layout);
        addFoodTxt.setOnClickListener(this);
        proposeLayout = (LinearLayout) findViewById(R.id.propose_layout);
        fourImg = (ImageView) findViewById(R.id.four_img);
        agreeBtn = (TextView) findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
        remindTxt = (TextView) findViewById(R.id.remind_txt);
        remindTxt.setOnClickListener(this);
        refuseBtn = (TextView) findViewById(R.id.refuse_btn);
        refuseBtn.setOnClickListener(this);
        doctorLayout = (LinearLayout) findViewById(R.id.doctor_layout);
        remindDoctorBtn = (TextView) findViewById(R.id.remind_doctor_btn);
        remindDoctorBtn.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        profileInfoLayout = (NestedScrollView) findViewById(R.id.profile_info_layout);
        profileFragmentLayout = (LinearLayout) findViewById(R.id.profile_fragment_layout);
        helperRemindBtn = (TextView) findViewById(R.id.helper_remind_btn);
        helperRemindBtn.setOnClickListener(this);
        // Rebuilds the add prompt through CommonUtils.getColorSpannBuilder with the editor colour
        // and the add-now string; the drug, check-item and food prompts below get the same
        // treatment.
        addDiseaseMergeTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addDiseaseMergeTxt.getText().toString(), new String[]{getString(R.string.pp_add_now_str)}));
        // appType 2 hides the proposal section and the remind-doctor button; appType 3 shows
        // proposals and the bottom bar but swaps the doctor buttons for the helper-remind button.
        // Any other type keeps the layout defaults.
        switch (appType) {
            case 2: {
                fourImg.setImageDrawable(getResources().getDrawable(R.drawable.pp_profile_third));
                proposeLayout.setVisibility(View.GONE);
                remindDoctorBtn.setVisibility(View.GONE);
                break;
            }
            case 3: {
                fourImg.setImageDrawable(getResources().getDrawable(R.drawable.pp_dh_profile_four));
                proposeLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                doctorLayout.setVisibility(View.GONE);
                remindDoctorBtn.setVisibility(View.GONE);
                helperRemindBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
        addDrugTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addDrugTxt.getText().toString(), new String[]{getString(R.string.pp_add_now_str)}));
        addCheckItemTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addCheckItemTxt.getText().toString(), new String[]{getString(R.string.pp_add_now_str)}));
        addFoodTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.profile_editor), addFoodTxt.getText().toString(), new String[]{getString(R.string.pp_add_now_str)}));
    }


    private void initClick() {
        // Tapping a therapy record opens it for editing (type 1) with its index, which comes back
        // as extra_position under REQUEST_CODE_RECORD; a null item is ignored.
        processAdapter.setItemSelectListener(new TherapyProcessItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(TherapyProcess p, int position) {
                if (p == null) return;
                jumpRecord(p, position, 1);
            }
        });
    }

    private int getTabItemWidth() {
        // Indicator width of 7 * 4 = 28 dp, converted to pixels by CommonUtils.dip2px.
        return CommonUtils.dip2px(this, 7 * 4);
    }


    private void showFragment(){
        // Shows the tab pager in place of the edit form and builds a fresh pair of fragments from
        // the current info.
        profileFragmentLayout.setVisibility(View.VISIBLE);
        setFragments();
        profileInfoLayout.setVisibility(View.GONE);
    }

    private void showEditInfo(){
        // Shows the edit form and hides the fragment pager; the caller fills the form afterwards
        // through setData.
        profileInfoLayout.setVisibility(View.VISIBLE);
        profileFragmentLayout.setVisibility(View.GONE);
    }


    private void setFragments() {
        initTabColumn();
        initFragments();
    }

    private void initTabColumn() {
        // Both fragments get the same Bundle holding the profile, appType, jumpType and targetId,
        // so they start from the same data; the basic profile page comes first.
        fragments = new CopyOnWriteArrayList<>();
        BasicProfileFragment basicProfileFragment = new BasicProfileFragment();
        AddDataProfileFragment addDataProfileFragment = new AddDataProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", info);
        bundle.putInt("extra_type", appType);
        bundle.putInt("extra_int", jumpType);
        bundle.putString("extra_id", targetId);
        basicProfileFragment.setArguments(bundle);
        addDataProfileFragment.setArguments(bundle);
        fragments.add(basicProfileFragment);
        fragments.add(addDataProfileFragment);
    }

    private void initFragments() {
        // Titles and fragments are set on the adapter before it is attached, then the tab strip is
        // bound to the pager. The off-screen limit equals the fragment count, two, so both pages
        // stay created while switching tabs.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(slidingTitles);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        container.addOnPageChangeListener(pageListener);
        container.setAdapter(pagerAdapter);
        tabs.setShouldExpand(true);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setTabBackground(R.color.white);
        tabs.setIndicatWidth(getTabItemWidth());
        tabs.setViewPager(container);
        container.setOffscreenPageLimit(fragments.size());
        container.setCurrentItem(initPage);
    }



    private void updateView(){
        // Banner entries are gathered in order: illness images, advice images, then each therapy
        // record's images, each tagged with its section title. Example: two illness images and one
        // record with one image give three entries.
        List<ProfileBannerImgsInfo> list = new ArrayList<>();
        if(info.illnessImages != null && info.illnessImages.size() > 0){
            list.addAll(getImgs(getString(R.string.pp_illness_imgs_tip_str), info.illnessImages));
        }
        if(info.adviceImages != null && info.adviceImages.size() > 0){
            list.addAll(getImgs(getString(R.string.pp_advice_imgs_tip_str), info.adviceImages));
        }
        if(info.therapyProcessList != null && info.therapyProcessList.size() > 0){
            for(int i = 0; i < info.therapyProcessList.size(); i++){
                TherapyProcess process =  info.therapyProcessList.get(i);
                if(process.processImages != null && process.processImages.size() > 0){
                    list.addAll(getImgs(getString(R.string.pp_process_imgs_tip_str), process.processImages));
                }
            }
        }
        banner.setData(list);
        // Only appType 2 or 3 with status 1 or 2 gets the editable form filled by setData; every
        // other combination shows the fragment pager and stops here.
        if((appType == 3 || appType == 2)
                && ((info.status == 1 || info.status == 2))){
            showEditInfo();
        }else{
            showFragment();
            return;
        }
        setData();
    }

    private void setData(){
        // When disease id or name is missing, diseaseTag keeps its old value, which is null on
        // first load, so the clinical picker stays blocked. setDoctorProposeLayout runs last and
        // sets proposalsInfo, which the drug, check-item and food editors read.
        setPatientInfo(info.patientBaseInfo);
        if(!TextUtils.isEmpty(info.diseaseId) && !TextUtils.isEmpty(info.diseaseName)){
            diseaseTag = new DiseaseTagTreeResponse.DiseaseTag();
            diseaseTag.id = info.diseaseId;
            diseaseTag.name = info.diseaseName;
            setClinicalTxt(info.clinicalList);
        }
        setDiseaseTxt(info.diseaseName);
        setAdviceTimeTxt(info.adviceTime);
        setReceptionTxt(info.reception);
        setRecordData(info.therapyProcessList);
        setDiseaseMergeData(info.treatment);
        setDoctorProposeLayout(info.doctorProposals);
    }


    private List<ProfileBannerImgsInfo> getImgs(final String title, List<String> list){
        // Returns null for an empty list; callers check the size first. Otherwise each string
        // becomes one ProfileBannerImgsInfo carrying the same title.
        if(list == null || list.size() == 0) return null;
        List<ProfileBannerImgsInfo> resourcesList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            resourcesList.add(new ProfileBannerImgsInfo(title, list.get(i)));
        }
        return resourcesList;
    }

    private void setPatientInfo(PatientInfo info){
        // A null patient leaves the header as it was. Sex and relatedType are parsed from strings
        // by CommonUtils.parseInt, and the label is shown only when relatedType parses to 0.
        if(info == null) return;
        nameTxt.setText(TextUtils.isEmpty(info.name)  ? "" : info.name);
        int sex = CommonUtils.parseInt(info.sex);
        UIUtils.setSexInfo(patientAgeTxt, sex, info.age);
        int relatedType = CommonUtils.parseInt(info.relatedType);
        labelTxt.setVisibility(relatedType ==  0 ? View.VISIBLE : View.GONE);
        phoneTxt.setText(!TextUtils.isEmpty(info.telephone) ? info.telephone : "");
        setAreaStr(info.province, info.city);
    }

    private void setAreaStr(String province, String city){
        // Example: province P and city C give "P  C" with two spaces between; if only one is
        // present it appears alone, and if neither is, the text is empty.
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(province)){
            builder.append(province);
        }
        if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)){
            builder.append("  ");
        }
        if(!TextUtils.isEmpty(city)){
            builder.append(city);
        }
        cityTxt.setText(builder.toString());
    }

    private void setClinicalTxt(List<String> list){
        // Null or empty clears the text; otherwise PSCommonUtils.setClinicalText formats the list.
        clinicalTxt.setText(list != null && list.size() > 0 ? PSCommonUtils.setClinicalText(list) : "");
    }

    private void setDiseaseTxt(String txt){
        diseaseTxt.setText(TextUtils.isEmpty(txt) ? "" : txt);
    }

    private void setAdviceTimeTxt(long adviceTime){
        // adviceTime is treated as milliseconds; 0 means unset and shows empty text, any other
        // value is formatted with ProfileBirthdayDialog.getDateStr.
        Calendar advice = Calendar.getInstance();
        advice.setTimeInMillis(adviceTime);
        adviceTimeTxt.setText(adviceTime == 0 ? "" : ProfileBirthdayDialog.getDateStr(advice));
    }

    private void setDoctorProposeLayout(List<DoctorProposalsInfo> proposals){
        // Only the first proposal is shown and edited; with none, an empty one is created so later
        // edits have an object to fill.
        if(proposals != null && proposals.size() != 0){
            proposalsInfo = proposals.get(0);
        }else{
            proposalsInfo = new DoctorProposalsInfo();
        }
        setDrugRemark(proposalsInfo.goodsRemark);
        setDrugData(proposalsInfo.drugInfos);
        setCheckItemData(proposalsInfo.checkItemInfos);
        setFoodData(proposalsInfo.nutritionRemark);
    }

    private void addProposalsList(){
        // Creates the list when null and otherwise empties it, then adds proposalsInfo, so after
        // any drug, check-item or food edit the profile holds exactly one proposal.
        if(info.doctorProposals == null){
            info.doctorProposals = new ArrayList<>();
        }else if(info.doctorProposals.size() > 0){
            info.doctorProposals.clear();
        }
        info.doctorProposals.add(proposalsInfo);
    }

    private void setDrugData(List<AddMedicalCaseItemModel> drugInfos){
        // The adapter list is emptied, then refilled from drugInfos. The recycler shows only with
        // drugs; the block and its edit button show with drugs or a remark; the add prompt shows
        // only when both are empty. Example: a remark and no drugs shows the block with only the
        // remark. Requires setDrugRemark to have run first.
        if(drugAdapter != null && drugAdapter.getList() != null && drugAdapter.getList().size() > 0){
            drugAdapter.getList().clear();
        }
        int visibility = (drugInfos != null && drugInfos.size() != 0) || (!TextUtils.isEmpty(useDrugTxt.getText().toString())) ? View.VISIBLE : View.GONE;
        useDrugRecycler.setVisibility((drugInfos == null || drugInfos.size() == 0) ? View.GONE : View.VISIBLE);
        haveDrugLayout.setVisibility(visibility);
        useDrugEditTxt.setVisibility(visibility);
        addDrugTxt.setVisibility((drugInfos == null || drugInfos.size() == 0) && TextUtils.isEmpty(useDrugTxt.getText().toString()) ? View.VISIBLE : View.GONE);
        drugAdapter.addData(drugInfos);
        drugAdapter.notifyDataSetChanged();
    }

    private void setDrugRemark(String goodsRemark){
        // An empty remark hides the text view; setDrugData then uses this text to decide the
        // block's visibility.
        useDrugTxt.setText(TextUtils.isEmpty(goodsRemark) ? "" : goodsRemark);
        useDrugTxt.setVisibility(TextUtils.isEmpty(goodsRemark) ? View.GONE : View.VISIBLE);
    }




    private void setCheckItemData(List<CheckItemInfo> checkItemInfos) {
        // With no items the edit button and list hide and the add prompt shows; the adapter list
        // is cleared and refilled either way.
        int visibility = (checkItemInfos != null && checkItemInfos.size() != 0) ? View.VISIBLE : View.GONE;
        checkItemEditTxt.setVisibility(visibility);
        checkItemRecycler.setVisibility(visibility);
        addCheckItemTxt.setVisibility((checkItemInfos == null || checkItemInfos.size() == 0) ? View.VISIBLE : View.GONE);
        if(checkAdapter != null && checkAdapter.getList() != null && checkAdapter.getList().size() > 0){
            checkAdapter.getList().clear();
        }
        checkAdapter.addData(checkItemInfos);
        checkAdapter.notifyDataSetChanged();
    }


    private void setFoodData(String nutritionRemark) {
        // Empty text hides the edit button and text and shows the add prompt instead; the merge
        // section below follows the same pattern.
        boolean isEmpty = TextUtils.isEmpty(nutritionRemark);
        int visibility = isEmpty ? View.GONE : View.VISIBLE;
        foodEditTxt.setVisibility(visibility);
        foodTxt.setVisibility(visibility);
        foodTxt.setText(isEmpty ? "" : nutritionRemark);
        addFoodTxt.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }


    private void setReceptionTxt(String reception){
        // Shows the reception choice as stored; null or empty shows empty text.
        receptionTxt.setText(TextUtils.isEmpty(reception) ? "" : reception);
    }

    private void setRecordData(List<TherapyProcess> lis){
        // Visibility is set first, then the adapter list is cleared, given info.status and
        // refilled from the list.
        showRecord(lis);
        if(processAdapter != null && processAdapter.getList() != null && processAdapter.getList().size() > 0){
            processAdapter.getList().clear();
        }
        processAdapter.setStatus(info.status);
        processAdapter.addData(lis);
        processAdapter.notifyDataSetChanged();
    }

    private void showRecord(List<TherapyProcess> lis){
        // Hidden when the list is null or empty; onActivityResult also calls this after changing
        // records in place.
        therapyRecycler.setVisibility((lis == null || lis.size() ==0) ? View.GONE : View.VISIBLE);
    }


    private void setDiseaseMergeData(String treatment) {
        boolean isEmpty = TextUtils.isEmpty(treatment);
        int visibility = isEmpty ? View.GONE : View.VISIBLE;
        diseaseMergeEditTxt.setVisibility(visibility);
        diseaseMergeTxt.setVisibility(visibility);
        diseaseMergeTxt.setText(isEmpty ? "" : treatment);
        addDiseaseMergeTxt.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommEvent event) {
        ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTags = CommonUtils.getDiseaseTag();
        if (diseaseTags != null && diseaseTags.size() > 0) {
            // Read before info's disease fields are overwritten, so it tells whether a disease was
            // set before.
            boolean addClinical = TextUtils.isEmpty(info.diseaseId) || TextUtils.isEmpty(info.diseaseName);
            diseaseTag = diseaseTags.get(0);
            setDiseaseTxt(diseaseTag == null ? "" : diseaseTag.name);
            info.diseaseId = diseaseTag.id;
            info.diseaseName = diseaseTag.name;
            setClinicalTxt(null);
            info.clinicalList = new ArrayList<>();
            requestModifyDisease(diseaseTag.id, diseaseTag.name , info.clinicalList, diseaseTipTxt.getText().toString().trim(), addClinical);
        }
    }


    private void openAdviceTimeDialog(){
        // The dialog writes the chosen date into adviceTimeTxt; onFinish parses that text back
        // into milliseconds with TimeUtils.china_2_long, so the displayed text carries the value.
        // The add flag is read before adviceTime changes.
        String textString = adviceTimeTxt.getText().toString().trim();
        ProfileBirthdayDialog.showAdviceTimeDialog(getContext(), adviceTimeTxt, textString, new ProfileBirthdayDialog.FinishListener() {
            @Override
            public void onFinish() {
                boolean isAdd = info.adviceTime == 0;
                info.adviceTime = TimeUtils.china_2_long(adviceTimeTxt.getText().toString().trim());
                requestModify("adviceTime", info.adviceTime, adviceTimeTipTxt.getText().toString(), isAdd);
            }
        });
    }


    private void requestModifyDisease(String memberId, String text, List<String> lis, String titile, boolean isAdd){
        // Sends the disease edit with fieldName diseaseId plus the name and clinical list
        // converted to a JSONArray; the title and add flag are handed to the presenter unchanged.
        JSONArray array = (JSONArray)JSON.toJSON(lis);
        JSONObject object = new JSONObject();
        object.put("fieldName", "diseaseId");
        object.put("diseaseId", memberId);
        object.put("diseaseName", text);
        object.put("clinicalList", array);
        object.put("id", targetId);
        object.put("source", appType);
        Log.d("DcNet", "editprofiletinfo : " + object.toString());
        mPresenter.editProfileInfo(object, titile, isAdd);
    }


    private void openReceptionDialog(){
        // Options come from the treatmentArray resource; the chosen text is stored as is, redrawn
        // and saved, with the add flag read before the overwrite.
        OneColumnDialog dialog = new OneColumnDialog(getContext(), R.array.treatmentArray);
        dialog.show();
        dialog.setOnSelectedItemListener((index, item) -> {
            boolean isAdd = TextUtils.isEmpty(info.reception);
            info.reception = item;
            setReceptionTxt(info.reception);
            requestModify("reception", info.reception, receptionTipTxt.getText().toString(), isAdd);
        });
    }

    private void   requestModify(String fieldName, Object object, String title, boolean isAdd){
        // Single-field edit: the body names the field in fieldName and puts the value under that
        // same key. Example: fieldName reception gives fieldName, reception, id and source
        // entries. Each edit body is logged under tag DcNet before it is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fieldName", fieldName);
        jsonObject.put(fieldName, object);
        jsonObject.put("id", targetId);
        jsonObject.put("source", appType);
        Log.d("DcNet", "editprofiletinfo : " + jsonObject.toString());
        mPresenter.editProfileInfo(jsonObject, title, isAdd);
    }


    private void requestModifyDrug(List<AddMedicalCaseItemModel> drugs , String remark, boolean isAdd){
        // Drug list and remark travel together under fieldName drugInfos, with the drug section
        // title used as the request title.
        JSONArray array = (JSONArray)JSON.toJSON(drugs);
        JSONObject object = new JSONObject();
        object.put("fieldName", "drugInfos");
        object.put("drugInfos", array);
        object.put("goodsRemark", remark);
        object.put("id", targetId);
        object.put("source", appType);
        Log.d("DcNet", "editprofiletinfo : " + object.toString());
        mPresenter.editProfileInfo(object, useDrugTipTxt.getText().toString().trim(), isAdd);
    }

    private void jumpEditDrug(){
        // The cast needs drugInfos to be an ArrayList or null; the doctor id and name are passed
        // along with the current drugs and remark.
        Intent intent = new Intent(getContext(), EditDrugListActivity.class);
        intent.putParcelableArrayListExtra("extra_data", (ArrayList<? extends Parcelable>) proposalsInfo.drugInfos);
        intent.putExtra("extra_name", proposalsInfo.goodsRemark);
        intent.putExtra("extra_string", info.doctorId);
        intent.putExtra("extra_title", info.doctorName);
        startActivityForResult(intent, REQUEST_CODE_DRUG);
    }

    private void jumpEditFood(){
        // Reuses the text input screen with the food title, hint and current text; the result
        // arrives under REQUEST_CODE_FOOD.
        Intent intent = new Intent(getContext(), ProfileTextInputActivity.class);
        intent.putExtra("extra_title", getString(R.string.pp_edit_food_tip_str));
        intent.putExtra("extra_hit", getString(R.string.pp_input_food_tip_str));
        intent.putExtra("extra_content", proposalsInfo.nutritionRemark);
        startActivityForResult(intent, REQUEST_CODE_FOOD);
    }

    private void jumpCheckItem(){
        // Passes the current check items, cast to ArrayList; the edited list arrives under
        // REQUEST_CODE_CHECK_ITEM.
        Intent intent = new Intent(getContext(), CheckProjectEditActivity.class);
        intent.putParcelableArrayListExtra("extra_data", (ArrayList<? extends Parcelable>) proposalsInfo.checkItemInfos);
        startActivityForResult(intent, REQUEST_CODE_CHECK_ITEM);
    }

    private void jumpEditMerge(){
        // Same text input screen as food, filled with the current treatment text; the result
        // arrives under REQUEST_CODE_MERGE.
        Intent intent = new Intent(this, ProfileTextInputActivity.class);
        intent.putExtra("extra_title", getString(R.string.pp_edit_disease_merge_tip_str));
        intent.putExtra("extra_hit", getString(R.string.pp_input_disease_merge_tip_str));
        intent.putExtra("extra_content", info.treatment);
        startActivityForResult(intent, REQUEST_CODE_MERGE);
    }

    private void jumpAddRecord(){
        // Starts a new record: no record, position -1 and type 2.
        jumpRecord(null, -1, 2);
    }

    // type 1 edits an existing record, type 2 adds a new one
    private void jumpRecord(TherapyProcess process, int position, int type){
        // The position goes to the editor and comes back, so onActivityResult knows which row to
        // replace or remove; -1 appends a new record.
        Intent intent = new Intent(this, EditTherapyProcessActivity.class);
        intent.putExtra("extra_data", process);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_type", type);
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    public void remindPatient(){
        // Opens the text input with empty content and extra_boolean set; the returned text is sent
        // to the presenter in onActivityResult.
        Intent intent = new Intent(this, ProfileTextInputActivity.class);
        intent.putExtra("extra_title", getString(R.string.pp_need_add_profile_tip_str));
        intent.putExtra("extra_hit", getString(R.string.pp_input_need_add_profile_str));
        intent.putExtra("extra_content", "");
        intent.putExtra("extra_boolean", true);
        startActivityForResult(intent, REQUEST_CODE_REMIND_PATIENT);
    }

    public void remindDoctor(CreateProfile info){
        // Asks the presenter to remind the doctor about targetId.
        mPresenter.remindDoctor(targetId);
    }


    public void agree(CreateProfile info){
        // Moves on to plan matching only when toNext passes; unlike receiveSuccess it also passes
        // keyFrom and leaves this screen open.
        if(!toNext(info)){
            return;
        }
        HealthPlanPaths.ActivityPlanMatchAnim.create()
                .setKey_order_id(info.orderId)
                .setKey_recordId(targetId)
                .setKey_from(keyFrom)
                .start(this);
    }

    public void refuse(){
        // The refuse reason comes back under REQUEST_CODE_REFUSE and is recorded there.
        RefuseReceiveProfileActivity.healthStartForResult(this, REQUEST_CODE_REFUSE);
    }


    public void recordReceiveStatus(int acceptState, String reason){
        // Hands the accept state and reason for targetId to the presenter; onActivityResult uses
        // state 4 for refusals.
        mPresenter.recordReceiveStatus(targetId, acceptState, reason);
    }


    private boolean toNext(CreateProfile info) {
        // Checks in order: profile loaded, disease set with both id and name, advice time above 0.
        // The first failure shows its toast and returns false. Example: a disease chosen but
        // adviceTime 0 shows the advice-time toast.
        if (info == null) {
            ToastUtil.showToast(this, R.string.pp_input_treatment);
            return false;
        }
        if (TextUtils.isEmpty(info.diseaseId) || TextUtils.isEmpty(info.diseaseName)) {
            ToastUtil.showToast(this, R.string.pp_choice_disease_tip_str);
            return false;
        } else if (info.adviceTime <= 0) {
            ToastUtil.showToast(this, R.string.pp_choice_advice_time_tip_str);
            return false;
        }
        return true;
    }

    private void helperConfirmRemind(){
        // Two-button confirmation: only the first button sends the helper reminder, and the result
        // comes back in helperRemindCallBack; the second only closes the dialog.
        MessageDialog dialog = new MessageDialog(this, getString(R.string.button_sure_default), getString(R.string.cancel), getString(R.string.pp_helper_confirm_remind_tip_str));
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.helperRemindDoctor(targetId);
            }
        });
        dialog.show();
    }

    private void helperRemindFailed(String message){
        // One-button dialog with an empty second label that shows the failure message and only
        // closes itself.
        MessageDialog dialog = new MessageDialog(this, getString(R.string.button_sure_default), "", message);
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Attached in initFragments; only page selection is handled, by setting the container to the
     * selected page.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            container.setCurrentItem(arg0);
        }
    };

}
