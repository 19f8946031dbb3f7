/*
 * Lists the doctor's pending face consultation bookings. onCreate registers on EventBus, sets the
 * layout, binds the list and fetches unhandled bookings with a GET request. Tapping a booking
 * opens the appointment setting screen tagged with the "key_from_todo_appoint_list" marker. When a
 * SettingFaceConfirmSheetEvent with that marker arrives, the list is fetched again, and onDestroy
 * unregisters from the bus.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.event.SettingFaceConfirmSheetEvent;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.FaceAppointmentAdapter;
import com.bellalia.servicespack.doctor.bean.FaceAppointmentResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 面诊预约
 */
public class FaceAppointmentActivity extends BellaLiaBaseActivity implements View.OnClickListener{
    private FaceAppointmentAdapter mAppointmentAdapter;
    private RecyclerView mPendingRecycler;
    private TextView mBookingText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_face_appointment);
        initView();
        requestSheetList();
    }

    private void initView(){
        ((TextView) findViewById(R.id.title)).setText("面诊预约");
        mBookingText = findViewById(R.id.booking_text);
        mPendingRecycler = findViewById(R.id.swipe_target);
        mPendingRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAppointmentAdapter = new FaceAppointmentAdapter(this);
        // Each tap passes on the booking's id, patient name and source type, plus a from marker
        // that onEventMainThread later matches to decide whether to reload.
        mAppointmentAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener<FaceAppointmentResponse.Data>() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                FaceAppointmentResponse.Data dataDTO = mAppointmentAdapter.getList().get(position);
                HealthPlanPaths.ActivityAppointmentSetting.create()
                        .setKey_bill_id(dataDTO.id)
                        .setKey_patient_name(dataDTO.patientName)
                        .setKey_source_type(dataDTO.sourceType)
                        .setKey_from("key_from_todo_appoint_list")
                        .start(FaceAppointmentActivity.this);
            }

        });
        mPendingRecycler.setAdapter(mAppointmentAdapter);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.look_text).setOnClickListener(this);
    }

    private void requestSheetList(){
        // The progress dialog opened here is closed at the top of the callback, on success and on
        // failure alike.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().request("service-package/diagnoseBill/doctor/getUnDealBillListByDoctorId", FaceAppointmentResponse.class, new QuiclyHttpUtils.Callback<FaceAppointmentResponse>() {
            @Override
            public void call(boolean success, FaceAppointmentResponse response, String msg) {
                dismissDialog();
                if(success){
                    List<FaceAppointmentResponse.Data> list = response.data;
                    // The adapter takes the returned list as is, null included; the booking text
                    // shows only when the list holds at least one item.
                    mAppointmentAdapter.setList(list);
                    if(null == list || list.size() == 0){
                        mBookingText.setVisibility(View.GONE);
                    }else{
                        mBookingText.setVisibility(View.VISIBLE);
                    }
                }else{
                    // On failure the server's result message is shown as a toast and the current
                    // list stays as it was.
                    ToastUtil.showToast(getApplication(), response.getResultMsg());
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn){
            finish();
        }else if(id == R.id.look_text){
            // 查看预约
            Intent intent = new Intent(this, FaceAppointmentCalendarActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingFaceConfirmSheetEvent event) {
        // Events tagged with any other from value are ignored, so confirmations started elsewhere
        // do not reload this list.
        if("key_from_todo_appoint_list".equals(event.from)){
            AppManager.getAppManager().removeUpActivity(getClass());  // 从待办预约里来的，
            // Fetching again refreshes the list after a booking from it has been set.
            requestSheetList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
