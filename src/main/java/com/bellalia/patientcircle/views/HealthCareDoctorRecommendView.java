/*
 * Lists recommended health care doctors in a non-scrolling RecyclerView and turns taps into
 * navigation. Construction inflates the layout into this view and wires the adapter and its two
 * listeners. setData later supplies the doctors, plus the department and disease values that the
 * listeners forward. The list always ends with one extra item whose itemViewType is 2. Both the
 * row click handler and the adapter's onBuy callback treat that item as "see more" and open
 * HealthCareActivity, while any other item opens HealthCareDetailActivity for that doctor unless
 * the guest login check returns true.
 */
package com.bellalia.patientcircle.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthCareByAdAdapter;
import com.bellalia.patientcircle.ui.HealthCareActivity;
import com.bellalia.patientcircle.ui.HealthCareDetailActivity;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class HealthCareDoctorRecommendView extends LinearLayout {

    private RecyclerView recyclerView;

    private HealthCareByAdAdapter serviceAdapter;
    private List<CommendServiceInfo> doctors;
    private Context context;

    /**
     * Extra keys that carry the three stored values setData receives into the started
     * HealthCareActivity.
     */
    public static final String KEY_DEPT_ID = "key_dept_id";
    public static final String KEY_DOC_LIST = "key_doc_list";
    public static final String KEY_DISEASE_TYPE = "key_disease_type";
    public static final String KEY_DEPT_NAME = "key_dept_name";
    private String deptId;
    private String diseaseType;
    private String deptName;


    public HealthCareDoctorRecommendView(Context context) {
        super(context);
        init(context);
    }

    public HealthCareDoctorRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout as its child, and the returned
        // view is then searched for the list.
        View layout = View.inflate(context, R.layout.frg_health_care_doctor_recommend, this);
        initView(layout);
    }

    public void setData(ArrayList<CommendServiceInfo> doctors, String deptId, String diseaseType, String deptName) {
        this.doctors = doctors;
        this.deptId = deptId;
        this.diseaseType = diseaseType;
        this.deptName = deptName;

        // A new list is built, so appending the trailer item leaves the caller's list unchanged.
        List<CommendServiceInfo> commendServiceInfos = new ArrayList<>();
        CommendServiceInfo info = new CommendServiceInfo();
        // itemViewType 2 marks the trailing "see more" entry. For example, three doctors give four
        // items with the trailer at position 3, and a null or empty list gives just the trailer.
        info.itemViewType = 2;
        if (!MiscUitl.isEmpty(doctors)) {
            commendServiceInfos.addAll(doctors);
        }
        commendServiceInfos.add(info);
        serviceAdapter.setList(commendServiceInfos);
    }

    private void initView(View layout) {
        recyclerView = layout.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, an enclosing scrolling parent moves the list along with the
        // rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        serviceAdapter = new HealthCareByAdAdapter(context);
        recyclerView.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            // join point describing this item click handler for view tracking
            private final Factory factory = new Factory("HealthCareDoctorRecommendView.java", getClass());
            private final JoinPoint.StaticPart itemClickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onItemClick",
                            "com.bellalia.patientcircle.views.HealthCareDoctorRecommendView$1",
                            "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "parent:view:position", "",
                            "void"), 93);

            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Conversions.intObject boxes the position so that all three arguments fit the
                // join point's Object array, and ViewTrack receives the join point in finally even
                // if navigation throws.
                JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                        new Object[]{parent, view, Conversions.intObject(position)});
                try {
                    // The position indexes the adapter's current list, which setData filled with
                    // the doctors followed by the trailer.
                    CommendServiceInfo info = serviceAdapter.getList().get(position);
                    if (info.itemViewType == 2) {
                        // A tap on the trailer is tracked as viewing more doctors, and then the
                        // list page opens with the department and disease extras.
                        TrackProcessKt.trackInfo("健康关怀服务介绍页", "查看更多医生", getClass().getName(), "");
                        Intent intent = new Intent(context, HealthCareActivity.class);
                        intent.putExtra(KEY_DEPT_ID, deptId);
                        intent.putExtra(KEY_DISEASE_TYPE, diseaseType);
                        intent.putExtra(KEY_DEPT_NAME, deptName);
                        context.startActivity(intent);
                    } else if (!LoginHelper.checkGuestLogin(context)) {

                        if (info != null) {
                            HealthCareDetailActivity.start(context, info.getPackId(), info.getUserId(), info.getUnionId());
                            // After the detail page starts with the pack, user and union ids, the
                            // doctor id is sent as a JSON object string with the purchase tracking
                            // event.
                            ArrayMap arrayMap = new ArrayMap();
                            arrayMap.put("doctorId", info.getUserId());
                            TrackProcessKt.trackInfo("健康关怀服务介绍页", "立刻购买", getClass().getName(), JSON.toJSONString(arrayMap));

                        }
                    }
                } finally {
                    ViewTrack.aspectOf().onItemClick1(point);
                }
            }
        });

        serviceAdapter.setAdListener(new HealthCareByAdAdapter.ADListener() {
            @Override
            public void onBuy(CommendServiceInfo info) {
                if (info.itemViewType == 2) {
                    Intent intent = new Intent(context, HealthCareActivity.class);
                    intent.putExtra(KEY_DEPT_ID, deptId);
                    intent.putExtra(KEY_DISEASE_TYPE, diseaseType);
                    intent.putExtra(KEY_DEPT_NAME, deptName);
                    context.startActivity(intent);
                    return;
                } else if (LoginHelper.checkGuestLogin(context)) {
                    return;
                }
                if (info != null) {
                    HealthCareDetailActivity.start(context, info.getPackId(), info.getUserId(), info.getUnionId());
                    ArrayMap arrayMap = new ArrayMap();
                    arrayMap.put("doctorId", info.getUserId());
                    TrackProcessKt.trackInfo("健康关怀服务介绍页", "立刻购买", getClass().getName(), JSON.toJSONString(arrayMap));
                }
            }
        });
    }
}
