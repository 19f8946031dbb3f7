/*
 * Manages which doctors and which symptoms are recommended for a union: doctors appear as a
 * horizontal avatar list and symptoms as a tag cloud. The DoctorUnionInfo arrives under
 * "extra_data". onCreate binds the views, requests the current recommended symptoms from the
 * server, and then draws the doctors already stored on that object. The edit and add links open
 * other screens for a result. Both doctor screens answer under one request code and replace the
 * recommend list on the info object, while the symptom editor returns a new list that replaces the
 * tag cloud contents. Only RESULT_OK answers are applied.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.views.adapters.SymptomTagsAdapter;
import com.bellalia.doctorunion.views.adapters.UnionHorizontalMemberAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐查看病人
 */
public class RecommendPatientCheckActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView doctorCountTxt;
    protected TextView doctorEditTxt;
    protected RecyclerView doctorRecyclerView;
    protected Button addDoctorBtn;
    protected LinearLayout commendDoctorLayout;
    protected TextView symptomEditTxt;
    protected TagCloudLayout diseaseTags;
    protected LinearLayout commendSymptomLayout;
    protected TextView emptyTxt;
    protected RelativeLayout emptyLayout;
    /**
     * Union passed in. The doctor list is drawn from its recommend list, which is overwritten on
     * each doctor result.
     */
    private DoctorUnionInfo info;
    /**
     * True when the union's master doctor has the signed-in user's id; sent to the member-setting
     * screen as the circle-master flag.
     */
    private boolean isLeader;
    /**
     * Current recommended symptoms, handed to the symptom editor so it starts from what is shown.
     * It starts as an empty list until the request or the editor fills it.
     */
    private List<SymptomInfo> list;
    protected FrameLayout doctorFrameLayout;
    private SymptomTagsAdapter adapter;

    /**
     * Both doctor screens use this code, so their results share one handling branch.
     */
    private static final int REQUEST_CODE_COMMEND_DOCTOR = 101;
    private static final int REQUEST_CODE_COMMEND_SYMPTOM = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_recommend_patient_check);
        StatusBarUtil.setStatusBarModeLight(this);
        initData();
        initView();
        // Symptoms are fetched asynchronously, while the doctor list is drawn right away from data
        // already on info.
        getData();
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the current lists untouched.
        if(resultCode!= RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_COMMEND_DOCTOR:
                if(data == null){
                    return;
                }
                // Members come back as parcelables and are converted to User(head picture file
                // name, doctor id, name) for the avatar adapter. A missing or empty result yields
                // an empty list, which clears the recommendations and brings back the add button.
                ArrayList<UnionMemberInfo> resultList = data.getParcelableArrayListExtra("extra_data");
                List<User> memberLists = new ArrayList<>();
                if(resultList != null && resultList.size()>0){
                    for (int i = 0; i < resultList.size(); i++) {
                        UnionMemberInfo memberInfo = resultList.get(i);
                        User user = new User(memberInfo.getHeadPicFileName(), memberInfo.getDoctorId(), memberInfo.getName());
                        memberLists.add(user);
                    }
                }
                info.setRecommendList(memberLists);
                setRecommendDoctor();
                break;
            case REQUEST_CODE_COMMEND_SYMPTOM:
                if(data == null){
                    return;
                }
                // The editor returns its list as a Serializable extra; a null or empty list
                // switches to the empty layout.
                List<SymptomInfo> resultSymptomlist = (List<SymptomInfo>) data.getSerializableExtra("extra_data");
                setRecommendSymptom(resultSymptomlist);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }else  if(v.getId() == R.id.doctor_edit_txt){
            jumpRecommendDoctor();
        }else  if(v.getId() == R.id.add_doctor_btn){
            jumpAddDoctor();
        }else  if(v.getId() == R.id.symptom_edit_txt){
            jumpSymptomActivity();
        }

    }

    private void initData() {
        list = new ArrayList<>();
        info = (DoctorUnionInfo) getIntent().getSerializableExtra("extra_data");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        doctorCountTxt = (TextView) findViewById(R.id.doctor_count_txt);
        doctorEditTxt = (TextView) findViewById(R.id.doctor_edit_txt);
        doctorEditTxt.setOnClickListener(this);
        doctorRecyclerView = (RecyclerView) findViewById(R.id.doctor_recycler_view);
        doctorRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false));
        doctorRecyclerView.setNestedScrollingEnabled(false);
        addDoctorBtn = (Button) findViewById(R.id.add_doctor_btn);
        addDoctorBtn.setOnClickListener(this);
        doctorFrameLayout = (FrameLayout) findViewById(R.id.doctor_frame_layout);
        commendDoctorLayout = (LinearLayout) findViewById(R.id.commend_doctor_layout);
        symptomEditTxt = (TextView) findViewById(R.id.symptom_edit_txt);
        symptomEditTxt.setOnClickListener(this);
        diseaseTags = (TagCloudLayout) findViewById(R.id.disease_tags);
        commendSymptomLayout = (LinearLayout) findViewById(R.id.commend_symptom_layout);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        title.setText(R.string.union_recommend_patient_check_str);
        addDoctorBtn.setText(Html.fromHtml(getString(R.string.union_add_recommend_doctor_str)));

        adapter = new SymptomTagsAdapter(this);
        diseaseTags.setAdapter(adapter);

    }

    private void setData() {
        if(info == null){
            return;
        }
        // Computed only when info is present; without info the flag keeps its default of false.
        isLeader=info.getMasterDoctor() != null
                && info.getMasterDoctor().getDoctorId().equals(DcUserDB.getUserId());
        setRecommendDoctor();
    }

    private void setRecommendDoctor() {
        setMemberListView(info.getRecommendList(),doctorCountTxt, doctorRecyclerView, addDoctorBtn);
    }

    /**
     * A null or empty list shows the generic tip, shows the add button and detaches the adapter.
     * Otherwise a fresh UnionHorizontalMemberAdapter is built on each call.
     */
    private void setMemberListView(List<User> list, TextView tv, RecyclerView recyclerView, Button addDoctorBtn) {
        if(list == null ||list.size()==0){
            memberListVisible(tv, addDoctorBtn, false, 0);
            recyclerView.setAdapter(null);
            return;
        }
        memberListVisible(tv, addDoctorBtn, true, list.size());
        UnionHorizontalMemberAdapter adapter = new UnionHorizontalMemberAdapter(this, list, true, false);
        recyclerView.setAdapter(adapter);
    }

    private void memberListVisible(TextView tv, Button addDoctorBtn, boolean isVible, int num) {
        // For three doctors the count string is formatted with 3. For zero it is replaced entirely
        // by the plain tip string, so the count format never shows 0.
        String format = String.format(getString(R.string.union_recommend_count_tip_str),num);
        if(num == 0){
            format = getString(R.string.union_recommend_tip_str);
        }
        tv.setText(format);
        // The add button is visible only while there are no recommended doctors.
        addDoctorBtn.setVisibility(isVible?View.GONE:View.VISIBLE);
    }

    private void setRecommendSymptom(List<SymptomInfo> list) {
        // Stored even when null or empty, so the editor opens with exactly what this screen holds.
        this.list = list;
        showSymptom(false);
        // On an empty list the adapter is not reset, so the tag cloud keeps its previous tags but
        // is hidden behind the empty layout.
        if(list == null ||list.size()==0){
            showSymptom(true);
            return;
        }
        adapter.resetData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Exactly one of the empty layout and the tag cloud is visible after each call.
     */
    private void showSymptom(boolean isEmpty){
        emptyLayout.setVisibility(isEmpty?View.VISIBLE:View.GONE);
        diseaseTags.setVisibility(isEmpty?View.GONE:View.VISIBLE);
    }

    /**
     * Opens the member-setting screen with the union, circle and role details, the leader flag and
     * a tip string; the members picked there return under REQUEST_CODE_COMMEND_DOCTOR.
     */
    private void jumpRecommendDoctor() {
        UnionPaths.ActivityUnionMemberSetting.create()
                .setUnionId(info.getId()).setCircleId(info.getCircleId()).setIsJoin(info.isJoin())
                .setIsCircleMaster(isLeader)
                .setCircleName(info.getCircleName())
                .setMyRole(info.getMyRole())
                .setOperationType(3)
                .setTipStr(getString(R.string.union_commend_tip_str))
                .startForResult(this, REQUEST_CODE_COMMEND_DOCTOR);
    }

    /**
     * Opens the add-member screen with the same union, circle, role and operation type as the
     * member-setting screen, but without the leader flag or the tip. Its result goes through the
     * same doctor branch.
     */
    private void jumpAddDoctor() {
        UnionPaths.ActivityUnionAddRoleMemberActivity.create().setUnionId(info.getId()).setCircleId(info.getCircleId())
                .setCircleName(info.getCircleName())
                .setMyRole(info.getMyRole())
                .setOperationType(3)
                .startForResult(this, REQUEST_CODE_COMMEND_DOCTOR);

    }

    /**
     * Passes the current list and the union id to EditSymptomActivity; the edited list returns
     * under REQUEST_CODE_COMMEND_SYMPTOM.
     */
    private void jumpSymptomActivity(){
        Intent intent = new Intent(RecommendPatientCheckActivity.this, EditSymptomActivity.class);
        intent.putExtra("extra_data",(Serializable) list);
        intent.putExtra("extra_union_id",info.getId());
        startActivityForResult(intent, REQUEST_CODE_COMMEND_SYMPTOM);
    }


    private void getData() {
        // The progress dialog shown here is dismissed in onFinish.
        showDilog();
        DcNet.with(this).doAsynRequest(RequestBean.builder().setUrl(UnionConstants.GET_CURRENT_RECOMMEND_SYMPTOM_LIST)
                .putParam("unionId",info.getId()), new NormalResponseCallback<List<SymptomInfo>>() {

            @Override
            public void onFailure(int code, String msg, String traceId, ResponseBean<List<SymptomInfo>> response) {
                // A failed request shows the empty layout instead of an empty tag cloud.
                showSymptom(true);
            }
            @Override
            public void onFinish() {
                dismissDialog();
                super.onFinish();
            }
            @Override
            public void onSuccessful(String msg, List<SymptomInfo> data) {
                // A successful request also replaces list, so a later edit starts from the
                // server's symptoms.
                setRecommendSymptom(data);
            }
        });
    }

}
