/*
 * Shows the care-plan schedule for one order and lets the user manage it. A full reload fetches
 * the plan summary and the first page of care items. Load-more requests later pages and appends
 * them to the same list. Each time, the whole list is regrouped into date headers and item rows
 * for the RecyclerView. The template id from the reload (carePlanId) is the key for paging and
 * gates closing the plan, switching its template and editing its start time. Date edits go through
 * HttpCommClient, which answers via mHandler, and every successful change ends with another full
 * reload.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.HpDiseaseTagAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanDetailCareItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataDiseaseTypes;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 订单详情页
 */
public class PlanOrderActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout layout_drug, layout_starttime;
    private TextView tv_name, tv_desc, tv_drugnum, tv_drugtxt, tv_time, tv_number, tv_service_time, tv_over;
    private View lineView;
    private TagCloudLayout tagCloudLayout;
    private HpDiseaseTagAdapter diseaseTagAdapter;
    /**
     * orderid and groupId come from the launching Intent; orderid is sent with the full reload and
     * the close request, and is passed on to the template and medicine screens.
     */
    private String orderid, groupId;
    private RecyclerView careItemRv;
    private PlanDetailCareItemAdapter careItemAdapter;
    /**
     * Serves both as the page size sent to the server and as the end-of-data test: a page with
     * fewer than 50 items turns load-more off.
     */
    private static int pageSize = 50;
    /**
     * Holds every care item loaded so far. A full reload replaces it with the first page, and each
     * load-more appends to it.
     */
    private List<CareTemplateDetailDataNewCareItems> pageList;
    private TextView tv_update_visit;
    /**
     * startTime defaults to today's date and is shown only when the server has no start time.
     * carePlanId is filled from the reload's template id. recordId is forwarded to the template
     * list.
     */
    private String startTime, carePlanId, recordId;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both message codes are handled by the same branch in mHandler; they only tell apart which
     * HttpCommClient call answered.
     */
    private final int UPDATESTARTTIME = 12334;
    private final int UPDATESCHEDULEDATE = 1234;
    /**
     * Only assigned here, so the medicine screen always receives true.
     */
    private boolean editFlag = true;
    /**
     * Page index for load-more. It is reset to 0 by a full reload, incremented before each page
     * request and decremented on failure. Example: after a reload it is 0, the first load-more
     * asks for pageIndex 1, and if that fails it falls back to 0 so the next attempt asks for 1
     * again.
     */
    private int curPage = 0;
    public static final int CAREPLANCODE = 33;

    /**
     * Receives the date-update results. arg1 == 1 with a non-null obj counts as success: a toast,
     * then a reload. Any other arg1 shows obj as the message text. arg1 == 1 with a null obj only
     * dismisses the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATESTARTTIME:
                case UPDATESCHEDULEDATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            UIHelper.ToastMessage(PlanOrderActivity.this, "修改成功！");
                            requestFindCarePlanByOrder();
                        }
                    } else {
                        UIHelper.ToastMessage(PlanOrderActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<RecyclerView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            requestFindCarePlanByOrderPage();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.health_plan_order_layout);
        orderid = getIntent().getStringExtra("orderid");
        groupId = getIntent().getStringExtra("groupId");
        recordId = getIntent().getStringExtra("key_record_id");
        pageList = new ArrayList<>();
        TextView titleView = (TextView) getViewById(R.id.title);
        titleView.setText("健康关怀日程");
        findViewById(R.id.back_btn).setOnClickListener(this);

        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_desc = (TextView) getViewById(R.id.tv_desc);
        tv_number = (TextView) getViewById(R.id.tv_number);
        tv_service_time = (TextView) getViewById(R.id.tv_day);
        layout_drug = (RelativeLayout) getViewById(R.id.layout_drug);
        layout_drug.setOnClickListener(this);

        tv_drugnum = (TextView) getViewById(R.id.tv_drugnum);
        tv_drugtxt = (TextView) getViewById(R.id.tv_drugtxt);
        tagCloudLayout = (TagCloudLayout) getViewById(R.id.disease_tags);
        tv_time = (TextView) getViewById(R.id.tv_time);

        // Fallback label for the start-time field, used when the server returns an empty start
        // time.
        startTime = TimeUtils.getTimeDay();

        layout_starttime = (RelativeLayout) getViewById(R.id.layout_starttime);
        layout_starttime.setOnClickListener(this);

        tv_over = (TextView) getViewById(R.id.tv_over);
        tv_over.setOnClickListener(this);
        tv_update_visit = (TextView) getViewById(R.id.tv_update_visit);
        tv_update_visit.setOnClickListener(this);
        lineView = getViewById(R.id.view_line);
        careItemAdapter = new PlanDetailCareItemAdapter(context);
        careItemAdapter.setOrderid(orderid);
        careItemAdapter.setGroupId(groupId);
        swipeRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_fresh_layout);
        // Pull-down refresh is disabled; the layout is used only for load-more, while full reloads
        // come from onResume, onActivityResult and the update callbacks.
        swipeRefreshLayout.setRefreshEnabled(false);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page index is advanced before the request, so the request carries the new
                // index; onFailure undoes the increment.
                curPage++;
                requestFindCarePlanByOrderPage();
            }
        });
        careItemRv = (RecyclerView) getViewById(R.id.rv_care_item);
        careItemRv.setLayoutManager(new LinearLayoutManager(this));
        careItemRv.setNestedScrollingEnabled(false);
        careItemRv.setAdapter(careItemAdapter);
        diseaseTagAdapter = new HpDiseaseTagAdapter(this);
        tagCloudLayout.setAdapter(diseaseTagAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the template list closes, so a
        // template change shows up without explicit result handling.
        requestFindCarePlanByOrder();
    }

    /**
     * 刷新
     */
    private void requestFindCarePlanByOrder() {
        // Resets paging state because this request replaces pageList with the first page only,
        // which makes any earlier page index meaningless.
        swipeRefreshLayout.setLoadMoreEnabled(true);
        curPage = 0;
        showDilog();
        String url = Constants.FINDBYORDER;
        RequestBean.Builder builder = new RequestBean.Builder()
                .setMethod("POST")
                .setUrl(url)
                .putParam("pageSize", pageSize)
                .putParam("orderId", orderid);
        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<CareTemplateDetailDataNew>() {
            @Override
            public void onSuccessful(String url, ResponseBean<CareTemplateDetailDataNew> responseBean) {
                // Only resultCode 1 updates the screen. Other codes change nothing, and the
                // progress dialog is still dismissed in onFinish.
                if (responseBean.resultCode == 1) {
                    CareTemplateDetailDataNew data = responseBean.data;
                    List<CareTemplateDetailDataDiseaseTypes> diseaseTypes = data.getDiseaseTypes();
                    diseaseTagAdapter.setList(diseaseTypes);
                    careItemAdapter.setPatientId(data.getPatientId());
                    // planStatus 1 shows the end button and its divider and labels the action
                    // "modify plan". Any other status hides them and labels it "set plan".
                    if (data.planStatus == 1) {
                        tv_over.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        tv_update_visit.setVisibility(View.VISIBLE);
                        tv_update_visit.setText("修改计划");
                    } else {
                        tv_over.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        tv_update_visit.setVisibility(View.VISIBLE);
                        tv_update_visit.setText("设置计划");
                    }

                    carePlanId = data.getTemplateId();
                    tv_name.setText("正在使用：" + data.getCareName() + "计划");
                    tv_desc.setText(data.getCareDesc());
                    tv_drugnum.setText("用药关怀（" + data.getCount() + "）");
                    tv_drugtxt.setText(data.getMedicalName());
                    // A tag of "true" marks that the server has no saved start time.
                    // updateStartTime then only changes this label instead of sending a request.
                    if (TextUtils.isEmpty(data.getStartTime())) {
                        tv_time.setText(startTime);
                        tv_time.setTag("true");
                    } else {
                        tv_time.setText(data.getStartTime());
                        tv_time.setTag(null);
                    }
                    // Appending an empty string makes setText take the text overload, so a numeric
                    // count is shown as text rather than taken as a string resource ID.
                    tv_number.setText(data.headModule.careCount + "");
                    tv_service_time.setText(data.headModule.serviceTime + "");

                    // The adapter gets a freshly grouped copy rather than pageList itself, so
                    // later appends to pageList reach the screen only through another
                    // constructCareItemList call.
                    pageList = data.getCareItemList();
                    careItemAdapter.setList(constructCareItemList(pageList));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String requestUrl, ResponseBean<CareTemplateDetailDataNew> responseBean) {
                ToastUtil.showToast(PlanOrderActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * 分页加载
     */
    private void requestFindCarePlanByOrderPage() {
        // Pages are requested by carePlanId and curPage, not by orderId, so this must run after a
        // reload has set carePlanId.
        String url = Constants.FINDPAGE;
        RequestBean.Builder builder = new RequestBean.Builder()
                .setMethod("POST")
                .setUrl(url)
                .putParam("carePlanId", carePlanId)
                .putParam("pageIndex", curPage)
                .putParam("pageSize", pageSize);
        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<List<CareTemplateDetailDataNewCareItems>>() {
            @Override
            public void onSuccessful(String url, ResponseBean<List<CareTemplateDetailDataNewCareItems>> responseBean) {
                // Both loading indicators are stopped here and again in onFinish, so they end
                // whichever path the callback takes.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadingMore(false);
                if (responseBean.resultCode == 1) {
                    if (!MiscUitl.isEmpty(responseBean.data)) {
                        pageList.addAll(responseBean.data);
                        // Example: a full page of 50 items keeps load-more on, while a page of 30
                        // shows the end was reached and turns it off.
                        if (responseBean.data.size() < pageSize) {
                            swipeRefreshLayout.setLoadMoreEnabled(false);
                        } else {
                            swipeRefreshLayout.setLoadMoreEnabled(true);
                        }
                    } else {
                        swipeRefreshLayout.setLoadMoreEnabled(false);
                    }
                    // The whole list is regrouped from all pages, so items of one date split
                    // across two pages still end up under a single header.
                    careItemAdapter.setList(constructCareItemList(pageList));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String requestUrl, ResponseBean<List<CareTemplateDetailDataNewCareItems>> responseBean) {
                // Rolls back the increment from onLoadMore so the failed page index is requested
                // again next time.
                curPage--;
                ToastUtil.showToast(PlanOrderActivity.this, errorMsg);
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
     * 构造 CareItem 列表
     */
    private List<CareTemplateDetailDataNewCareItems> constructCareItemList(List<CareTemplateDetailDataNewCareItems> data) {
        // Groups items by fullDateStr in a TreeMap, so headers follow string order of the date
        // keys. Items with an empty date are dropped, and the input items are modified in place by
        // setting their view type. Within one date, input order is kept. Example: X("k2"),
        // Y("k1"), Z("k2") gives [header k1, Y, header k2, X, Z].
        List<CareTemplateDetailDataNewCareItems> rsList = new ArrayList<>();
        TreeMap<String, List<CareTemplateDetailDataNewCareItems>> careItemTreeMap = new TreeMap<>();
        // Empty input yields an empty list, which clears the adapter.
        if (MiscUitl.isEmpty(data)) {
            return rsList;
        }
        for (int i = 0; i < data.size(); i++) {
            String fullDateStr = data.get(i).getFullDateStr();
            if (!TextUtils.isEmpty(fullDateStr)) {
                List<CareTemplateDetailDataNewCareItems> careItems = careItemTreeMap.get(fullDateStr);
                if (null == careItems) {
                    careItems = new ArrayList<>();
                    careItemTreeMap.put(fullDateStr, careItems);
                }
                // 2: care item row
                data.get(i).itemViewType = 2;
                careItems.add(data.get(i));
            }
        }

        Set<Map.Entry<String, List<CareTemplateDetailDataNewCareItems>>> entries = careItemTreeMap.entrySet();
        for (Map.Entry<String, List<CareTemplateDetailDataNewCareItems>> entry : entries) {
            String fullDateStr = entry.getKey();
            List<CareTemplateDetailDataNewCareItems> value = entry.getValue();
            // The header is a bare item carrying only the date key and view type 1; the adapter
            // tells it apart from care rows by that type.
            CareTemplateDetailDataNewCareItems title = new CareTemplateDetailDataNewCareItems();
            // 1: date title row
            title.itemViewType = 1;
            title.setFullDateStr(fullDateStr);
            rsList.add(title);
            rsList.addAll(value);
        }
        return rsList;
    }

    /**
     * Does the same as the back button branch in onClick.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_over) {//结束当前计划

            // carePlanId is empty until the first reload succeeds, so taps before then do nothing.
            if (!TextUtils.isEmpty(carePlanId)) {
                requestCloseTemplate();
            }

        } else if (id == R.id.tv_update_visit) {// 修改计划

            if (!TextUtils.isEmpty(carePlanId)) {
                // 更换计划模板
                new PlanTemplateListActivity.ParamBuilder()
                        .setOrderId(orderid)
                        .setUpdateTemplate(true)
                        .setOriginTemplateId(carePlanId)
                        .setRecordId(recordId)
                        .setKeyFrom(PlanOrderActivity.class.getSimpleName())
                        .start(this);
            }

        } else if (id == R.id.layout_drug) {
            // careItemId and CarePlanId both carry the template id. Request code 126 is not
            // checked, because onActivityResult reloads for any result.
            Intent intent = new Intent(PlanOrderActivity.this, PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", carePlanId);
            intent.putExtra("CarePlanId", carePlanId);
            intent.putExtra("orderId", orderid);
            intent.putExtra("editFlag", editFlag);
            intent.putExtra("from", PlanOrderActivity.class.getSimpleName());
            startActivityForResult(intent, 126);

        } else if (id == R.id.back_btn) {
            finish();

        } else if (id == R.id.layout_starttime) {
            updateStartTime(tv_time.getText().toString());
        }
    }

    /**
     * On success, the reload fetches the new planStatus, which hides the end button. On failure,
     * the server's message is shown. The progress dialog is dismissed in both cases.
     */
    private void requestCloseTemplate() {
        showDilog();
        String url = HealthUrlConstants.CLOSE_CAREPLAN;
        QuiclyHttpUtils.createMap().post()
                .put("templateId", carePlanId)
                .put("orderId", orderid)
                .request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String requestUrl) {
                        dismissDialog();
                        if (success) {
                            requestFindCarePlanByOrder();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of request code, result code or returned data.
        requestFindCarePlanByOrder();
    }


    /**
     * Opens a date picker seeded with the label's current text. Nothing happens until carePlanId
     * is known. When a start time is already saved, the picked value is sent to the server with
     * UPDATESTARTTIME, and mHandler shows the result and reloads.
     */
    public void updateStartTime(String time) {
        if (!TextUtils.isEmpty(carePlanId)) {
            TimeDialog d = new TimeDialog(PlanOrderActivity.this, time);
            d.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

                @Override
                public void onTimeResult(String datastr) {
                    // tag "true": no start time saved yet, only update the shown value
                    if ("true".equals(String.valueOf(tv_time.getTag()))) {
                        tv_time.setText(datastr);
                    } else {
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        HttpCommClient.getInstance().updateStartTime(context, mHandler, UPDATESTARTTIME, carePlanId, datastr);
                    }
                }
            });
            d.show();
        }
    }

    /**
     * Changes one schedule entry's date. Both the old time and the picked value are sent with
     * schedulePlanId. Unlike updateStartTime, it does not check carePlanId. The result arrives in
     * mHandler under UPDATESCHEDULEDATE.
     */
    public void updateScheduleDate(final String schedulePlanId, final String time) {
        TimeDialog d = new TimeDialog(PlanOrderActivity.this, time);
        d.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

            @Override
            public void onTimeResult(String datastr) {
                if (mDialog != null) {
                    mDialog.show();
                }
                HttpCommClient.getInstance().updateScheduleDate(context, mHandler, UPDATESCHEDULEDATE, schedulePlanId, time, datastr);
            }
        });
        d.show();

    }

}
