/*
 * Shows one health profile from the fragment arguments and lets the user edit its disease,
 * clinical symptoms and advice time, sending each change to the presenter. Arguments are read once
 * into a shared CreateProfile, the views are bound, and updateView fills them and sets what is
 * visible and editable from the profile status and app type. Edits come back through three paths:
 * activity results for symptoms and patient data, an EventBus CommEvent for the disease, and a
 * dialog callback for the advice time. Each edit updates the CreateProfile first, then builds a
 * JSON payload for editProfileInfo. Accept, refuse and remind actions go to the host activity.
 */
package com.bellalia.profile.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.CommEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.diseasetag.activity.SelectDiseaseCatActivity;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIUtils;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.profile.R;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.common.ProfileBirthdayDialog;
import com.bellalia.profile.contract.EditorProfileContract;
import com.bellalia.profile.doctor.activity.PatientBasicActivity;
import com.bellalia.profile.doctor.activity.ProfileInformationActivity;
import com.bellalia.profile.doctor.adapter.DoctorProposalAdapter;
import com.bellalia.profile.model.CreateProfile;
import com.bellalia.profile.model.DoctorProposalsInfo;
import com.bellalia.profile.model.PatientInfo;
import com.bellalia.profile.patient.activity.ChooseClinicalActivity;
import com.bellalia.profile.presenter.EditorProfilePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicProfileFragment extends MVPBaseFragment<EditorProfileContract.IPresenter>
        implements EditorProfileContract.IView, View.OnClickListener {

    /**
     * Profile shown on screen. Handlers change its fields in place, so it always holds the latest
     * local edit. Null when the fragment has no arguments, and then updateView and onClick do
     * nothing.
     */
    private CreateProfile info;
    /**
     * Side the page is opened from: 1 patient, 2 doctor, 3 a third side. Used for the proposal
     * heading, the layout in setStatus, the patient editor extra and the "source" field of every
     * request.
     */
    private int appType;
    /**
     * Sent as "id" in every edit request to name the profile on the server.
     */
    private String profileId;
    /**
     * Read only by setStatus. A value of 2 shows the remind-doctor button on the patient side.
     */
    private int jumpType;

    /**
     * Host activity that handles remind, refuse and agree. Null before attach, so each of those
     * click branches checks for it first.
     */
    private ProfileInformationActivity activity;
    /**
     * Created in initView. setDoctorProposalData swaps its contents.
     */
    private DoctorProposalAdapter adapter;

    //选择相关的疾病
    private DiseaseTagTreeResponse.DiseaseTag diseaseTag = null;

    protected TextView patientEditTxt;
    protected ConstraintLayout patientLayout;
    protected TextView nameTxt;
    protected TextView patientAgeTxt;
    protected TextView labelTxt;
    protected TextView cityTxt;
    protected TextView phoneTipTxt;
    protected TextView phoneTxt;
    protected TextView diseaseTipTxt;
    protected TextView diseaseTxt;
    protected ImageView diseaseRightImg;
    protected ConstraintLayout diseaseLayout;
    protected TextView clinicalTipTxt;
    protected TextView clinicalTxt;
    protected ImageView clinicalRightImg;
    protected ConstraintLayout clinicalLayout;
    protected TextView proposeTxt;
    protected RecyclerView doctorProposalRecycler;
    protected TextView remindTxt;
    protected TextView refuseBtn;
    protected TextView agreeBtn;
    protected LinearLayout bottomLayout;
    protected LinearLayout doctorLayout;
    protected TextView remindDoctorBtn;
    protected LinearLayout proposeLayout;
    protected TextView adviceTimeTipTxt;
    protected TextView adviceTimeTxt;
    protected ImageView adviceTimeRightImg;
    protected ConstraintLayout adviceTimeLayout;

    private static final int REQUEST_CODE_CLINICAL = 101;
    private static final int REQUEST_CODE_DRUG = 102;
    private static final int REQUEST_CODE_PATIENT = 103;
    private static final int REQUEST_CODE_FOOD = 104;
    private static final int REQUEST_CODE_CHECK_ITEM = 105;

    /**
     * Tells the MVP base class which presenter to build, so mPresenter is an
     * EditorProfilePresenter.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return EditorProfilePresenter.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pp_basic_profile, container, false);
        // Registered here but unregistered only in onDestroy. If the view is created again without
        // a new fragment, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData must set info and appType before initView picks the proposal
        // heading and before updateView reads the profile.
        initData();
        initView(view);
        updateView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void success() {

    }

    /**
     * Handles results only for the symptom and patient screens. Disease selection does not come
     * through here, and any other request code or a non-OK result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CLINICAL:
                if (data == null) {
                    return;
                }
                // Taken before info.clinicalList is replaced, so the presenter learns whether
                // symptoms were added for the first time or changed.
                boolean isEmptyClinical = (info.clinicalList == null || info.clinicalList.size() == 0);
                ArrayList<String> selectClinical = data.getStringArrayListExtra("selectClinical");
                // A missing extra is treated as an empty selection, so info.clinicalList is never
                // null after this branch and the request sends an empty array.
                if (selectClinical == null) {
                    selectClinical = new ArrayList<String>();
                }
                info.clinicalList = selectClinical;
                setClinicalTxt(selectClinical);
                // Symptoms are saved through the disease request, so the current disease id and
                // name go with the new list. The symptom row label is passed as the field's
                // display name.
                requestModifyDisease(info.diseaseId, info.diseaseName, info.clinicalList, clinicalTipTxt.getText().toString(), isEmptyClinical);

                break;
            case REQUEST_CODE_PATIENT:
                if (data == null) {
                    return;
                }
                // Only updates the local copy and the views. No edit request is sent from here.
                info.patientBaseInfo = data.getParcelableExtra("extra_data");
                setPatientInfo(info.patientBaseInfo);
                break;

        }
    }

    /**
     * Runs on the main thread for any CommEvent. It reacts only when CommonUtils.getDiseaseTag()
     * returns a non-empty list, and it keeps only the first tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommEvent event) {
        ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTags = CommonUtils.getDiseaseTag();
        if (diseaseTags != null && diseaseTags.size() > 0) {
            // Checked before the disease fields are overwritten, so isAdd is true only when the
            // profile had no complete disease before.
            boolean isEmptyDisease = TextUtils.isEmpty(info.diseaseId) || TextUtils.isEmpty(info.diseaseName);
            diseaseTag = diseaseTags.get(0);
            setDiseaseTxt(diseaseTag == null ? "" : diseaseTag.name);
            info.diseaseId = diseaseTag.id;
            info.diseaseName = diseaseTag.name;
            // Symptoms belong to a disease, so a new disease clears both the shown symptoms and
            // the stored list before the request is sent.
            setClinicalTxt(null);
            info.clinicalList = new ArrayList<>();
            requestModifyDisease(diseaseTag.id, diseaseTag.name, info.clinicalList, diseaseTipTxt.getText().toString().trim(), isEmptyDisease);
        }
    }

    /**
     * Does nothing until the profile is loaded, because every branch reads or changes info.
     */
    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        if (v.getId() == R.id.advice_time_layout) {
            openAdviceTimeDialog();
        } else if (v.getId() == R.id.patient_edit_txt) {
            if (info.patientBaseInfo == null) {
                return;
            }
            Intent intent = new Intent(getContext(), PatientBasicActivity.class);
            intent.putExtra("extra_id", info.patientBaseInfo.id);
            intent.putExtra("extra_type", appType);
            startActivityForResult(intent, REQUEST_CODE_PATIENT);
        } else if (v.getId() == R.id.disease_layout) {
            // No result is requested. The chosen disease reaches this fragment only through
            // onEventMainThread.
            SelectDiseaseCatActivity.start(getContext(), null, 1, false);
        } else if (v.getId() == R.id.clinical_layout) {
            // Symptoms can only be chosen for a known disease. diseaseTag is set by updateView or
            // onEventMainThread.
            if (diseaseTag == null) {
                ToastUtil.showToast(getContext(), R.string.pp_choice_disease_tip_str);
                return;
            }
            Intent intent = new Intent(getContext(), ChooseClinicalActivity.class);
            intent.putExtra("diseaseId", diseaseTag.id);
            // Passes the shown symptom text, not the list, so the chooser can pre-mark the current
            // selection.
            intent.putExtra("clinicals", clinicalTxt.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_CLINICAL);
        } else if (v.getId() == R.id.remind_txt) {
            if (activity == null) {
                return;
            }
            activity.remindPatient();
        } else if (v.getId() == R.id.refuse_btn) {
            if (activity == null) {
                return;
            }
            activity.refuse();
        } else if (v.getId() == R.id.agree_btn) {
            if (activity == null) {
                return;
            }
            activity.agree(info);
        } else if (v.getId() == R.id.remind_doctor_btn) {
            if (activity == null) {
                return;
            }
            activity.remindDoctor(info);
        }
    }

    /**
     * If the arguments are missing, only activity is set, and info stays null.
     */
    private void initData() {
        activity = (ProfileInformationActivity) getActivity();
        if (getArguments() == null) {
            return;
        }
        info = getArguments().getParcelable("extra_data");
        appType = getArguments().getInt("extra_type");
        profileId = getArguments().getString("extra_id");
        jumpType = getArguments().getInt("extra_int");
    }

    /**
     * Binds the views and attaches this fragment as the click listener for the editable rows and
     * buttons. The recycler has nested scrolling turned off so it scrolls with the outer page.
     */
    private void initView(View view) {
        this.patientEditTxt = view.findViewById(R.id.patient_edit_txt);
        this.patientEditTxt.setOnClickListener(this);
        this.nameTxt = view.findViewById(R.id.name_txt);
        this.patientAgeTxt = view.findViewById(R.id.patient_age_txt);
        this.labelTxt = view.findViewById(R.id.label_txt);
        this.cityTxt = view.findViewById(R.id.city_txt);
        this.phoneTipTxt = view.findViewById(R.id.phone_tip_txt);
        this.phoneTxt = view.findViewById(R.id.phone_txt);
        this.patientLayout = view.findViewById(R.id.patient_layout);
        this.diseaseTipTxt = view.findViewById(R.id.disease_tip_txt);
        this.diseaseTxt = view.findViewById(R.id.disease_txt);
        this.diseaseRightImg = view.findViewById(R.id.disease_right_img);
        this.diseaseLayout = view.findViewById(R.id.disease_layout);
        this.diseaseLayout.setOnClickListener(this);
        this.clinicalTipTxt = view.findViewById(R.id.clinical_tip_txt);
        this.clinicalTxt = view.findViewById(R.id.clinical_txt);
        this.clinicalRightImg = view.findViewById(R.id.clinical_right_img);
        this.clinicalLayout = view.findViewById(R.id.clinical_layout);
        this.clinicalLayout.setOnClickListener(this);
        this.proposeTxt = view.findViewById(R.id.propose_txt);
        this.doctorProposalRecycler = view.findViewById(R.id.doctor_proposal_recycler);
        doctorProposalRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        doctorProposalRecycler.setItemAnimator(new DefaultItemAnimator());
        doctorProposalRecycler.setNestedScrollingEnabled(false);
        adapter = new DoctorProposalAdapter(getActivity());
        doctorProposalRecycler.setAdapter(adapter);
        this.remindTxt = view.findViewById(R.id.remind_txt);
        this.remindTxt.setOnClickListener(this);
        this.refuseBtn = view.findViewById(R.id.refuse_btn);
        this.refuseBtn.setOnClickListener(this);
        this.agreeBtn = view.findViewById(R.id.agree_btn);
        this.agreeBtn.setOnClickListener(this);
        this.bottomLayout = view.findViewById(R.id.bottom_layout);
        this.doctorLayout = view.findViewById(R.id.doctor_layout);
        this.remindDoctorBtn = view.findViewById(R.id.remind_doctor_btn);
        this.remindDoctorBtn.setOnClickListener(this);

        this.proposeLayout = view.findViewById(R.id.propose_layout);

        this.adviceTimeTipTxt = view.findViewById(R.id.advice_time_tip_txt);
        this.adviceTimeTxt = view.findViewById(R.id.advice_time_txt);
        this.adviceTimeRightImg = view.findViewById(R.id.advice_time_right_img);
        this.adviceTimeLayout = view.findViewById(R.id.advice_time_layout);
        this.adviceTimeLayout.setOnClickListener(this);

        String proposeTip = "";
        // App type 1 gets the doctor-proposal heading, types 2 and 3 get the "your proposal"
        // heading, and any other value leaves the heading empty.
        switch (appType) {
            case 1:
                proposeTip = getString(R.string.pp_doctor_propose_tip_str);
                break;
            case 2:
            case 3:
                proposeTip = getString(R.string.pp_your_propose_tip_str);
                break;
            default:
                break;
        }
        proposeTxt.setText(proposeTip);
    }

    private void updateView() {
        if (info == null) {
            return;
        }
        setPatientInfo(info.patientBaseInfo);
        // diseaseTag is rebuilt from the profile only when both id and name are present. Otherwise
        // it stays null, the symptom row is left blank, and clinical_layout clicks show a toast
        // instead.
        if (!TextUtils.isEmpty(info.diseaseId) && !TextUtils.isEmpty(info.diseaseName)) {
            diseaseTag = new DiseaseTagTreeResponse.DiseaseTag();
            diseaseTag.id = info.diseaseId;
            diseaseTag.name = info.diseaseName;
            setClinicalTxt(info.clinicalList);
        }
        setDiseaseTxt(info.diseaseName);
        setAdviceTimeTxt(info.adviceTime);
        setDoctorProposalData(info.doctorProposals);

        // Runs last, so visibility and enablement are set after all text has been filled in.
        setStatus();
    }

    /**
     * 根据不同的状态以及不同的端进行页面修改
     */
    private void setStatus() {
        // Statuses other than 1 to 4 leave every view as the layout inflated it.
        switch (info.status) {
            case 1:
            case 2:
                bottomLayout.setVisibility(View.VISIBLE);
                // An app type outside 1 to 3 shows the bottom bar but leaves its child sections as
                // inflated.
                switch (appType) {
                    case 1://患者端
                        doctorLayout.setVisibility(View.GONE);
                        remindDoctorBtn.setVisibility(2 == jumpType ? View.VISIBLE : View.GONE);
                        proposeLayout.setVisibility(View.GONE);
                        break;
                    case 2://医生端
                        doctorLayout.setVisibility(View.VISIBLE);
                        remindDoctorBtn.setVisibility(View.GONE);
                        proposeLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        bottomLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case 3:
            // Makes the page read-only: arrows hidden and rows disabled, so onClick is never
            // reached for disease, symptoms or advice time. Advice time and proposals are shown
            // only when they have data, e.g. adviceTime 0 hides the row.
            case 4:
                diseaseRightImg.setVisibility(View.GONE);
                clinicalRightImg.setVisibility(View.GONE);
                adviceTimeRightImg.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                diseaseLayout.setEnabled(false);
                clinicalLayout.setEnabled(false);
                adviceTimeLayout.setEnabled(false);
                adviceTimeLayout.setVisibility(info.adviceTime == 0 ? View.GONE : View.VISIBLE);
                proposeLayout.setVisibility(info.doctorProposals == null || info.doctorProposals.size() == 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /*设置患者信息*/
    private void setPatientInfo(PatientInfo patient) {
        if (patient == null) {
            return;
        }
        nameTxt.setText(TextUtils.isEmpty(patient.name) ? "" : patient.name);
        // sex is parsed from a string before being passed on. The age text is built by UIUtils.
        UIUtils.setSexInfo(patientAgeTxt, CommonUtils.parseInt(patient.sex), patient.age);
        int type = CommonUtils.parseInt(patient.relatedType);
        // The label is shown only when relatedType parses to 0.
        labelTxt.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        phoneTxt.setText(TextUtils.isEmpty(patient.telephone) ? "" : patient.telephone);
        setAreaStr(patient.province, patient.city);
    }

    /**
     * Joins the parts with two spaces only when both are present: "P" and "C" give "P  C", only
     * "C" gives "C", and both empty give an empty string.
     */
    private void setAreaStr(String province, String city) {
        StringBuilder caseType = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            caseType.append(province);
        }
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            caseType = caseType.append("  ");
        }
        if (!TextUtils.isEmpty(city)) {
            caseType.append(city);
        }
        cityTxt.setText(caseType.toString());
    }

    /*设置相关的临床症状*/
    private void setClinicalTxt(List<String> datas) {
        // Null or empty lists show nothing. Otherwise PSCommonUtils formats the list into one
        // string.
        String patients = datas != null && datas.size() > 0 ? PSCommonUtils.setClinicalText(datas) : "";
        clinicalTxt.setText(patients);
    }

    private void setDiseaseTxt(String disease) {
        disease = TextUtils.isEmpty(disease) ? "" : disease;
        diseaseTxt.setText(disease);
    }

    /**
     * An adviceTime of 0 means unset and shows an empty string. Any other value is treated as
     * epoch milliseconds and formatted by ProfileBirthdayDialog.getDateStr.
     */
    private void setAdviceTimeTxt(long adviceTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(adviceTime);
        String adviceTimeTips = adviceTime == 0 ? "" : ProfileBirthdayDialog.getDateStr(calendar);
        adviceTimeTxt.setText(adviceTimeTips);
    }

    /**
     * A null or empty list returns early without clearing the adapter, so proposals already shown
     * stay on screen.
     */
    private void setDoctorProposalData(List<DoctorProposalsInfo> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Clears the old items before adding, so repeated calls replace the list instead of
        // appending to it.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog gets adviceTimeTxt and writes the chosen date into it. onFinish then reads that
     * text back, so the stored millis come from the displayed string via TimeUtils.china_2_long.
     */
    private void openAdviceTimeDialog() {
        String adviceText = adviceTimeTxt.getText().toString().trim();
        ProfileBirthdayDialog.showAdviceTimeDialog(getContext(), adviceTimeTxt, adviceText,
                new ProfileBirthdayDialog.FinishListener() {
                    @Override
                    public void onFinish() {
                        // Checked before overwriting, so isAdd marks the first time an advice time
                        // is set.
                        boolean isEmptyTime = info.adviceTime == 0;
                        info.adviceTime = TimeUtils
                                .china_2_long(adviceTimeTxt.getText().toString().trim());
                        requestModify("adviceTime", info.adviceTime, adviceTimeTipTxt.getText().toString(), isEmptyTime);
                    }
                });
    }

    /**
     * Builds a single-field edit: "fieldName" names the field, and the same key carries its value.
     * For example, key "adviceTime" with value v gives
     * {"fieldName":"adviceTime","adviceTime":v,"id":profileId,"source":appType}. cnName is the row
     * label and isAdd says whether the field was empty before.
     */
    private void requestModify(String key, Object value, String cnName, boolean isAdd) {
        JSONObject params = new JSONObject();
        params.put("fieldName", key);
        params.put(key, value);
        params.put("id", profileId);
        params.put("source", appType);
        Log.d("DcNet", "editprofiletinfo : " + params.toString());
        mPresenter.editProfileInfo(params, cnName, isAdd);
    }

    /**
     * Disease and symptoms always go together under fieldName "diseaseId", so changing either one
     * resends both. fastjson turns the list into a JSONArray, and both callers pass a non-null
     * list.
     */
    private void requestModifyDisease(String diseaseId, String diseaseName, List<String> clinicalList, String cnName, boolean isAdd) {
        JSONArray array = (JSONArray) JSONArray.toJSON(clinicalList);
        JSONObject params = new JSONObject();
        params.put("fieldName", "diseaseId");
        params.put("diseaseId", diseaseId);
        params.put("diseaseName", diseaseName);
        params.put("clinicalList", array);
        params.put("id", profileId);
        params.put("source", appType);
        Log.d("DcNet", "editprofiletinfo : " + params.toString());
        mPresenter.editProfileInfo(params, cnName, isAdd);
    }
}
