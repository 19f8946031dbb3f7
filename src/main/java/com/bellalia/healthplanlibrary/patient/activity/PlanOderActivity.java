/*
 * Shows one order's care plan for a patient and lets the patient end it. On every resume it
 * fetches the plan header, disease tags, drug summary, care team and first page of care items;
 * more pages are fetched when the user pulls to load more. Every item list goes through
 * constructCareItemList, which groups items by date string and puts a header row before each
 * group. The first fetch sets carePlanId, which paging, the drug screen and closing the plan all
 * send, so those calls depend on that fetch having succeeded. curPage and pageList are shared by
 * the first fetch and the page fetches.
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
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.adapter.HpDiseaseTagAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataDiseaseTypes;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.patient.adapter.PlanDetailCareItemForPatientAdapter;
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

public class PlanOderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_drugtxt;
    private TextView tv_drugnum;
    private TextView tv_submit;
    private RelativeLayout layout_drug;
    private RelativeLayout layout_doctor;

    private TextView tv_number;
    private TextView tv_service_time;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView careItemRv;
    private PlanDetailCareItemForPatientAdapter careItemAdapter;

    private List<DoctoreRatios> doctoreRatios;
    private TextView tv_title;
    public static boolean needRefresh = false;

    /**
     * Comma-terminated list of distinct care-team user ids, rebuilt by each full fetch and sent as
     * a string to HealthDoctorActivity.
     */
    private StringBuilder docIds;
    /**
     * Holds the ids already appended to docIds, so each id is appended only once.
     */
    private List<String> useridList;
    private TagCloudLayout tagCloudLayout;
    private HpDiseaseTagAdapter diseaseTagAdapter;
    /**
     * Set from the template id of the first fetch; null until that fetch succeeds.
     */
    private String carePlanId;
    private String orderid;
    private String gid;
    /**
     * Collects the first page and every later page, and is regrouped as a whole after each page
     * arrives.
     */
    private List<CareTemplateDetailDataNewCareItems> pageList;

    private TextView tv_exp_name;

    /**
     * Page index for the load-more requests. It is reset to 0 by a full fetch, raised before each
     * page request and lowered again when a page request fails.
     */
    private int curPage = 0;
    /**
     * Page size sent with both requests; a page shorter than this means there is nothing more to
     * load.
     */
    private static int pageSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_health_plan_order_layout);
        // getStringExtra returns null when an extra is absent, so orderid or gid may be null and
        // are sent as they are.
        orderid = getIntent().getStringExtra("orderid");
        gid = getIntent().getStringExtra("gid");
        pageList = new ArrayList<>();

        tv_title = (TextView) getViewById(R.id.title);
        tv_title.setText("健康关怀日程");
        findViewById(R.id.back_btn).setOnClickListener(PlanOderActivity.this);

        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_desc = (TextView) getViewById(R.id.tv_desc);
        //护理计划
        tv_number = (TextView) getViewById(R.id.tv_number);
        tv_service_time = (TextView) getViewById(R.id.tv_day);
        layout_drug = (RelativeLayout) getViewById(R.id.layout_drug);
        layout_drug.setOnClickListener(this);
        tv_drugnum = (TextView) getViewById(R.id.tv_drugnum);
        tv_drugtxt = (TextView) getViewById(R.id.tv_drugtxt);

        //疾病标签
        tagCloudLayout = (TagCloudLayout) getViewById(R.id.disease_tags);

        //体验者设计（护士）
        layout_doctor = (RelativeLayout) getViewById(R.id.layout_exp);
        layout_doctor.setOnClickListener(this);
        tv_exp_name = (TextView) getViewById(R.id.tv_exp_name);


        //提交
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Stays hidden until a fetch reports plan status 1.
        tv_submit.setVisibility(View.GONE);

        docIds = new StringBuilder();
        useridList = new CopyOnWriteArrayList<>();

        diseaseTagAdapter = new HpDiseaseTagAdapter(PlanOderActivity.this);
        tagCloudLayout.setAdapter(diseaseTagAdapter);

        careItemAdapter = new PlanDetailCareItemForPatientAdapter(context);
        careItemAdapter.setOrderid(orderid);
        careItemAdapter.setGroupId(gid);
        swipeRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_fresh_layout);
        // Pull-to-refresh is off; only load-more is used, and reloads happen in onResume.
        swipeRefreshLayout.setRefreshEnabled(false);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so the first load-more after a full
                // fetch asks for page 1.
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
        // Reloads on every resume, so returning from the drug or team screens shows current data.
        // It also drops any pages loaded earlier and starts paging again from 0.
        requestFindCarePlanByOrder();
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_exp) {
            if (docIds != null)   //跳转至体验者设计的页面
            {
                Intent intent = new Intent(PlanOderActivity.this, HealthDoctorActivity.class);
                intent.putExtra("gid", gid);
                intent.putExtra("orderId",orderid);
                // For users u1 and u2 this sends "u1,u2,", with the trailing comma included.
                intent.putExtra("docIds", String.valueOf(docIds));
                startActivity(intent);
            }
        } else if (id == R.id.layout_drug) {
            Intent intent = new Intent(PlanOderActivity.this, PlanMedicineManagerActivity.class);
            // carePlanId is sent under two keys, with an empty orderId and the caller's simple
            // class name as "from".
            intent.putExtra("careItemId", carePlanId);
            intent.putExtra("CarePlanId", carePlanId);
            intent.putExtra("orderId", "");
            intent.putExtra("editFlag", false);
            intent.putExtra("from", PlanOderActivity.class.getSimpleName());
            startActivity(intent);
        } else if (id == R.id.tv_submit) {//结束健康
            // The plan is closed only after the user confirms; cancelling just dismisses the
            // dialog.
            CustomDialog dialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                    // The dialog is dismissed first, then the close request is sent.
                    requestCloseTemplate();
                }
            }).setMessage("健康正在执行中，您确定结束健康？结束后您不会再收到健康相关提醒。")
                    .setPositive("确定")
                    .setNegative("取消")
                    .create();
            dialog.show();
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    /**
     * Sends the template and order ids to the close endpoint. On success the screen finishes; on
     * failure it shows the server message and stays open.
     */
    private void requestCloseTemplate() {
        if (mDialog != null) {
            mDialog.show();
        }

        String url = HealthUrlConstants.CLOSE_CAREPLAN;
        QuiclyHttpUtils.createMap().post()
                .put("templateId", carePlanId)
                .put("orderId",orderid)
                .request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String url) {
                        dismissDialog();
                        if (success) {
                            finish();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                        }
                    }
                });
    }

    //获取健康关怀日程
    private void requestFindCarePlanByOrder() {
        // A short earlier page may have turned load-more off, so a full reload turns it back on.
        swipeRefreshLayout.setLoadMoreEnabled(true);
        // Resets paging so the next load-more starts again at page 1.
        curPage = 0;
        // The progress dialog is dismissed in onFinish, which runs whether the request succeeds or
        // fails.
        showDilog();
        String url = Constants.FINDBYORDER;
        RequestBean.Builder builder = new RequestBean.Builder()
                .setMethod("POST").setUrl(url)
                .putParam("pageSize", pageSize)
                .putParam("orderId", orderid);

        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<CareTemplateDetailDataNew>() {

            @Override
            public void onSuccessful(String url, ResponseBean<CareTemplateDetailDataNew> result) {
                // Only result code 1 updates the screen; other codes leave the previous contents
                // in place.
                if (result.resultCode == 1) {
                    CareTemplateDetailDataNew data = result.data;
                    int planStatus = data.planStatus;
                    List<CareTemplateDetailDataDiseaseTypes> diseaseTypes = data.getDiseaseTypes();
                    diseaseTagAdapter.setList(diseaseTypes);

                    carePlanId = data.getTemplateId();

                    careItemAdapter.setPatientId(data.getPatientId());

                    tv_name.setText("正在使用：" + data.getCareName() + "计划");
                    tv_desc.setText(data.getCareDesc());
                    // The button is only made visible here and never hidden again for other
                    // statuses. Because it starts hidden, it appears only after a fetch has
                    // reported status 1.
                    if (planStatus == 1) {
                        // When the agent info equals "020", the button stays hidden even for
                        // status 1.
                        if ("020".equals(BaseAction.getAgentInfo(getPackageName(), true))) {
                            tv_submit.setVisibility(View.GONE); //020护士版 只能查看计划
                        } else {
                            tv_submit.setVisibility(View.VISIBLE);
                        }
                    }
                    // A count that is empty, "0" or " 0 " disables the drug row and hides its
                    // arrow. A count such as "3" enables the row and shows the medicine name.
                    if (TextUtils.isEmpty(data.getCount()) || data.getCount().trim().equals("0")) {
                        getViewById(R.id.arrow).setVisibility(View.GONE);
                        layout_drug.setEnabled(false);
                        tv_drugnum.setText("用药关怀" + " (" + data.getCount() + ")");
                        tv_drugtxt.setVisibility(View.VISIBLE);
                        tv_drugtxt.setText("未生成");
                        tv_drugtxt.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                    } else {
                        tv_drugnum.setText("用药关怀" + " (" + data.getCount() + ")");
                        layout_drug.setEnabled(true);
                        getViewById(R.id.arrow).setVisibility(View.VISIBLE);
                        tv_drugtxt.setText(data.getMedicalName());
                        tv_drugtxt.setVisibility(View.VISIBLE);
                    }

                    // Appending an empty string turns the numeric fields into text.
                    tv_number.setText(data.headModule.careCount+"");
                    tv_service_time.setText(data.headModule.serviceTime+"");

                    //护理服务团组
                    doctoreRatios = data.getDoctoreRatios();
                    // docIds and useridList are cleared on each reload, which happens on each resume.
                    // The contains check keeps ids unique, so docIds does not grow
                    // with duplicates.
                    docIds.setLength(0);
                    useridList.clear();
                    // Ids u1, u2, u1 give docIds "u1,u2," and a useridList of size 2.
                    if (doctoreRatios != null && doctoreRatios.size() > 0) {
                        for (DoctoreRatios doctorCallBean : doctoreRatios) {
                            if (!useridList.contains(doctorCallBean.getUserId())) {
                                docIds.append(doctorCallBean.getUserId()).append(",");
                                useridList.add(doctorCallBean.getUserId());
                            }
                        }
                        // The label takes the name from the first entry with group type 1, but the
                        // count is the number of distinct ids across all entries. If no entry has
                        // that type, the label keeps its earlier text.
                        for (DoctoreRatios doctoreRatio : doctoreRatios) {
                            if (doctoreRatio.getGroupType() == 1) {
                                tv_exp_name.setText(doctoreRatio.getDoctoreName() + "专家组" + " (" + useridList.size() + ")");
                                break;
                            }
                        }
                    }

                    // Replaces the accumulated list with the new first page, so later pages are
                    // added to this list.
                    pageList = data.getCareItemList();
                    careItemAdapter.setList(constructCareItemList(pageList));
                }

            }

            @Override
            public void onFailure(int resultCode, String msg, String toastMsg, ResponseBean<CareTemplateDetailDataNew> result) {
                ToastUtil.showToast(PlanOderActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();

            }
        });

    }

    private void requestFindCarePlanByOrderPage() {
        // Paging uses the carePlanId set by the first fetch, together with the current page index.
        final String url = Constants.FINDPAGE;
        RequestBean.Builder builder = new RequestBean.Builder().setMethod("POST").setUrl(url)
                .putParam("carePlanId", carePlanId)
                .putParam("pageIndex", curPage)
                .putParam("pageSize", pageSize);

        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<List<CareTemplateDetailDataNewCareItems>>() {

            @Override
            public void onSuccessful(String url, ResponseBean<List<CareTemplateDetailDataNewCareItems>> result) {
                // Both indicators are stopped here and again in onFinish, so they also stop on
                // failure.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadingMore(false);

                if (!MiscUitl.isEmpty(result.data)) {
                    pageList.addAll(result.data);
                    // With pageSize 50, a page of 30 items turns load-more off and a page of 50
                    // leaves it on.
                    if (result.data.size() < pageSize) {
                        swipeRefreshLayout.setLoadMoreEnabled(false);
                    } else {
                        swipeRefreshLayout.setLoadMoreEnabled(true);
                    }
                } else {
                    // An empty or missing page ends paging.
                    swipeRefreshLayout.setLoadMoreEnabled(false);
                }

                // The whole grouped list is rebuilt from every accumulated item, not only from the
                // new page.
                careItemAdapter.setList(constructCareItemList(pageList));

            }

            @Override
            public void onFailure(int resultCode, String msg, String toastMsg, ResponseBean<List<CareTemplateDetailDataNewCareItems>> result) {
                // Undoes the increment from onLoadMore, so the next attempt asks for the same page
                // again.
                curPage--;
                ToastUtil.showToast(PlanOderActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * 数据按照日期分组排序，每组前插入日期标题项
     */
    private List<CareTemplateDetailDataNewCareItems> constructCareItemList(List<CareTemplateDetailDataNewCareItems> pageList) {
        // Returns a new list: each distinct date string gets one header row (type 1) followed by
        // that date's items (type 2). The input items themselves are marked with type 2.
        List<CareTemplateDetailDataNewCareItems> beans = new ArrayList<>();
        TreeMap<String, List<CareTemplateDetailDataNewCareItems>> map = new TreeMap<>();
        // A null or empty input gives an empty list.
        if (MiscUitl.isEmpty(pageList)) return beans;
        String format = "";
        for (int i = 0; i < pageList.size(); i++) {
            format = pageList.get(i).getFullDateStr();
            // Items with no date string are left out of the result.
            if (TextUtils.isEmpty(format)) continue;

            List<CareTemplateDetailDataNewCareItems> list = map.get(format);
            if (list == null) {
                list = new ArrayList<>();
                map.put(format, list);
            }
            pageList.get(i).itemViewType = 2;
            list.add(pageList.get(i));
        }

        // TreeMap walks its keys in ascending string order, and items within a group keep their
        // input order. For example, items dated B, A, B give: header A, the A item, header B, then
        // both B items.
        for (Map.Entry<String, List<CareTemplateDetailDataNewCareItems>> next : map.entrySet()) {
            String date = next.getKey();
            List<CareTemplateDetailDataNewCareItems> value = next.getValue();
            // The header is a new, otherwise empty item that carries only the view type and the
            // date string.
            CareTemplateDetailDataNewCareItems tem = new CareTemplateDetailDataNewCareItems();
            tem.itemViewType = 1;
            tem.setFullDateStr(date);
            beans.add(tem);
            beans.addAll(value);
        }
        return beans;
    }
}
