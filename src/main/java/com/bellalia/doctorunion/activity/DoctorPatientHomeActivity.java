/*
 * Shows one patient's home page to a doctor. It reads the patient id, union id and type from the
 * route extras and asks the presenter for the patient's data. The presenter answers through
 * getPatientInfo, requestDataFailed or success, and these fill the patient info view and the
 * editable disease label view. A CommEvent on the EventBus adds the current disease tags to the
 * label view. When label editing is done, addLabel builds a JSON body that the presenter submits.
 * Clicks handle going back, opening a web detail page and dialing the patient's phone.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.CommEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.DoctorPatientHomeContract;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.presenter.DoctorPatientHomePresenter;
import com.bellalia.doctorunion.views.info.EditorDiseaseLabelView;
import com.bellalia.doctorunion.views.info.PatientDoctorView;
import com.bellalia.doctorunion.views.info.PatientInfoView;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activitydoctorpatienthome1754731382/activity/DoctorPatientHomeActivity")
public class DoctorPatientHomeActivity extends MVPBaseActivity<DoctorPatientHomeContract.IPresenter> implements DoctorPatientHomeContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView leftTitle;
    protected TextView title;
    protected TextView cancelTxt;
    protected TextView editorTxt;
    protected View vPopAnchor;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected ImageView patientPic;
    protected TextView patientName;
    protected TextView patientAge;
    protected TextView patientMark;
    protected TextView idNo;
    protected TextView applyInfo;
    protected LinearLayout layoutReason;
    protected PatientInfoView patientInfoLayout;
    protected TextView historyTxt;
    protected ImageView noImage;
    protected TextView noTip;
    protected TextView noChooseDoctorText;
    protected RelativeLayout noDoctorLayout;
    protected ImageView doctorPic;
    protected TextView changeDoctorTxt;
    protected TextView doctorNameText;
    protected TextView doctorJobText;
    protected RelativeLayout doctorInfoLayout;
    protected PatientDoctorView patientDoctorLayout;
    protected EditorDiseaseLabelView diseaseLabelLayout;
    protected TextView diseaseTagText;
    protected LinearLayout diseaseTagLayout;
    protected RecyclerView payMemberInfoRecyclerView;
    protected LinearLayout payMemberInfoLayout;
    protected TextView titleLabelTxt;
    protected TextView departmentLabelTxt;
    protected TextView lookText;
    protected TextView diseaseTipTxt;
    protected TagCloudLayout diseaseTags;
    protected TextView addTipTxt;
    protected TagCloudLayout addDiseaseTags;
    protected LinearLayout addDiseaseLayout;


    /**
     * Set from the route extras; passed to the presenter's fetch, appended to the detail page URL
     * and sent as the patient in the label body.
     */
    private String patientId;
    /**
     * Stays null until getPatientInfo receives a non-null patient, so the dial button shows a
     * toast until then.
     */
    private String telephone;
    /**
     * Sent in the label body only when type is 2; otherwise an empty string is sent.
     */
    private String unionId;
    private int type;
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DoctorPatientHomePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_patient_info_home);
        EventBus.getDefault().register(this);

        initData();

        requestData();
        initView();
        initListener();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus no longer holds or calls this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestDataFailed() {
        dismissDialog();
    }

    @Override
    public void getPatientInfo(PatientInfo patientInfo) {
        // The dialog is closed before the null check, so it also closes when no patient comes
        // back; in that case the views and telephone are left unchanged.
        dismissDialog();
        if (patientInfo == null)
            return;
        diseaseLabelLayout.setData(patientInfo.getPatientLabelVOS());

        patientInfoLayout.setPatientInfo(patientInfo);
        telephone = patientInfo.telephone;
    }

    @Override
    public void success() {
        diseaseLabelLayout.editor();
        diseaseLabelLayout.setShowData();
    }

    /**
     * Runs on the main thread because it changes views. Every CommEvent triggers it whatever it
     * contains, and it re-reads the tag list from CommonUtils.getDiseaseTag before handing it to
     * addList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommEvent event) {
        ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTags = CommonUtils.getDiseaseTag();
        diseaseLabelLayout.addList(diseaseTags);
    }

    private void requestData() {
        // Shows the loading dialog that requestDataFailed or getPatientInfo later closes.
        showDilog();
        mPresenter.getDoctorPatientInfo(patientId);
    }

    private void initData() {
        UnionPaths.ActivityDoctorPatientHome doctorPatientHome = UnionPaths.ActivityDoctorPatientHome.with(getIntent().getExtras());
        patientId = doctorPatientHome.getPatientId();
        unionId = doctorPatientHome.getId();
        type = doctorPatientHome.getType();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            this.finish();
        } else if (v.getId() == R.id.look_text) {
            // The URL is the base string from ExtrasConstants with patientId appended directly,
            // with no separator added.
            CommonPaths.ActivityLightApp.create().setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + patientId).start(this);
        } else if (v.getId() == R.id.more_img) {
            // A null or empty telephone, as before the patient data arrives, shows a toast instead
            // of opening the dialer.
            if (TextUtils.isEmpty(telephone)) {
                ToastUtil.showToast(this, "患者没有填写手机号码哦~");
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + telephone);
                intent.setData(data);
                startActivity(intent);
            }
        }
    }

    private void initView() {
        // Most views are only looked up here. Only backBtn, lookText and, in one package, moreImg
        // get this activity as their click listener.
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.union_patient_home_str));
        backBtn.setText(getString(R.string.back));
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        patientPic = (ImageView) findViewById(R.id.patient_pic);
        patientName = (TextView) findViewById(R.id.patient_name);
        patientAge = (TextView) findViewById(R.id.patient_age);
        patientMark = (TextView) findViewById(R.id.patient_mark);
        idNo = (TextView) findViewById(R.id.id_no);
        applyInfo = (TextView) findViewById(R.id.apply_info);
        layoutReason = (LinearLayout) findViewById(R.id.layout_reason);
        patientInfoLayout = (PatientInfoView) findViewById(R.id.patient_info_layout);
        historyTxt = (TextView) findViewById(R.id.history_txt);
        noImage = (ImageView) findViewById(R.id.no_image);
        noTip = (TextView) findViewById(R.id.no_tip);
        noChooseDoctorText = (TextView) findViewById(R.id.no_choose_doctor_text);
        noDoctorLayout = (RelativeLayout) findViewById(R.id.no_doctor_layout);
        doctorPic = (ImageView) findViewById(R.id.doctor_pic);
        changeDoctorTxt = (TextView) findViewById(R.id.change_doctor_txt);
        doctorNameText = (TextView) findViewById(R.id.doctor_name_text);
        doctorJobText = (TextView) findViewById(R.id.doctor_job_text);
        doctorInfoLayout = (RelativeLayout) findViewById(R.id.doctor_info_layout);
        patientDoctorLayout = (PatientDoctorView) findViewById(R.id.patient_doctor_layout);
        // The patient doctor section is always hidden on this screen.
        patientDoctorLayout.setVisibility(View.GONE);
        diseaseLabelLayout = (EditorDiseaseLabelView) findViewById(R.id.disease_label_layout);
        diseaseTagText = (TextView) findViewById(R.id.disease_tag_text);
        diseaseTagLayout = (LinearLayout) findViewById(R.id.disease_tag_layout);
        payMemberInfoRecyclerView = (RecyclerView) findViewById(R.id.pay_member_info_recycler_view);
        payMemberInfoLayout = (LinearLayout) findViewById(R.id.pay_member_info_layout);
        titleLabelTxt = (TextView) findViewById(R.id.title_label_txt);
        departmentLabelTxt = (TextView) findViewById(R.id.department_label_txt);
        lookText = (TextView) findViewById(R.id.look_text);
        lookText.setOnClickListener(this);
        diseaseTipTxt = (TextView) findViewById(R.id.disease_tip_txt);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        editorTxt = (TextView) findViewById(R.id.editor_txt);
        diseaseTags = (TagCloudLayout) findViewById(R.id.disease_tags);
        addTipTxt = (TextView) findViewById(R.id.add_tip_txt);
        addDiseaseTags = (TagCloudLayout) findViewById(R.id.add_disease_tags);
        addDiseaseLayout = (LinearLayout) findViewById(R.id.add_disease_layout);

        // The phone icon is shown and made clickable only when the app's package name matches this
        // value. In other packages moreImg gets no listener here, so the dial branch of onClick
        // does not run.
        if ("com.bellalia.doctorhelper".equals(getPackageName())) {
            moreImg.setVisibility(View.VISIBLE);
            moreImg.setImageResource(R.drawable.union_icon_patient_phone);
            moreImg.setOnClickListener(this);
        }
    }

    private void initListener() {
        // When the label view reports that editing is done, the current labels are submitted
        // through addLabel.
        diseaseLabelLayout.setOnDoneListener(new EditorDiseaseLabelView.OnDoneListener() {
            @Override
            public void onDone() {
                addLabel();
            }
        });
    }

    private void addLabel() {
        // At least two entries are required because the last entry is never sent. With only one
        // entry nothing would be sent, so the else branch shows a toast instead.
        List<UnionDiseaseInfo> diseases = diseaseLabelLayout.getDiseases();
        if (diseases != null && diseases.size() > 1) {
            JSONObject object = new JSONObject();
            try {
                object.put("patientId", patientId);
                // The auditor is the logged-in user, as read from DcUserDB.
                object.put("auditorId", DcUserDB.getUserId());

                // The union id is only sent when type is 2
                object.put("unionId",type == 2 ? unionId : "");

                if (diseases != null && diseases.size() > 0) {
                    // The last entry is not sent as a label
                    int size = diseases.size() - 1;
                    // For example, with three entries size is 2, so only the entries at index 0
                    // and 1 become labels, each as an object with id and name.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < size; i++) {
                        JSONObject label = new JSONObject();
                        label.put("id", diseases.get(i).getDiseaseId());
                        label.put("name", diseases.get(i).getDiseaseName());
                        jsonArray.put(label);
                    }
                    object.put("labels", jsonArray);
                }
                // Logs the full request body under the DcNet tag.
                Log.d("DcNet", "audit : " + object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is handed to the presenter as a JSON string, not as a JSONObject.
            mPresenter.patientAddDiseaseLabel(object.toString());
        } else {
            ToastUtil.showToast(this, R.string.union_add_disease_label_str);
        }
    }
}
