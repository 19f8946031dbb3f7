/*
 * Shows a list of care plan templates for one group and opens the plan editor for the template
 * that is tapped. getInstance packs the arguments into a Bundle, and onViewCreated reads them back
 * into fields and wires the adapter, the empty state and the dialer tip. requestPlanList fetches
 * the list with a GET whose parameters depend on groupId. A tap calls requestPlanDetail, which
 * posts recordId and the template id and then starts PlanEditActivity. The fields read from the
 * arguments carry the order, record and update-mode values into every editor launch.
 */
package com.bellalia.healthplanlibrary.doctor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanTemplateAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchCarePlanResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PlanTemplateFragment extends BaseFragment {
    // Sentinel group ids. With JT_UNION_ID, requestPlanList filters by orderId. With PT_UNION_ID
    // it sends no filter. Any other groupId is sent unchanged as the groupId parameter.
    public static final String JT_UNION_ID = "jt_union_id";
    public static final String PT_UNION_ID = "pt_union_id";

    private String orderId;
    private String groupId;
    // Page index of this fragment. Only index 0 loads its list as soon as its view is created.
    private int position;
    private String originTemplateId;
    private String recordId;

    private RecyclerView recyclerView;
    private PlanTemplateAdapter planTemplateAdapter;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    // When true, each editor launch also passes the update flag and originTemplateId.
    private boolean isUpdateTemplate;
    // Also drives the bottom tip: an empty value hides the tip, and any other value is formatted
    // into the tip text.
    private String revert; // 一键回退的名称
    private String keyFrom;

    @Override
    protected int getLayoutResource() {
        return R.layout.hp_frg_plan_template;
    }

    // Builds the fragment and stores every argument in its Bundle under the same key that
    // onViewCreated reads back. A null string is stored as null.
    public static PlanTemplateFragment getInstance(String groupId, String orderId, int position,
                                                   boolean isUpdateTemplate, String originTemplateId, String revert, String keyFrom, String recordId) {
        PlanTemplateFragment planFragment = new PlanTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("orderId", orderId);
        bundle.putInt("position", position);
        bundle.putBoolean("isUpdateTemplate", isUpdateTemplate);
        bundle.putString("originTemplateId", originTemplateId);
        bundle.putString("revert", revert);
        bundle.putString("keyFrom",keyFrom);
        bundle.putString("recordId",recordId);
        planFragment.setArguments(bundle);
        return planFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created through getInstance, because getArguments is dereferenced
        // here without a null check.
        Bundle bundle = getArguments();
        groupId = bundle.getString("groupId");
        orderId = bundle.getString("orderId");
        // A missing position reads as 0, so that page loads at once. A missing isUpdateTemplate
        // reads as false, which selects the plain editor launch.
        position = bundle.getInt("position", 0);
        isUpdateTemplate = bundle.getBoolean("isUpdateTemplate", false);
        originTemplateId = bundle.getString("originTemplateId");
        revert = bundle.getString("revert");
        keyFrom = bundle.getString("keyFrom");
        recordId = bundle.getString("recordId");
        Log.i("xang","PlanTemplateFragment====recordId="+recordId);

        // The adapter is created first so the click listener can be set on it before it is
        // attached to the RecyclerView.
        planTemplateAdapter = new PlanTemplateAdapter(getActivity());

        TextView tip = view.findViewById(R.id.tip);
        contentLayout = view.findViewById(R.id.ll_content);
        emptyLayout = view.findViewById(R.id.ll_empty);
        TextView tvNoMatch = view.findViewById(R.id.tv_no_match);
        // Highlights the given number inside the no-match tip in the theme colour and makes it
        // clickable. A click opens the dialer prefilled with the service_tel string resource,
        // which only fills in the number and does not place the call.
        MiscUitl.setTextHighLightWithClick(tvNoMatch, getString(R.string.no_match_plan_tip),
                "400-000-000", getResources().getColor(R.color.hp_color_theme),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打开拨号界面
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + getString(R.string.service_tel)));
                        startActivity(intent);
                    }
                });

        recyclerView = view.findViewById(R.id.rv_plan_template);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        planTemplateAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // This position is the tapped row in the adapter and hides the field of the same
                // name.
                CareplanListResponse.Careplan careplan = planTemplateAdapter.getList().get(position);
                requestPlanDetail(careplan.id);
            }
        });

        // The tip shows only when a revert name was passed in. The name is inserted into the
        // hp_template_list_bottom_tip format string.
        if (TextUtils.isEmpty(revert)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setText(getString(R.string.hp_template_list_bottom_tip, revert));
        }

        recyclerView.setAdapter(planTemplateAdapter);
        // Pages other than 0 stay empty until loadData is called on them.
        if (position == 0) {
            loadData();
        }
    }

    // Shows the dialog and posts recordId and the tapped templateId to the match endpoint; the
    // callback dismisses the dialog. On success the editor starts with the template id returned by
    // the server, not the one that was tapped. On failure the response is passed to
    // QuiclyHttpUtils.toast.
    private void requestPlanDetail(String templateId) {
        Log.i("xang","requestPlanDetail====recordId="+recordId);
        mDialog.show();
        String url = "/careplan/carePlanMatch/matchCareItem";
        Map<String, String> params = new HashMap<>();
        // recordId goes in as read from the arguments, so it is null when getInstance received
        // null. HashMap accepts a null value.
        params.put("recordId", recordId);
        params.put("templateId", templateId);
        QuiclyHttpUtils.createMap(params)
                .post()
                .request(url, MatchCarePlanResponse.class, new QuiclyHttpUtils.Callback<MatchCarePlanResponse>() {
                    @Override
                    public void call(boolean success, MatchCarePlanResponse res, String initiator) {
                        mDialog.dismiss();
                        if (success) {
                            MatchCarePlanResponse.MatchCarePlan data = res.data;
                            PlanEditActivity.ParamBuilder builder = new PlanEditActivity.ParamBuilder();
                            // Update mode adds setUpdateTemplate and originTemplateId. Both
                            // branches pass orderId, keyFrom and recordId.
                            if (isUpdateTemplate) {
                                builder
                                        .setTemplateId(data.templateId)
                                        .setOrderId(orderId)
                                        .setUpdateTemplate(isUpdateTemplate)
                                        .setOriginTemplateId(originTemplateId)
                                        .setKeyFrom(keyFrom)
                                        .setRecordId(recordId)
                                        .start(getActivity());
                            } else {
                                builder
                                        .setTemplateId(data.templateId)
                                        .setOrderId(orderId)
                                        .setKeyFrom(keyFrom)
                                        .setRecordId(recordId)
                                        .start(getActivity());
                            }
                        } else {
                            QuiclyHttpUtils.toast(getActivity(), res);
                        }
                    }
                });
    }
    // Follows the same flow as requestPlanDetail but posts only templateId, to the copy endpoint.
    // On failure it shows res.getResultMsg() through ToastUtil instead of QuiclyHttpUtils.toast.
    private void requestManualPlanDetail(String templateId) {
        mDialog.show();
        String url = "/careplan/carePlanMatch/copyCarePlanTemplate";
        Map<String, String> params = new HashMap<>();
        params.put("templateId", templateId);
        QuiclyHttpUtils.createMap(params)
                .post()
                .request(url, MatchCarePlanResponse.class, new QuiclyHttpUtils.Callback<MatchCarePlanResponse>() {
                    @Override
                    public void call(boolean success, MatchCarePlanResponse res, String initiator) {
                        mDialog.dismiss();
                        if (success) {
                            MatchCarePlanResponse.MatchCarePlan data = res.data;
                            PlanEditActivity.ParamBuilder builder = new PlanEditActivity.ParamBuilder();
                            if (isUpdateTemplate) {
                                builder
                                        .setTemplateId(data.templateId)
                                        .setOrderId(orderId)
                                        .setUpdateTemplate(isUpdateTemplate)
                                        .setOriginTemplateId(originTemplateId)
                                        .setKeyFrom(keyFrom)
                                        .setRecordId(recordId)
                                        .start(getActivity());
                            } else {
                                builder
                                        .setTemplateId(data.templateId)
                                        .setOrderId(orderId)
                                        .setKeyFrom(keyFrom)
                                        .setRecordId(recordId)
                                        .start(getActivity());
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), res.getResultMsg());
                        }
                    }
                });
    }

    // Public entry point for loading the list. Each call sends a new request and shows the dialog
    // again.
    public void loadData() {
        requestPlanList();
    }

    public void requestPlanList() {
        mDialog.show();
        String url = HealthUrlConstants.GET_CARE_PLAN_LIST;
        Map<String, String> params = new HashMap<>();
        // For example, groupId "jt_union_id" sends {orderId}, "pt_union_id" sends {}, and "42"
        // sends {groupId: "42"}. The groupId and orderId parameters are never sent together.
        if (JT_UNION_ID.equals(groupId)) {
            params.put("orderId", orderId);
        } else if (!PT_UNION_ID.equals(groupId)) {
            params.put("groupId", groupId);
        }
        QuiclyHttpUtils.createMap(params)
                .get()
                .request(url, CareplanListResponse.class, new QuiclyHttpUtils.Callback<CareplanListResponse>() {
                    @Override
                    public void call(boolean success, CareplanListResponse res, String initiator) {
                        mDialog.dismiss();
                        // The branch depends on res.isSuccess(), not on the callback's success
                        // flag.
                        if (res.isSuccess()) {
                            List<CareplanListResponse.Careplan> list = res.data;
                            // When MiscUitl.isEmpty reports the list empty, the empty layout
                            // replaces the content. Otherwise the content is shown and the
                            // adapter's list is replaced with the new one.
                            if (MiscUitl.isEmpty(list)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                planTemplateAdapter.setList(list);
                            }
                        } else {
                            // On failure the server's result message is shown and both layouts
                            // keep their current visibility.
                            UIHelper.ToastMessage(getActivity(), res.getResultMsg());
                        }
                    }
                });
    }

    // Response shape for the template list endpoint. Each Careplan's id is what a tap sends to
    // requestPlanDetail.
    public static class CareplanListResponse extends BaseResponse {

        public List<Careplan> data;

        public static class Careplan {
            public String id;
            public String name;
        }
    }
}
