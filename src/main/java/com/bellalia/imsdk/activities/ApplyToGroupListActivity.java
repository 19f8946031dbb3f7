/*
 * Shows the join requests fetched from the applyList endpoint in an ApplyAdapter. The public
 * agree, ignore and refuse methods each post a request id with one operation word to applyOperate,
 * with mDialog shown meanwhile. On success the whole list is fetched again rather than edited
 * locally. Every request goes through one post helper that adapts a SimpleResultListenerV2 to
 * Volley through ImRequestManager.
 */
package com.bellalia.imsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ApplyAdapter;
import com.bellalia.imsdk.entity.ApplyModel;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to join the groups this user manages: agree, ignore or refuse each.
 */
public class ApplyToGroupListActivity extends ImBaseActivity implements View.OnClickListener {

    private ApplyAdapter mAdapter;

    public static void openUI(Context context) {
        context.startActivity(new Intent(context, ApplyToGroupListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_apply_to_group_list);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.apply_list);
        mAdapter = new ApplyAdapter(this, this);
        listView.setAdapter(mAdapter);
        EmptyView.setViewData(this, listView);
        // The first fetch starts as soon as the list and adapter are in place.
        loadApplies();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    private void loadApplies() {
        // An empty parameter map: this request sends no fields of its own.
        post(PollingURLs.applyList(), new HashMap<String, Object>(), new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                List<ApplyModel> list = JSON.parseArray(data, ApplyModel.class);
                // Old rows are cleared before adding, so each load replaces the list, and a null
                // parse result leaves it empty.
                mAdapter.removeAll();
                if (list != null) {
                    mAdapter.addData(list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // Errors only show a toast; the list keeps its current rows.
                ToastUtil.showToast(mThis, msg);
            }
        });
    }

    public void agreedAddToGroup(String id) {
        operate(id, "agree");
    }

    public void ignoreAddToGroup(String id) {
        operate(id, "ignore");
    }

    public void refuseAddToGroup(String id) {
        operate(id, "refuse");
    }

    /**
     * operate is one of agree, ignore or refuse, sent with the request's id.
     */
    private void operate(String id, String operate) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("operate", operate);
        // Shown before the request; onDone below dismisses it.
        mDialog.show();
        post(PollingURLs.applyOperate(), params, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // Fetches the list again from the server so the handled request's new state shows,
                // instead of changing the adapter's rows.
                loadApplies();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis, msg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Shared by the load and the operations: ImRequestManager turns the one listener into Volley's
     * success and error listeners.
     */
    private void post(String url, Map<String, Object> params, SimpleResultListenerV2 listener) {
        VolleyUtil.getQueue(this).add(new ImCommonRequest(url, params,
                ImRequestManager.makeSucListener(listener), ImRequestManager.makeErrListener(listener)));
    }
}
