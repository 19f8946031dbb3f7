/*
 * Lists care plans handed over by the caller. When one is tapped, it asks the server to match that
 * template against the record, then opens the plan edit screen with the template id from the
 * response. The plan list, record id, order id and source key arrive as intent extras from start
 * and are read once in onCreate. The three ids are forwarded unchanged to the edit screen. The
 * list is shown exactly as received, with no fetching or paging here.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthManagePlanAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchCarePlanListResponse.MatchCarePlanList;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchCarePlanResponse;
import com.bellalia.healthplanlibrary.doctor.widget.InsetDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanMatchResultActivity extends BaseActivity {
    public static final String KEY_MATCH_PLANS = "key_match_plans";

    private List<MatchCarePlanList> carePlanList;
    private String recordId;
    private String orderId;
    private String keyFrom;
    private RecyclerView recyclerView;
    private HealthManagePlanAdapter planAdapter;

    /**
     * The list is typed as ArrayList so it can travel as a Serializable extra, which onCreate
     * casts back to the same type.
     */
    public static void start(Context context, ArrayList<MatchCarePlanList> carePlanList, String recordId, String orderId, String keyFrom) {
        Intent intent = new Intent(context, PlanMatchResultActivity.class);
        intent.putExtra(KEY_MATCH_PLANS, carePlanList);
        intent.putExtra("key_record_id", recordId);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_from", keyFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_health_manage_plan);

        // The cast holds because start stores an ArrayList under this key. The list's elements
        // must also be serializable for the extra to be written.
        carePlanList = (ArrayList<MatchCarePlanList>) getIntent().getSerializableExtra(KEY_MATCH_PLANS);
        recordId = getIntent().getStringExtra("key_record_id");
        orderId = getIntent().getStringExtra("key_order_id");
        keyFrom = getIntent().getStringExtra("key_from");

        planAdapter = new HealthManagePlanAdapter(this);
        planAdapter.setList(carePlanList);

        ((TextView) findViewById(R.id.tip)).setText("匹配了" + carePlanList.size() + "个计划给你");

        recyclerView = (RecyclerView) findViewById(R.id.rv_plan);
        // Nested scrolling is turned off so scroll gestures are not shared with a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InsetDecoration(this, 1));
        recyclerView.setAdapter(planAdapter);

        planAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The item is read from the adapter's current list rather than the field, so it
                // matches what is displayed at that position. The local variable shadows the field
                // of the same name.
                MatchCarePlanList carePlanList = planAdapter.getList().get(position);
                requestPlanDetail(carePlanList.id);
            }
        });
    }

    private void requestPlanDetail(String templateId) {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("templateId", templateId);
        // Sends the record id together with the tapped template id. The edit screen is then opened
        // with the templateId from the response, not with the tapped id.
        QuiclyHttpUtils.createMap(params).post().request("/careplan/carePlanMatch/matchCareItem", MatchCarePlanResponse.class, new QuiclyHttpUtils.Callback<MatchCarePlanResponse>() {
            @Override
            public void call(boolean isSuccess, MatchCarePlanResponse response, String msg) {
                dismissDialog();
                if (isSuccess) {
                    MatchCarePlanResponse.MatchCarePlan data = response.data;
                    new PlanEditActivity.ParamBuilder()
                            .setTemplateId(data.templateId)
                            .setOrderId(orderId)
                            .setRecordId(recordId)
                            .setKeyFrom(keyFrom)
                            .start(PlanMatchResultActivity.this);
                } else {
                    // On failure the shared helper toasts the response and the list stays open, so
                    // another plan can be tried.
                    QuiclyHttpUtils.toast(getApplicationContext(), response);
                }
            }
        });
    }

    /**
     * The back arrow closes the screen directly, with no confirmation step.
     */
    public void onLeftClick(View v) {
        finish();
    }

}
