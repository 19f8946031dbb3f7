/*
 * Shows two grids of disease communities: a "hot" list requested with size 8 and a full list
 * requested with type 1. Each list comes from its own GET request, whose path is the guest or the
 * logged-in endpoint depending on LoginHelper.isGuest(). On a successful response each callback
 * replaces its adapter's data and redraws that grid. Tapping an item that has an id opens
 * LargeCommunityActivity with the item's id and name as "columnId" and "columnName".
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.CommunityGridAdapter;
import com.bellalia.patientcommunity.model.CommunityModel;
import com.bellalia.patientcommunity.model.CommunityTabResponse;

public class PatientAllCommunityActivity extends BaseActivity
		implements View.OnClickListener {
    /**
     * Backs all_grid_view; its contents are replaced by the requestCommunityList callback.
     */
    private CommunityGridAdapter mAllAdapter;
	private Button btn_left;
    /**
     * Backs hot_grid_view; its contents are replaced by the requestHotCommunityList callback.
     */
    private CommunityGridAdapter mHotAdapter;
	private TextView tv_title;
	private NoScrollerGridView hot_grid_view;
	private NoScrollerGridView all_grid_view;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of the one-argument call is passed back in as the second argument of the
        // two-argument call.
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_patient_all_community);
        initView();
    }

    private void initView() {
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("全部疾病社区");
        hot_grid_view = (NoScrollerGridView) getViewById(R.id.hot_grid_view);
        // Each grid gets its own adapter instance, so the hot and full lists refresh independently
        // of each other.
        mHotAdapter = new CommunityGridAdapter(this);
        hot_grid_view.setAdapter(mHotAdapter);
        all_grid_view = (NoScrollerGridView) getViewById(R.id.all_grid_view);
        mAllAdapter = new CommunityGridAdapter(this);
        all_grid_view.setAdapter(mAllAdapter);

        // The requests are sent only after both adapters exist and are attached, because their
        // callbacks write straight into mAllAdapter and mHotAdapter.
        requestCommunityList();
        requestHotCommunityList();
        hot_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list last set on mHotAdapter by resetData.
                CommunityModel model = mHotAdapter.getItem(position);
                // Items with an empty or null id are ignored, so LargeCommunityActivity is never
                // started without a columnId.
                if (!TextUtils.isEmpty(model.getId())) {
                    Intent intent = new Intent(mContext, LargeCommunityActivity.class);
                    intent.putExtra("columnId", model.getId());
                    intent.putExtra("columnName", model.getName());
                    startActivity(intent);
                }
            }
        });
        // Same navigation as the hot grid, but the item is read from the full list's adapter.
        all_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityModel model = mAllAdapter.getItem(position);
                if (!TextUtils.isEmpty(model.getId())) {
                    Intent intent = new Intent(mContext, LargeCommunityActivity.class);
                    intent.putExtra("columnId", model.getId());
                    intent.putExtra("columnName", model.getName());
                    startActivity(intent);
                }
            }
        });
    }

	@Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
			finish();
        }
    }

    public void requestHotCommunityList() {
        String url;
        // Guest and logged-in paths differ only by the "guest/" segment; the base URL and query
        // stay the same.
        if (LoginHelper.isGuest()) {
            url = Cts.API_COMMON_BASE_URL + "dap-basepost/guest/column/hotColumnList";
        } else {
            url = Cts.API_COMMON_BASE_URL + "dap-basepost/column/hotColumnList";
        }
        // Sends size=8 as a query parameter of a GET request and parses the body into
        // CommunityTabResponse.
        QuiclyHttpUtils.createMap().get().put("size", "8").request(url, CommunityTabResponse.class, new QuiclyHttpUtils.Callback<CommunityTabResponse>() {
            @Override
            public void call(boolean isReqSucceed, CommunityTabResponse responseInfo, String msg) {
                // The dialog is dismissed before the success check, so it closes whether or not
                // the data is used.
                ProgressDialogUtil.dismiss(mDialog);
                // Only a successful response replaces the grid; otherwise the previous list stays
                // on screen.
                if (responseInfo.isSuccess()) {
                    // resetData swaps the adapter's list, and notifyDataSetChanged then makes the
                    // grid redraw from it.
                    mHotAdapter.resetData(responseInfo.getData());
                    mHotAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void requestCommunityList() {
        String url;
        if (LoginHelper.isGuest()) {
            url = Cts.API_COMMON_BASE_URL + "dap-basepost/guest/column/listColumns";
        } else {
            url = Cts.API_COMMON_BASE_URL + "dap-basepost/column/listColumns";
        }
        // Sends type=1 as the query parameter; the shared base URL is the same as in
        // requestHotCommunityList.
        QuiclyHttpUtils.createMap().get().put("type", "1").request(url, CommunityTabResponse.class,
                new QuiclyHttpUtils.Callback<CommunityTabResponse>() {
            @Override
            public void call(boolean isReqSucceed, CommunityTabResponse responseInfo, String msg) {
                // As with the hot list, the dialog closes before the response is checked.
                ProgressDialogUtil.dismiss(mDialog);
                if (responseInfo.isSuccess()) {
                    mAllAdapter.resetData(responseInfo.getData());
                    mAllAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
