/*
 * Shows a list of recommended service packages passed in through the fragment arguments, adds a
 * trailing "see all" entry, and sends taps either to a full list screen or to a detail screen.
 * getInstance packs the list, department id and disease type into the arguments. onViewCreated
 * reads them back before initView fills the adapter, so the fields are set before any click can
 * use them. loadData is called each time the fragment becomes both resumed and visible to the
 * user, whichever of the two happens last.
 */
package com.bellalia.patientcircle.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.healthplanlibrary.patient.common.BaseFragment;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthCareByAdAdapter;
import com.bellalia.patientcircle.ui.HealthCareActivity;
import com.bellalia.patientcircle.ui.HealthCareDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HealthCareDoctorRecommendFragment extends BaseFragment {
    public static final String KEY_DOC_LIST = "key_doc_list";
    public static final String KEY_DEPT_ID = "key_dept_id";
    public static final String KEY_DISEASE_TYPE = "key_disease_type";

    private RecyclerView recyclerView;
    private HealthCareByAdAdapter serviceAdapter;
    private List<CommendServiceInfo> doctors;
    private String deptId;
    private String diseaseType;

    /**
     * The list must be an ArrayList because it is stored as a Serializable; null values are stored
     * as given and read back as null.
     */
    public static HealthCareDoctorRecommendFragment getInstance(ArrayList<CommendServiceInfo> doctors, String deptId, String diseaseType) {
        HealthCareDoctorRecommendFragment fragment = new HealthCareDoctorRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DOC_LIST, doctors);
        bundle.putString(KEY_DEPT_ID, deptId);
        bundle.putString(KEY_DISEASE_TYPE, diseaseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_health_care_doctor_recommend;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, which only holds when the fragment was
        // created through getInstance.
        doctors = (ArrayList<CommendServiceInfo>) getArguments().getSerializable(KEY_DOC_LIST);
        deptId = getArguments().getString(KEY_DEPT_ID);
        diseaseType = getArguments().getString(KEY_DISEASE_TYPE);
        initView(view);
    }

    public void loadData() {
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        serviceAdapter = new HealthCareByAdAdapter(getActivity());
        recyclerView.setAdapter(serviceAdapter);
        // With a null or empty list the adapter gets no data, and no trailing entry is added
        // either.
        if (!MiscUitl.isEmpty(doctors)) {
            // trailing item that opens the full list
            CommendServiceInfo commendServiceInfo = new CommendServiceInfo();
            // The value 2 marks the synthetic entry, and the click handler below checks for this
            // same value.
            commendServiceInfo.itemViewType = 2;
            // Copying first leaves the list read from the arguments unchanged, so a later
            // onViewCreated does not add a second trailing entry to it.
            doctors = new ArrayList<>(doctors);
            doctors.add(commendServiceInfo);
            serviceAdapter.setList(doctors);
        }
        serviceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The position indexes the adapter's list, which includes the trailing entry as
                // its last element.
                CommendServiceInfo mEntity = serviceAdapter.getList().get(position);
                if(mEntity.itemViewType == 2){
                    // The full list screen gets the department and disease type under the same
                    // keys this fragment uses.
                    Intent intent = new Intent(getActivity(), HealthCareActivity.class);
                    intent.putExtra(KEY_DEPT_ID, deptId);
                    intent.putExtra(KEY_DISEASE_TYPE, diseaseType);
                    startActivity(intent);
                } else {
                    // Only real service entries are guarded by the guest check; the trailing entry
                    // opens the list without it.
                    if (LoginHelper.checkGuestLogin(getActivity())) {
                        return;
                    }
                    if (mEntity != null) {
                        HealthCareDetailActivity.start(getActivity(), mEntity.getPackId(), mEntity.getUserId(), mEntity.getUnionId());
                    }
                }
            }
        });
    }

    /**
     * Visibility needs both the hint and the resumed state. For example, a hint of true while
     * paused passes false, and the later onResume, with the hint still true, triggers loadData.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentVisible(isVisibleToUser && isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentVisible(getUserVisibleHint());
    }

    public void fragmentVisible(boolean isVisible) {
        if(isVisible) {
            loadData();
        }
    }
}
