/*
 * Shows an order's service team read-only. Each time the screen resumes it fetches the order's
 * doctors, assistants, patient and optional family user from the server and fills the lists and
 * header views from the reply. The edit action in the title bar is shown only when the logged-in
 * user is the order's main doctor. It opens the edit screen with the same order, union and group
 * IDs this screen was started with, so changes made there appear when this screen resumes.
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

import com.bellalia.common.event.SettingVisitTemplateEvent;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AgeSexUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthServiceMemberManageAssistantAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthServiceMemberManageDoctorAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.OrderDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.listener.HealthServiceMemberManageListener;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthServiceMemberManageActivity extends BaseActivity implements View.OnClickListener, HealthServiceMemberManageListener {
    private static final String TAG = HealthServiceMemberManageActivity.class.getSimpleName();
    NestedScrollView nestedScrollView;
    RecyclerView mDoctorList;
    RecyclerView mAssistantList;
    private TextView rightTitle;
    private ImageView patientPic;
    private TextView patientNameTv;
    private TextView patientAgeTv;
    private TextView patientAreaTv;
    private ImageView familyPic;
    private TextView familyNameTv;
    private LinearLayout familyUserLayout;
    private String orderId;
    private String unionId;
    private String gid;

    private HealthServiceMemberManageDoctorAdapter doctorAdapter;

    private HealthServiceMemberManageAssistantAdapter assistantAdapter;

    private OrderDoctorResponse detail;


    /**
     * The extra keys must match those read in onCreate; the edit screen's launcher uses the same
     * three keys.
     */
    public static void start(Context context, String orderId, String unionId, String gid) {
        Intent intent = new Intent(context, HealthServiceMemberManageActivity.class);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_union_id", unionId);
        intent.putExtra("key_group_id", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_servce_member_manage);
        // Paired with the unregister in onDestroy. EventBus accepts a subscriber only if it has a
        // @Subscribe method, which this class declares.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("key_order_id");
        unionId = getIntent().getStringExtra("key_union_id");
        gid = getIntent().getStringExtra("key_group_id");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate is what refreshes the lists after the user
        // returns from the edit screen.
        requestOrderDoctorList();
    }

    private void initView() {
        TextView title = getViewById(R.id.title);
        title.setText("成员管理");
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        rightTitle = getViewById(R.id.right_title);
        rightTitle.setOnClickListener(this);
        // fillData later decides whether this edit label is visible, based on the main doctor ID
        // in the reply.
        rightTitle.setText("编辑");
        mDoctorList = findViewById(R.id.rv_doctor);
        LinearLayoutManager doctorLayoutManage = new LinearLayoutManager(this);
        mDoctorList.setLayoutManager(doctorLayoutManage);
        mDoctorList.setNestedScrollingEnabled(false);

        // Adapters are built with false here and with true in the edit screen. This activity is
        // still their listener, but its delete callbacks do nothing.
        doctorAdapter = new HealthServiceMemberManageDoctorAdapter(this, false);
        doctorAdapter.setListener(this);
        mDoctorList.setAdapter(doctorAdapter);

        mAssistantList = findViewById(R.id.rv_assistant);
        LinearLayoutManager assistantLayoutManage = new LinearLayoutManager(this);
        mAssistantList.setLayoutManager(assistantLayoutManage);
        mAssistantList.setNestedScrollingEnabled(false);

        assistantAdapter = new HealthServiceMemberManageAssistantAdapter(this, false);
        assistantAdapter.setListener(this);
        mAssistantList.setAdapter(assistantAdapter);

        nestedScrollView = findViewById(R.id.nest_scroll_view);
        patientPic = findViewById(R.id.iv_patient_pic);
        patientNameTv = findViewById(R.id.tv_patient_name);
        patientAgeTv = findViewById(R.id.patient_age);
        patientAreaTv = findViewById(R.id.tv_patient_area);
        familyPic = findViewById(R.id.iv_family_pic);
        familyNameTv = findViewById(R.id.tv_family_name);
        familyUserLayout = findViewById(R.id.ll_family);

    }

    private void requestOrderDoctorList() {
        // Works like the edit screen's request. A progress dialog is closed in onFinish, the reply
        // is stored in detail and drawn by fillData, and a failure shows the server's description
        // as a toast.
        showDilog();
        String url = HealthUrlConstants.ORDER_DOCTOR_LIST;
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("orderId", orderId);
        DcNet.with(this).doAsynRequest(requestBean, new NormalResponseCallback<OrderDoctorResponse>() {
            @Override
            public void onSuccessful(String msg, OrderDoctorResponse data) {
                detail = data;
                fillData();
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<OrderDoctorResponse> responseBean) {
                ToastUtil.showToast(HealthServiceMemberManageActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {

        List<OrderDoctorResponse.AssistantsBean> assistants = detail.assistants;
        List<OrderDoctorResponse.DoctorListBean> doctorList = detail.doctorList;
        OrderDoctorResponse.FamilyUserBean familyUser = detail.familyUser;
        OrderDoctorResponse.PatientBean patient = detail.patient;

        doctorAdapter.setList(doctorList);
        assistantAdapter.setList(assistants);
        // Without a patient object the patient views keep their previous content. A missing family
        // user hides its whole row and a present one shows it again, since the screen refills on
        // every resume.
        if (patient != null) {
            GlideUtils.loadCircleHead(HealthServiceMemberManageActivity.this, patient.headPic, patientPic);
            patientNameTv.setText(patient.name);
            patientAreaTv.setText(patient.area);
            AgeSexUtils.setSexInfo(patientAgeTv, patient.sex, patient.age);
        }
        if (familyUser != null) {
            familyUserLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleHead(HealthServiceMemberManageActivity.this, familyUser.headPic, familyPic);
            familyNameTv.setText(familyUser.name);
        } else {
            familyUserLayout.setVisibility(View.GONE);
        }

        String mainDoctorId = detail.mainDoctorId;
        // The logged-in user's ID is the receiver of equals, so a null mainDoctorId compares
        // unequal and hides the edit action; only an exact ID match shows it.
        if (DcUserDB.getUserId().equals(mainDoctorId)) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }


    }


    /**
     * Receives SettingVisitTemplateEvent on the main thread and takes no action with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingVisitTemplateEvent event) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.right_title) {
            // Passes the same three IDs on, so the edit screen works on the same order and group.
            HealthServiceMemberEditActivity.start(this, orderId, unionId, gid);
        }
    }

    /**
     * No removal happens from this screen; both delete callbacks are empty.
     */
    @Override
    public void onDelDoctor(OrderDoctorResponse.DoctorListBean bean) {

    }

    @Override
    public void onDelAssistant(OrderDoctorResponse.AssistantsBean bean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
