/*
 * Shows a paged list of the medicines tied to one union id, and lets the user remove entries or
 * add new ones. onCreate reads the id and name from the intent, sets the adapter to delete mode,
 * wires the swipe layout and loads the first page. Refresh and load-more both go through
 * requestUnionDrugList, which replaces the list on page 0 and appends it on later pages. Added
 * medicines arrive as a UnionDrugSelectMedicinesEvent. Both add and remove reset to page 0 and
 * reload when they succeed, so pageIndex is the state that every request path reads and writes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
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
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.UnionDrugEditAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.UnionDrugSelectMedicinesEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionDrugLibEditActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Intent extra keys, read back in onCreate; start is the intended way to supply both values.
     */
    private static final String KEY_UNION_ID = "key_union_id";
    private static final String KEY_UNION_NAME = "key_union_name";

    /**
     * The unionId given here is formatted into the list URL and sent with every add and remove
     * request, so it must be the id the server expects.
     */
    public static void start(Context context, String unionId, String unionName) {
        Intent starter = new Intent(context, UnionDrugLibEditActivity.class);
        starter.putExtra(KEY_UNION_ID, unionId);
        starter.putExtra(KEY_UNION_NAME, unionName);
        context.startActivity(starter);
    }

    private String unionId;
    private String unionName;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private UnionDrugEditAdapter unionDrugEditAdapter;
    /**
     * Zero-based page number. Refresh, add and remove reset it to 0, load-more increments it, and
     * a failed load decrements it again.
     */
    private int pageIndex = 0;
    /**
     * Also serves as the end-of-data threshold: a page that returns fewer items than this turns
     * load-more off.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any event can arrive and is undone in onDestroy, so the
        // default bus stops delivering to this activity once it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.hp_act_union_drug_lib_edit);
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        unionName = getIntent().getStringExtra(KEY_UNION_NAME);

        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("家的药品库");

        TextView rightTitle = findViewById(R.id.right_title);
        rightTitle.setText("保存");
        rightTitle.setVisibility(View.GONE);
        rightTitle.setOnClickListener(this);

        findViewById(R.id.rl_add_drug).setOnClickListener(this);

        unionDrugEditAdapter = new UnionDrugEditAdapter(this);
        // In delete mode the adapter's edit callback is used for removal: the tapped item's goodId
        // is sent straight to requestRemoveDrug.
        unionDrugEditAdapter.setMode(UnionDrugEditAdapter.MODE_DEL);
        unionDrugEditAdapter.setOnEditListener(new UnionDrugEditAdapter.onEditListener() {
            @Override
            public void onEditDrug(MedicineInfo medicineInfo) {
                requestRemoveDrug(medicineInfo.goodId);
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadMoreEnabled(true);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(unionDrugEditAdapter);
        unionDrugEditAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                MedicineInfo info = unionDrugEditAdapter.getList().get(position);
            }
        });
        // pageIndex is still 0 here, so the first response replaces the adapter list instead of
        // appending to it.
        requestUnionDrugList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the page given by pageIndex and pageSize. The outcome decides whether the list is
     * replaced or extended and whether load-more stays enabled. onFinish clears every spinner
     * whatever the result.
     */
    private void requestUnionDrugList() {
        showLoadingDialog();
        // UNION_DRUG_LIST is used as a format pattern with unionId as its argument, so the id
        // becomes part of the URL rather than a query parameter.
        String url = String.format(HealthUrlConstants.UNION_DRUG_LIST, unionId);

        DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                        .setMethod("GET")
                        .setUrl(url)
                        .putParam("pageIndex", pageIndex)
                        .putParam("pageSize", pageSize)
                , new NormalResponseCallback<List<DrugData>>() {

                    @Override
                    public void onSuccessful(String msg, List<DrugData> data) {
                        List<MedicineInfo> list = DrugChange.getMedicineList(data);
                        // Replacing the list on page 0 keeps a refresh, or a reload after an add
                        // or remove, from duplicating rows that are already shown.
                        if (pageIndex == 0) {
                            unionDrugEditAdapter.setList(list);
                        } else {
                            unionDrugEditAdapter.addList(list);
                        }
                        // With pageSize 20, a full page of 20 keeps load-more on, while a page of
                        // 7 or an empty page turns it off. The user can only page again after a
                        // refresh produces a full page.
                        if (MiscUitl.isEmpty(list)) {
                            mRefreshLayout.setLoadMoreEnabled(false);
                        } else {
                            if (list.size() < pageSize) {
                                mRefreshLayout.setLoadMoreEnabled(false);
                            } else {
                                mRefreshLayout.setLoadMoreEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errCodeDes, String msg, ResponseBean<List<DrugData>> responseBean) {
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again. The guard keeps a failed first-page load from
                        // making the index negative.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(UnionDrugLibEditActivity.this, errCodeDes);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                        // Both indicators are stopped because this method serves both the refresh
                        // and the load-more gestures, and the callback cannot tell which one
                        // started it.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                    }
                });
    }

    /**
     * Posts the selected goods ids for this union as a JSON body. On success the list reloads from
     * the first page; on failure only a toast is shown.
     */
    private void requestAddDrug(List<String> goodIds) {
        showLoadingDialog();
        AddDrugBody body = new AddDrugBody();
        body.unionId = unionId;
        body.goodsIds = goodIds;

        // Gson serializes the public fields of AddDrugBody, so the field names goodsIds and
        // unionId become the JSON keys.
        String json = GsonUtil.getGson().toJson(body);
        String url = HealthUrlConstants.UNION_DRUG_ADD;
        DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                        .setMethod("POST")
                        .setUrl(url)
                        .putParamJson(json)
                , new NormalResponseCallback<Boolean>() {

                    @Override
                    public void onSuccessful(String msg, Boolean data) {
                        // Reloads from the first page so that the newly added medicines appear and
                        // the list is rebuilt rather than appended.
                        pageIndex = 0;
                        requestUnionDrugList();
                    }

                    @Override
                    public void onFailure(int errCode, String errCodeDes, String msg, ResponseBean<Boolean> responseBean) {
                        ToastUtil.showToast(UnionDrugLibEditActivity.this, errCodeDes);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Removes one goods entry from this union, sending unionId and goodsId as request parameters.
     * On success the list reloads from page 0 so the removed row disappears.
     */
    private void requestRemoveDrug(String goodId) {
        showLoadingDialog();

        String url = HealthUrlConstants.UNION_DRUG_REMOVE;

        DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                        .setMethod("JSON")
                        .setUrl(url)
                        .putParam("unionId", unionId)
                        .putParam("goodsId", goodId)
                , new NormalResponseCallback<Boolean>() {

                    @Override
                    public void onSuccessful(String msg, Boolean data) {
                        pageIndex = 0;
                        requestUnionDrugList();
                    }

                    @Override
                    public void onFailure(int errCode, String errCodeDes, String msg, ResponseBean<Boolean> responseBean) {
                        ToastUtil.showToast(UnionDrugLibEditActivity.this, errCodeDes);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Runs on the main thread, so showLoadingDialog and the adapter updates that follow happen on
     * the UI thread no matter which thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnionDrugSelectMedicinesEvent event) {
        List<String> goodIds = getSelectedDrugIds(event.medicineInfos);
        requestAddDrug(goodIds);
    }

    /**
     * Maps each MedicineInfo to its goodId, keeping order and any duplicates. An empty input gives
     * an empty list, which requestAddDrug still sends.
     */
    private List<String> getSelectedDrugIds(List<MedicineInfo> medicineInfos) {
        List<String> goodIds = new ArrayList<>();
        for (int i = 0; i < medicineInfos.size(); i++) {
            goodIds.add(medicineInfos.get(i).goodId);
        }
        return goodIds;
    }


    @Override
    public void onLoadMore() {
        // Advances the page before requesting it; requestUnionDrugList's failure path moves it
        // back.
        pageIndex++;
        requestUnionDrugList();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the response replace the whole list and re-evaluate whether
        // load-more should be enabled.
        pageIndex = 0;
        requestUnionDrugList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.rl_add_drug) {
            TrackProcessKt.trackInfo(v, "管理家的药品库页", "添加药品按钮");
            //点击添加按钮时清空已选药品
            UnionDrugLibBox.getInstance().clearUnionDrugLibBox();
            startActivity(new Intent(this, UnionDrugLibSearchResultActivity.class));
        } else if (id == R.id.right_title) {
        }
    }

    /**
     * Request body for the add call. Its fields are public so that Gson can serialize them without
     * accessors.
     */
    public static class AddDrugBody {
        public List<String> goodsIds;
        public String unionId;
    }
}
