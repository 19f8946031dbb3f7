/*
 * Shows the patient records the server returns for a union or doctor target and lets the user pick
 * one. onCreate reads the launch extras, builds the list, wires the listeners and then sets the
 * layout refreshing; its refresh listener calls requestList, whose callback fills the adapter and
 * toggles the empty view. Tapping a record either asks to remind the reviewer, returns the record
 * to the caller as the result, or opens CaseInfoAuthActivity, depending on authStatus and
 * sourceType. Results from screens opened here trigger another refresh, or close this screen when
 * it was opened from article detail.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ChoosePatientAdapter;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.http.bean.PatientListResponse;
import com.bellalia.patientcircle.ui.me.AddPatientActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/activitychoosepatient_1779461633/activity/ChoosePatient")
public class ChoosePatientActivity extends BaseActivity {

    /**
     * Request code for CaseInfoAuthActivity; onActivityResult does not check request codes, so an
     * OK result from it is handled like any other.
     */
    private static final int ACT_REQUEST_CODE = 99;
    private static final String KEY_DOCTOR_ID = "key_doctor_id";
    private static final String KEY_UNION_ID = "key_union_id";
    private static final String KEY_SOURCE_TYPE = "key_source_type";
    private static final String KEY_UNION_NAME = "key_union_name";
    /**
     * Value of the "from" extra that makes setData force sourceType to "3" and makes any OK result
     * close this screen.
     */
    public static final String VIP_FROM_ARTICLE_DETAIL = "articleDetail";

    private String unionId;
    private String unionName;
    private String doctorId;
    private String sourceType;
    private String mFrom;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ChoosePatientAdapter mAdapter;


    /**
     * Sets only the union, doctor and source type extras, so unionName and mFrom read back as null
     * unless another launcher supplies those keys.
     */
    public static void start(Activity context, String unionId, String doctorId, String sourceType, int requestCode) {
        Intent intent = new Intent(context, ChoosePatientActivity.class);
        intent.putExtra(KEY_UNION_ID, unionId);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_patient);
        Intent intent = getIntent();
        unionId = intent.getStringExtra(KEY_UNION_ID);
        unionName = intent.getStringExtra(KEY_UNION_NAME);
        doctorId = intent.getStringExtra(KEY_DOCTOR_ID);
        sourceType = intent.getStringExtra(KEY_SOURCE_TYPE);
        // Unlike the other extras, "from" is read under a plain key.
        mFrom = intent.getStringExtra("from");
        LogUtils.d("sourceType:" + sourceType);
        initView();
        setData();
        setListener();
        // The first list load relies on this call reaching the refresh listener set in
        // setListener, which calls requestList.
        mRefreshLayout.setRefreshing(true);
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadingMore(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChoosePatientAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Runs after the extras are read and before the first request, so the forced "3" is what
     * requestList sends and what item clicks branch on; BuyActivity.method is static and so is
     * shared beyond this instance.
     */
    private void setData() {
        mAdapter.setShowMember(true);//显示成员
        if (VIP_FROM_ARTICLE_DETAIL.equals(mFrom)) {
            BuyActivity.method = "articleDetail";
            sourceType = "3";
        }
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Request code 100; an OK result from AddPatientActivity reaches onActivityResult and
        // reloads the list.
        findViewById(R.id.layout_new_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePatientActivity.this, AddPatientActivity.class);
                intent.putExtra("key_from", ChoosePatientActivity.class.getSimpleName());
                startActivityForResult(intent, 100);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList();
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                if (!(item instanceof PatientBean)) {
                    return;
                }
                final PatientBean bean = (PatientBean) item;
                // authStatus 0 is a record still under review; one reminder is allowed, tracked by
                // hasNotify being "1".
                if (bean.authStatus == 0) {
                    if ("1".equals(bean.hasNotify)) {
                        ToastUtil.showToast(getApplicationContext(), "您已提醒过，请耐心等待审核。");
                    } else {
                        requestNotify(bean);
                    }
                    return;
                }

                // Source types "1", "2", "5", "9", empty or null return the patient to the caller;
                // any other value, e.g. "3" from article detail, opens the authorization screen
                // instead.
                if ("1".equals(sourceType) || "2".equals(sourceType)
                        || "5".equals(sourceType) || "9".equals(sourceType)
                        || TextUtils.isEmpty(sourceType)) {
                    Intent intent = new Intent();
                    intent.putExtra("patient", bean);
                    // The same bean is also sent as a fastjson string for callers that read it as
                    // text.
                    intent.putExtra("patientStr", JSON.toJSON(bean).toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    jumpCaseInfoAuth(bean);
                }
            }
        });
    }

    /**
     * The request is sent only after the positive button; on success hasNotify is set on the
     * in-memory bean, so a second tap shows the toast without a new request until requestList
     * replaces the beans. A failed or null response shows the already-reminded toast.
     */
    private void requestNotify(final PatientBean bean) {
        new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("authId", bean.authId);
                QuiclyHttpUtils.createMap(map).get().request(Constants.UNION_MEMBER_AUTH_NOTIFY, PatientListResponse.class, new QuiclyHttpUtils.Callback<PatientListResponse>() {
                    @Override
                    public void call(boolean isSuccess, PatientListResponse data, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (data != null && data.isSuccess()) {
                            bean.hasNotify = "1";
                            ToastUtil.showToast(getApplicationContext(), "提醒成功。");
                        } else {
                            ToastUtil.showToast(getApplicationContext(), "您已提醒过，请耐心等待审核。");
                        }
                    }
                });
            }
        }).setMessage("病历审核中，提醒医生审核？").
                setPositive("确定").setNegative("取消").create().show();

    }

    /**
     * The outcome returns under ACT_REQUEST_CODE and, if OK, reloads the list.
     */
    private void jumpCaseInfoAuth(PatientBean bean) {
        CaseInfoAuthActivity.start(this, bean.id, bean.name, bean.idnum,
                doctorId, unionId, ACT_REQUEST_CODE);
    }

    /**
     * unionId wins over doctorId: with both set, targetId is the union and type is "1"; with
     * neither, only sourceType is sent, possibly as a null value.
     */
    public void requestList() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(unionId)) {
            map.put("targetId", unionId);
            map.put("type", "1");
        } else if (!TextUtils.isEmpty(doctorId)) {
            map.put("targetId", doctorId);
            map.put("type", "2");
        }
        map.put("sourceType", sourceType);
        QuiclyHttpUtils.createMap(map).get().request(Constants.AUTH_ALL_PATIENTS_DISEASE, PatientListResponse.class, new QuiclyHttpUtils.Callback<PatientListResponse>() {
            @Override
            public void call(boolean isSuccess, PatientListResponse data, String msg) {
                // The refresh and loading indicators are stopped whether or not the request
                // succeeded.
                ProgressDialogUtil.dismiss(mDialog);
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                // A null result leaves the adapter's previous items in place, so the
                // empty view below depends on what was shown before.
                if (data != null && data.data != null) {
                    adapterMemberList(data.data);

                }
                // Runs on every response, so a failed first load shows the empty view.
                checkEmptyData();
            }
        });
    }

    /**
     * The empty view appears when the adapter has zero items and is removed otherwise.
     */
    private void checkEmptyData() {
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            mRefreshLayout.setEmptyView("");
        } else {
            mRefreshLayout.cancelEmptyView();
        }
    }

    /**
     * Replaces the adapter contents and returns the count, which requestList ignores; a null list
     * returns 0 and leaves the items as they were.
     */
    private int adapterMemberList(List<PatientBean> mData) {
        if (mData == null) {
            return 0;
        }
        mAdapter.setList(mData);
        return mData.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refreshes, whatever the request code; cancelled results leave the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (VIP_FROM_ARTICLE_DETAIL.equals(mFrom)) {
                finish();
                return;
            }
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read, so the refresh still uses the union, doctor and
        // source type from the first launch.
        mRefreshLayout.setRefreshing(true);
    }
}
