/*
 * Lists the check items handed in through the intent and sends a tapped item to one of three
 * screens. Without the bill flag, a tap opens PlanCheckItemActivity titled with the item's name.
 * With the flag, the tap first asks the server whether that item's check is finished. A finished
 * check opens BloodNormalActivity with the server's checkUpId and patientId; otherwise an implicit
 * intent opens the item's detail screen. The adapter and the click handler share the same
 * checksItems list, so a tapped position indexes straight into it.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanDoctorCheckItemsAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class PlanCheckItemsActivity extends BaseActivity {

    private PlanDoctorCheckItemsAdapter adapter;
    private ListView mPullToRefreshListView;
    /**
     * Supplied whole by the caller and never reloaded; the adapter and the click handler both
     * index into this same list.
     */
    private List<ChecksItem> checksItems;
    /**
     * Read from the "isHaveCheckBillId" extra and false when absent; it decides whether a tap goes
     * straight to PlanCheckItemActivity or first asks the server.
     */
    private boolean isHaveCheckBillId = false;//判断是有没有订单id
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.health_doctor_check_items_layout);
        // The cast is unchecked, so an extra holding other element types only fails later, when an
        // item is read as ChecksItem.
        checksItems = (List<ChecksItem>) getIntent().getSerializableExtra("listChecks");

        isHaveCheckBillId = getIntent().getBooleanExtra("isHaveCheckBillId", false);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        mPullToRefreshListView = (ListView) getViewById(R.id.pull_refresh_list);
        adapter = new PlanDoctorCheckItemsAdapter(context);
        adapter.setDataSet(checksItems);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!isHaveCheckBillId) {
                    Intent intent = new Intent(PlanCheckItemsActivity.this, PlanCheckItemActivity.class);
                    intent.putExtra("title", checksItems.get(position).getName());
                    startActivity(intent);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("checkItemId", checksItems.get(position).getCheckItemId());
                    // The callback also receives the raw JSON, and the fields read below come from
                    // that text, not from the BaseResponse object.
                    QuiclyHttpUtils.createMap(map).get().request(Constants.IS_CHECK_BILL_FINISH, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                        @Override
                        public void call(boolean success, BaseResponse obj, String json) {
                            if (!success) {
                                // On failure the raw json text is appended to the message shown.
                                ToastUtil.showToast(context, "网络请求失败，请稍后再试" + json);
                                return;
                            }
                            // Stays false if the body cannot be parsed, has no data object or
                            // lacks the flag (unboxing a null Boolean throws and is caught), so
                            // each such case falls through to the detail screen.
                            boolean isCheckItemFinish = false;
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JSON.parseObject(json).getJSONObject("data");
                                isCheckItemFinish = jsonObject.getBoolean("isCheckItemFinish");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // jsonObject is non-null here, because the flag can only become true
                            // after the data object was read.
                            if (isCheckItemFinish) {
                                Intent intent = new Intent(context, BloodNormalActivity.class);
                                intent.putExtra("checkUpId", jsonObject.getString("checkUpId"));
                                intent.putExtra("patientId", jsonObject.getString("patientId"));
                                context.startActivity(intent);
                                return;
                            }

                            // Resolved by action name; setPackage limits matching to components of
                            // the running app's own package.
                            Intent intent = new Intent();
                            intent.setAction("com.bellalia.ui.me.CheckProjectDetailActivity");
                            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                            intent.putExtra("checkItemId", checksItems.get(position).getCheckItemId());
                            context.startActivity(intent);
                        }
                    });

                }

            }
        });
    }

    /**
     * Closes the screen; its View parameter fits the click-handler signature.
     */
    public void onLeftClick(View view) {
        finish();
    }

}
