/*
 * Shows a patient's past medication advice and lets the user pick entries to hand back to the
 * caller. The list comes from one GET request keyed on the patient id that startForResult puts in
 * the intent. The adapter holds the items and their isCheck flags. The activity asks the adapter's
 * getSelectPrescription for the current selection each time it sets the import button. Tapping
 * import returns the selected detail items under the "list" extra with RESULT_OK and closes the
 * screen. Pull-to-refresh and load-more are switched off, so their listener methods stay empty.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.adapter.HistoryDrugAdviceAdapter;
import com.bellalia.patientcircle.model.PrescriptionVO;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * des：历史用药建议列表
 */
public class HistoryDrugAdviceListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    /**
     * Intent extra key that startForResult writes and onCreate reads to get the patient id.
     */
    public static final String KEY_PATIENT_ID = "key_patient_id";
    private TextView noDataTv;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private TextView importTv;

    private HistoryDrugAdviceAdapter historyDrugAdviceAdapter;
    private String patientId;


    /**
     * The caller gets RESULT_OK in onActivityResult, with the chosen
     * PrescriptionVO.PrescriptionDetailVO items under the "list" extra. Backing out with the back
     * button gives no data.
     */
    public static void startForResult(Activity activity, String patientId, int requestCode) {
        Intent intent = new Intent(activity, HistoryDrugAdviceListActivity.class);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_drug_advice_list);

        // If the extra is missing this is null, and it is passed unchanged to putParam in
        // requestDrugAdviceList.
        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText("历史用药建议");
        noDataTv = findViewById(R.id.tv_no_data);
        importTv = findViewById(R.id.tv_import);
        importTv.setOnClickListener(this);

        historyDrugAdviceAdapter = new HistoryDrugAdviceAdapter(this);
        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_fresh_layout);
        // Both pull gestures are disabled, so the list is loaded only once, by the
        // requestDrugAdviceList call at the end of onCreate.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(historyDrugAdviceAdapter);

        historyDrugAdviceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // position indexes the adapter's own list, so the clicked row and the item toggled
                // below are the same entry.
                PrescriptionVO prescriptionVO = historyDrugAdviceAdapter.getList().get(position);
                // resetCheck runs before the flag flip, so the toggle acts on whatever state
                // resetCheck leaves on this item.
                historyDrugAdviceAdapter.resetCheck(prescriptionVO);

                // Flips the flag, so tapping a checked row a second time unchecks it.
                prescriptionVO.isCheck = !prescriptionVO.isCheck;
                // Rebinds every row rather than one, so any flags changed by resetCheck are
                // redrawn too.
                historyDrugAdviceAdapter.notifyDataSetChanged();
                // After each tap, import is enabled only while the adapter reports a non-empty
                // selection.
                if (MiscUitl.isEmpty(historyDrugAdviceAdapter.getSelectPrescription())) {
                    importTv.setEnabled(false);
                } else {
                    importTv.setEnabled(true);
                }
            }
        });


        requestDrugAdviceList();
    }

    /**
     * 请求历史用药建议
     */
    public void requestDrugAdviceList() {
        // The loading dialog shown here is dismissed in onFinish.
        showDilog();
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET")
                        .setUrl(UrlConstants.GET_HISTORY_DRUG_ADVICE_LIST)
                        .putParam("patientId", patientId)
                , new NormalResponseCallback<List<PrescriptionVO>>() {

                    @Override
                    public void onSuccessful(String message, List<PrescriptionVO> prescriptionVOS) {

                        // With no items, the list and the import button are hidden and the no-data
                        // text is shown instead.
                        if (MiscUitl.isEmpty(prescriptionVOS)) {
                            noDataTv.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                            importTv.setEnabled(false);
                            importTv.setVisibility(View.GONE);
                        } else {
                            noDataTv.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            historyDrugAdviceAdapter.setList(prescriptionVOS);
                            importTv.setVisibility(View.VISIBLE);
                            // The button state comes from the adapter's selection, not a fixed
                            // value, so items that arrive already flagged as checked enable import
                            // at once.
                            if (MiscUitl.isEmpty(historyDrugAdviceAdapter.getSelectPrescription())) {
                                importTv.setEnabled(false);
                            } else {
                                importTv.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String detail, ResponseBean<List<PrescriptionVO>> responseBean) {
                        // On failure only a toast with the server message appears, and the views
                        // keep their earlier visibility.
                        ToastUtil.showToast(HistoryDrugAdviceListActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.tv_import) {
            // The selection is read fresh at click time, so it matches the check flags at that
            // moment.
            List<PrescriptionVO.PrescriptionDetailVO> prescriptionDetailVOS = historyDrugAdviceAdapter.getSelectPrescription();
            // A second guard for the empty case, since import is also disabled while nothing is
            // selected.
            if (MiscUitl.isEmpty(prescriptionDetailVOS)) {
                ToastUtil.showToast(HistoryDrugAdviceListActivity.this, "请选择用药建议");
            } else {
                Intent intent = new Intent();
                // The ArrayList cast selects the Serializable putExtra overload. It succeeds only
                // when getSelectPrescription actually returns an ArrayList.
                intent.putExtra("list", (ArrayList) prescriptionDetailVOS);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

}
