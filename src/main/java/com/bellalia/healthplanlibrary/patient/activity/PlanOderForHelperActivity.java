/*
 * Shows the care plan attached to an order and lets the user page through its care items and end
 * the plan. Each resume resets to page 0 and fetches the plan details with the first page of
 * items. The reply fills the header: name, description, medication summary, expert group and
 * counts. Load-more requests later pages and appends them to pageList, and the whole list is
 * regrouped by date every time. carePlanId comes from that first reply and is then used by paging,
 * the medication screen and the close request, so those only work after a successful first fetch.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.HpDiseaseTagAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanDetailCareItemAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataDiseaseTypes;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlanOderForHelperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based page index. A full reload resets it to 0, load-more increments it before each
     * page request, and a failed page request decrements it so the next load-more asks for the
     * same page again.
     */
    private int curPage = 0;
    public static boolean needRefresh = false;
    /**
     * Used both as the first fetch's page size and as each later page's size; a page reply with
     * fewer than 50 items turns load-more off.
     */
    private static int pageSize = 50;
    private RecyclerView careItemRv;
    private PlanDetailCareItemAdapter careItemAdapter;
    private List<DoctoreRatios> doctoreRatios;
    private TagCloudLayout tagCloudLayout;
    private RelativeLayout layout_drug;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_exp_name;
    private TextView tv_number;
    private TextView tv_drugnum;
    private TextView tv_submit;
    private TextView tv_title;
    private TextView tv_service_time;
    private RelativeLayout layout_doctor;
    /**
     * Comma-separated distinct expert user ids with a trailing comma, for example "a,b,", passed
     * as a string to the expert screen.
     */
    private StringBuilder docIds;
    private TextView tv_drugtxt;
    private String orderid;
    /**
     * Template id from the first fetch's reply; it stays null until that reply succeeds.
     */
    private String carePlanId;
    private HpDiseaseTagAdapter diseaseTagAdapter;
    private String gid;
    private List<String> useridList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Accumulates care items across pages: the first fetch replaces it, later pages append to it.
     */
    private List<CareTemplateDetailDataNewCareItems> pageList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_health_plan_order_layout);
        orderid = getIntent().getStringExtra("orderid");
        gid = getIntent().getStringExtra("gid");
        pageList = new ArrayList<>();
        tv_title = getViewById(R.id.title);
        tv_title.setText("健康关怀日程");
        findViewById(R.id.back_btn).setOnClickListener(this);
        tv_name = getViewById(R.id.tv_name);
        tv_desc = getViewById(R.id.tv_desc);
        tv_number = getViewById(R.id.tv_number);
        tv_service_time = getViewById(R.id.tv_day);
        layout_drug = getViewById(R.id.layout_drug);
        layout_drug.setOnClickListener(this);
        tv_drugnum = getViewById(R.id.tv_drugnum);
        tv_drugtxt = getViewById(R.id.tv_drugtxt);
        tagCloudLayout = getViewById(R.id.disease_tags);
        layout_doctor = getViewById(R.id.layout_exp);
        layout_doctor.setOnClickListener(this);
        tv_exp_name = getViewById(R.id.tv_exp_name);
        tv_submit = getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Hidden until a reply reports planStatus 1 from an agent whose info is not "020".
        tv_submit.setVisibility(View.GONE);
        docIds = new StringBuilder();
        useridList = new CopyOnWriteArrayList<>();
        diseaseTagAdapter = new HpDiseaseTagAdapter(this);
        tagCloudLayout.setAdapter(diseaseTagAdapter);


        // The adapter gets the order and group ids here; the patient id is set later, from the
        // first fetch's reply.
        careItemAdapter = new PlanDetailCareItemAdapter(context);
        careItemAdapter.setOrderid(orderid);
        careItemAdapter.setGroupId(gid);

        swipeRefreshLayout = getViewById(R.id.swipe_fresh_layout);
        // Pull-to-refresh is off, so the only in-screen fetch is load-more; a full reload happens
        // in onResume.
        swipeRefreshLayout.setRefreshEnabled(false);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request because requestFindCarePlanByOrderPage sends
                // curPage as the index of the page to fetch.
                curPage++;
                requestFindCarePlanByOrderPage();
            }
        });
        careItemRv = (RecyclerView) getViewById(R.id.rv_care_item);
        careItemRv.setLayoutManager(new LinearLayoutManager(this));
        careItemRv.setNestedScrollingEnabled(false);
        careItemRv.setAdapter(careItemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the expert or medication screen, so the
        // header is rebuilt and the list drops back to its first page.
        requestFindCarePlanByOrder();
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_exp) {
            // docIds is created in onCreate and never set to null, so this check always passes;
            // with no experts loaded yet it passes an empty string.
            if (docIds != null) {
                Intent intent = new Intent(this, HealthDoctorActivity.class);
                intent.putExtra("gid", gid);
                intent.putExtra("orderId", orderid);
                intent.putExtra("docIds", docIds + "");
                startActivity(intent);
            }
        } else if (id == R.id.layout_drug) {
            Intent intent2 = new Intent(this,
                    com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity.class);
            // The same plan id goes under both careItemId and CarePlanId, with an empty orderId,
            // editFlag false and this class's simple name as "from".
            intent2.putExtra("careItemId", carePlanId);
            intent2.putExtra("CarePlanId", carePlanId);
            intent2.putExtra("orderId", "");
            intent2.putExtra("editFlag", false);
            intent2.putExtra("from", PlanOderForHelperActivity.class.getSimpleName());
            startActivity(intent2);
        } else if (id == R.id.tv_submit) {
            // Only the positive button sends the close request; the negative path just dismisses
            // the dialog.
            new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                    requestCloseTemplate();
                }
            }).setMessage("健康正在执行中，您确定结束健康？结束后您不会再收到健康相关提醒。").setPositive("确定").setNegative("取消")
                    .create().show();
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    //结束该健康计划模板
    private void requestCloseTemplate() {
        if (mDialog != null) mDialog.show();
        String url = HealthUrlConstants.CLOSE_CAREPLAN;
        QuiclyHttpUtils.createMap().post().put("templateId", carePlanId).put("orderId", orderid)
                .request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse data, String errorMsg) {
                        dismissDialog();
                        // On success the screen closes; otherwise the response's resultMsg is
                        // toasted and the screen stays open.
                        if (success) finish();
                        else {
                            final String resultMsg = data.getResultMsg();
                            ToastUtil.showToast(getApplicationContext(), resultMsg);
                        }
                    }
                });
    }

    /**
     * 按订单获取关怀计划详情及第一页关怀项
     */
    private void requestFindCarePlanByOrder() {
        // Earlier paging may have switched load-more off after a short page, so a full reload
        // switches it back on and restarts at page 0.
        swipeRefreshLayout.setLoadMoreEnabled(true);
        curPage = 0;
        showDilog();
        String url = Constants.FINDBYORDER;

        // The first fetch sends only orderId and pageSize, with no page index; later pages are
        // fetched by carePlanId instead.
        RequestBean.Builder builder = new RequestBean.Builder().setMethod("POST").setUrl(url)
                .putParam("pageSize", pageSize)
                .putParam("orderId", orderid);
        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<CareTemplateDetailDataNew>() {

            @Override
            public void onSuccessful(String url, ResponseBean<CareTemplateDetailDataNew> responseBean) {
                // Only resultCode 1 updates the views; any other code leaves everything as it was,
                // and onFinish still closes the progress dialog.
                if (1 == responseBean.resultCode) {
                    final CareTemplateDetailDataNew data = responseBean.data;
                    int planStatus = data.planStatus;
                    List<CareTemplateDetailDataDiseaseTypes> diseaseTypes = data.getDiseaseTypes();
                    diseaseTagAdapter.setList(diseaseTypes);
                    carePlanId = data.getTemplateId();
                    careItemAdapter.setPatientId(data.getPatientId());
                    //1.关怀计划模板基本信息模块
                    tv_name.setText("正在使用：" + data.getCareName() + "计划");
                    tv_desc.setText(data.getCareDesc());
                    // The submit button's visibility changes only when planStatus is 1; for other
                    // statuses it keeps its earlier state (GONE after onCreate).
                    if (planStatus == 1) {
                        final String agentInfo = BaseAction.getAgentInfo(getPackageName(), true);
                        if ("020".equals(agentInfo)) {
                            tv_submit.setVisibility(View.GONE);
                        } else {
                            tv_submit.setVisibility(View.VISIBLE);
                        }
                    }
                    // A count that is empty, null or "0" after trimming (for example " 0 ") hides
                    // the arrow and disables the row, so tapping it cannot open the medication
                    // screen. The label then reads "(0)", or "()" when the count is empty.
                    if (TextUtils.isEmpty(data.getCount()) || data.getCount().trim().equals("0")) {
                        getViewById(R.id.arrow).setVisibility(View.GONE);
                        layout_drug.setEnabled(false);
                        tv_drugnum.setText("用药关怀 (" + data.getCount() + ")");
                        tv_drugtxt.setVisibility(View.VISIBLE);
                        tv_drugtxt.setText("未生成");
                        tv_drugtxt.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                    } else {
                        getViewById(R.id.arrow).setVisibility(View.VISIBLE);
                        layout_drug.setEnabled(true);
                        tv_drugnum.setText("用药关怀 (" + data.getCount() + ")");
                        tv_drugtxt.setText(data.getMedicalName());
                        tv_drugtxt.setVisibility(View.VISIBLE);
                    }

                    //2计划模板服务内容--关怀项模块
                    tv_number.setText("" + data.headModule.careCount);
                    tv_service_time.setText("" + data.headModule.serviceTime);
                    //3关怀计划模板主要由哪些专家负责--专家模块
                    doctoreRatios = data.getDoctoreRatios();
                    // Both are cleared before they are rebuilt, so a reload replaces the expert
                    // ids instead of appending to them.
                    docIds.setLength(0);
                    useridList.clear();
                    if (doctoreRatios != null && doctoreRatios.size() > 0) {
                        for (DoctoreRatios d : doctoreRatios) {
                            // useridList is cleared on each reload in onResume, so docIds holds
                            // each id once. The expert count is the number of distinct ids in
                            // this reply.
                            if (!useridList.contains(d.getUserId())) {
                                docIds.append(d.getUserId()).append(",");
                                useridList.add(d.getUserId());
                            }
                        }
                        // The label uses the first entry with groupType 1 and the count of
                        // distinct ids. For example, ids A, B, A where the first groupType-1 entry
                        // is named X gives X plus "专家组 (2)". If no entry has groupType 1, the
                        // label keeps its previous text.
                        for (DoctoreRatios d : doctoreRatios) {
                            if (d.getGroupType() == 1) {
                                tv_exp_name.setText(d.getDoctoreName() + "专家组 (" + useridList.size() + ")");
                                break;
                            }
                        }
                    }
                    //4关怀计划内容--关怀项列表
                    pageList = data.getCareItemList();
                    careItemAdapter.setList(constructCareItemList(pageList));
                }
            }

            @Override
            public void onFailure(int code, String url, String toastMsg,
                                  ResponseBean<CareTemplateDetailDataNew> responseBean) {
                final String resultMsg = url;
                ToastUtil.showToast(PlanOderForHelperActivity.this, resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the progress dialog shown in showDilog
                // is closed either way.
                dismissDialog();
            }

        });
    }

    //分页加载关怀项
    private void requestFindCarePlanByOrderPage() {
        String url = Constants.FINDPAGE;
        RequestBean.Builder builder = new RequestBean.Builder().setMethod("POST").setUrl(url)
                .putParam("carePlanId", carePlanId)
                .putParam("pageIndex", curPage)
                .putParam("pageSize", pageSize);
        DcNet.with(context).doAsynRequest(builder,
                new SimpleResponseCallback<List<CareTemplateDetailDataNewCareItems>>() {
                    @Override
                    public void onSuccessful(String url, ResponseBean<List<CareTemplateDetailDataNewCareItems>> responseBean) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadingMore(false);
                        // A full page of 50 keeps load-more on; a shorter page (for example 12
                        // items) or an empty one switches it off because no more data is expected.
                        if (!MiscUitl.isEmpty(responseBean.data)) {
                            pageList.addAll(responseBean.data);
                            if (responseBean.data.size() < pageSize) {
                                //没有更多数据
                                swipeRefreshLayout.setLoadMoreEnabled(false);
                            } else {
                                swipeRefreshLayout.setLoadMoreEnabled(true);
                            }
                        } else {
                            //没有更多数据
                            swipeRefreshLayout.setLoadMoreEnabled(false);
                        }
                        // The whole accumulated list is regrouped and handed to the adapter, not
                        // just the new page.
                        careItemAdapter.setList(constructCareItemList(pageList));
                    }

                    @Override
                    public void onFailure(int code, String url, String toastMsg,
                                          ResponseBean<List<CareTemplateDetailDataNewCareItems>> responseBean) {
                        // Undoes the increment made in onLoadMore so that the failed page is
                        // requested again.
                        curPage--;
                        final String resultMsg = url;
                        ToastUtil.showToast(PlanOderForHelperActivity.this, resultMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadingMore(false);
                    }

                });
    }
    //按日期分组，每组前插入一个日期标题项（itemViewType 1），组内各项为 itemViewType 2

    private List<CareTemplateDetailDataNewCareItems> constructCareItemList(List<CareTemplateDetailDataNewCareItems> pageList) {
        // Groups items by getFullDateStr, dropping items whose key is empty. TreeMap orders the
        // groups by string comparison of the keys, and items keep their original order within a
        // group. For example, items B1, A1, B2 with keys B, A, B give: header A, A1, header B, B1,
        // B2.
        List<CareTemplateDetailDataNewCareItems> rst = new ArrayList<>();
        TreeMap<String, List<CareTemplateDetailDataNewCareItems>> temp = new TreeMap<>();
        if (!MiscUitl.isEmpty(pageList)) {
            for (int i = 0; i < pageList.size(); i++) {
                String key = pageList.get(i).getFullDateStr();
                if (!TextUtils.isEmpty(key)) {
                    List<CareTemplateDetailDataNewCareItems> lists = temp.get(key);
                    if (lists == null) {
                        lists = new ArrayList<>();
                        temp.put(key, lists);
                    }
                    // This sets the view type on the caller's item objects themselves, so the
                    // items in pageList are changed in place.
                    pageList.get(i).itemViewType = 2;
                    lists.add(pageList.get(i));
                }
            }
            for (Map.Entry<String, List<CareTemplateDetailDataNewCareItems>> entry : temp.entrySet()) {
                String fullDateStr = entry.getKey();
                List<CareTemplateDetailDataNewCareItems> value = entry.getValue();
                // A new, otherwise empty item that carries only the date key and view type 1,
                // acting as the group header.
                CareTemplateDetailDataNewCareItems first = new CareTemplateDetailDataNewCareItems();
                first.itemViewType = 1;
                first.setFullDateStr(fullDateStr);
                rst.add(first);
                rst.addAll(value);
            }
        }
        return rst;
    }
}
