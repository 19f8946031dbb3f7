/*
 * A LinearLayout card for one patient: avatar, name, sex and age, area, masked ID number, disease
 * tags, application reason and a list of payment members. onFinishInflate binds the views and
 * wires a RecyclerView to a PayMemberInfoAdapter. One public entry point takes an AuthUnionDetail,
 * builds the area from province and city, and shows the disease labels and the remark. The other
 * takes a PatientInfo, uses its area as given, hides the reason and refreshes the payment list.
 * Both pass their values to the private seven-argument setPatientInfo.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.views.adapters.PayMemberInfoAdapter;

import java.util.List;

public class PatientInfoView extends LinearLayout {

    private ImageView mPatientPic;
    private TextView mPatientName;
    private TextView mPatientAge;
    private TextView mPatientMark;
    private TextView mIdNo;
    private LinearLayout idNoLayout;

    private TextView mApplyInfo;
    //病种
    private View mDiseaseTagLayout;
    private TextView mDiseaseTagText;
    private RecyclerView recyclerView;
    private PayMemberInfoAdapter adapter;
    private LinearLayout payMemberInfoLayout;
    private LinearLayout layoutReason;

    public PatientInfoView(@NonNull Context context) {
        super(context);
    }

    public PatientInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPatientPic = (ImageView) findViewById(R.id.patient_pic);
        mPatientName = (TextView) findViewById(R.id.patient_name);
        mPatientAge = (TextView) findViewById(R.id.patient_age);
        mPatientMark = (TextView) findViewById(R.id.patient_mark);
        mIdNo = (TextView) findViewById(R.id.id_no);
        idNoLayout = (LinearLayout) findViewById(R.id.id_no_layout);

        mDiseaseTagLayout = findViewById(R.id.disease_tag_layout);
        mDiseaseTagText = (TextView) findViewById(R.id.disease_tag_text);
        mApplyInfo = (TextView) findViewById(R.id.apply_info);
        layoutReason = (LinearLayout) findViewById(R.id.layout_reason);
        payMemberInfoLayout = (LinearLayout) findViewById(R.id.pay_member_info_layout);
        recyclerView = (RecyclerView) findViewById(R.id.pay_member_info_recycler_view);
        // The adapter is created once per inflation and reused by every later
        // setPatientInfo(PatientInfo) call.
        adapter = new PayMemberInfoAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void setPatientInfo(AuthUnionDetail userInfo) {
        // userInfo itself must be non-null. A null patient returns early, leaving the previous
        // content and reason visibility as they were.
        PatientInfo info = userInfo.patient;
        if (info == null) {
            return;
        }
        String area = getAreaStr(info.province,info.city);
        setPatientInfo(info.getName(), info.getSex(), info.getAge(), area, info.getIdnum(), info.getHeadPicFileName(), userInfo.patientLabels);
        // An empty or null remark hides the whole reason row instead of showing blank text.
        if(TextUtils.isEmpty(userInfo.remark)){
            layoutReason.setVisibility(GONE);
        }else {
            layoutReason.setVisibility(VISIBLE);
            mApplyInfo.setText(userInfo.remark);
        }
    }

    private String getAreaStr(String province,String city){
        // The parts are joined with no separator: province P and city C give "PC", and if both are
        // empty the result is "".
        StringBuilder area = new StringBuilder();
        if(!TextUtils.isEmpty(province)){
            area.append(province);
        }

        if(!TextUtils.isEmpty(city)){
            area.append(city);
        }
        return area.toString();
    }

    public void setPatientInfo(PatientInfo info) {

        if (info == null) {
            return;
        }
        // This path never shows a reason, and it passes null diseases, so the tag row is hidden.
        layoutReason.setVisibility(GONE);
        setPatientInfo(info.getName(), info.getSex(), info.getAge(), info.getArea(), info.getIdnum(), info.getHeadPicFileName(), null);
        // The list is updated only when entries exist. A null or empty list leaves the layout's
        // visibility and the adapter's old rows untouched.
        if(info.getPayMemberInfoVos()!=null && info.getPayMemberInfoVos().size()!=0){
            payMemberInfoLayout.setVisibility(VISIBLE);
            // Clearing first keeps repeated calls from stacking entries on top of the previous
            // patient's list.
            if(adapter!=null && adapter.getList()!=null && adapter.getList().size()>0)
                adapter.getList().clear();
            adapter.addData(info.getPayMemberInfoVos());
            adapter.notifyDataSetChanged();
        }
    }

    //填充患者信息
    private void setPatientInfo(String name, int sex, String age, String mark, String idnum, String picName,
            List<UnionDiseaseInfo> diseases) {
        mPatientName.setText(name);
        // Sex and age are rendered together into the age label by UIUtils.
        UIUtils.setSexInfo(mPatientAge, sex, age);
        mPatientMark.setText(mark);
        mIdNo.setText(setIdNumber(idnum));
        // The whole ID row is hidden for an empty number rather than showing blank text.
        idNoLayout.setVisibility(TextUtils.isEmpty(idnum)? GONE:VISIBLE);
        GlideUtils.loadCircleHead(getContext(), picName, mPatientPic);
        // Names are joined with "、", added only between items. For example, diseases A, B and C
        // give "A、B、C", and a single disease gives just its name.
        if (diseases != null && diseases.size() != 0) {
            mDiseaseTagLayout.setVisibility(VISIBLE);
            StringBuilder tag = new StringBuilder();
            int diseaseSize = diseases.size();
            for(int i = 0; i < diseaseSize; i++) {
                tag.append(diseases.get(i).getDiseaseName());
                if (i < (diseaseSize - 1)) {
                    tag.append("、");
                }
            }
            mDiseaseTagText.setText(tag.toString());
        } else {
            mDiseaseTagLayout.setVisibility(GONE);
        }
    }

    private String setIdNumber(String idNumber){
        if (TextUtils.isEmpty(idNumber))
            return "";
        String resultIdNumber=idNumber;
        // Everything except the last eight characters is kept, and those eight become asterisks.
        // For example, an 18-character number keeps its first 10 characters followed by
        // "********", a 9-character number keeps one, and numbers of 8 or fewer characters are
        // returned unchanged.
        if (idNumber.length()>8){
            String temp1 = idNumber.substring(0,idNumber.length()-8);//截取除了后8位
            resultIdNumber = temp1+"********";
        }
        return resultIdNumber;
    }

}
