/*
 * Lists drug search results in a pull-to-refresh ListView, 20 per request, as part of the
 * drug-selection screens built on BaseDrugSelectActivity. The first page is requested straight
 * from setContentView. Pulling up fetches the next page, and once a short page has switched the
 * mode, pulling down reloads from page 0. Each response goes through DrugChange into
 * lists_childrens, which is replaced for page 0 and extended for later pages before being handed
 * to CategoryDrugAdapter. A loading dialog covers each request, and an EventBus event redraws the
 * rows when the selected-drug bar changes.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.CategoryDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseDrugSelectActivity implements View.OnClickListener {


    /**
     * All pages loaded so far, in order; the adapter is given this list after each successful
     * page.
     */
    ArrayList<MedicineInfo> lists_childrens;

    private ListView mListView;
    private CategoryDrugAdapter childrenAdapter;

    private static int pageSize = 20;
    private int pageIndex = 0;
    private PullToRefreshListView pullToRefreshListView;



    private TextView emptyTv;

    /**
     * Sent as it stands with every request; set to "yes" only in selection modes 1 and 2.
     */
    private String thirdSupplierAvailable = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        ((TextView) findViewById(R.id.tv_title)).setText("选择药品");
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        // Keyword from the caller's "keyword" extra, captured by both pull callbacks.
        final String keyword = getIntent().getStringExtra("keyword");

        lists_childrens = new ArrayList<MedicineInfo>();

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_medicine_children);
        // Starts in pull-up-only mode, so the only gesture at first is loading the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                requestSearchResult(keyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                requestSearchResult(keyword);
            }
        });
        mListView = pullToRefreshListView.getRefreshableView();
        childrenAdapter = new CategoryDrugAdapter(this);
        // In modes 1 and 2 (drugSelectMode comes from the base class), the adapter's
        // setFromDrugRecommend flag is turned on and thirdSupplierAvailable becomes "yes" for
        // every request.
        if (drugSelectMode == 1 || drugSelectMode == 2) {
            childrenAdapter.setFromDrugRecommend(true);
            thirdSupplierAvailable = "yes";
        }
        // The base class's listener is passed on so that count changes made in a row reach it.
        childrenAdapter.setDrugSelectCountChangeListener(drugSelectCountChangeListener);
        // Unlike a pull gesture, this first request runs with pageIndex still at 0.
        requestSearchResult(keyword);
    }

    public void requestSearchResult(final String keyword) {

        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Opened for every request, including pulls, and closed at the start of the callback
        // whatever the result.
        showLoadingDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", UserInfo.getInstance(this).getSesstion());
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("keyword", keyword);
        map.put("thirdSupplierAvailable", thirdSupplierAvailable);
        map.put("userId", UserInfo.getInstance(this).getId());
        QuiclyHttpUtils.createMap(map).post().request("drug/goods/searchGoodsList", SearchDrugDtaList.class, new QuiclyHttpUtils.Callback<SearchDrugDtaList>() {
            @Override
            public void call(boolean isSuccess, SearchDrugDtaList data, String resultMsg) {
                // Ends the pull animation before anything else, so it stops on success, failure or
                // empty data.
                pullToRefreshListView.onRefreshComplete();
                closeLoadingDialog();
                if (isSuccess) {
                    if (data.data != null && data.data.pageData != null && data.data.pageData.size() > 0) {
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        emptyTv.setVisibility(View.GONE);
                        // A short page marks the end. For example, 19 of 20 items switches to
                        // pull-from-start, which stops further paging and allows refresh. A full
                        // page restores pull-from-end.
                        if (data.data.pageData.size() < pageSize) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }

                        ArrayList<MedicineInfo> lists_childrens_tmp;
                        if (pageIndex == 0) {
                            // Page 0 replaces the list and later pages are appended. The adapter
                            // then gets the whole list (setList notifies it); it is set on the
                            // ListView only for page 0, so a later page keeps the scroll position.
                            lists_childrens = DrugChange.getMedicineList(data.data.pageData);
                        } else {
                            lists_childrens_tmp = DrugChange.getMedicineList(data.data.pageData);
                            lists_childrens.addAll(lists_childrens_tmp);
                        }
                        childrenAdapter.setList(lists_childrens);
                        if (pageIndex == 0) {
                            mListView.setAdapter(childrenAdapter);
                        }
                    } else {
                        // Only an empty first page shows the empty text; an empty later page
                        // leaves the list and mode unchanged, and pageIndex is not stepped back.
                        if (pageIndex == 0) {
                            pullToRefreshListView.setVisibility(View.GONE);
                            emptyTv.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // On failure, the message comes from the response object rather than the
                    // resultMsg argument. A failed later page is asked for again on the next pull.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    QuiclyHttpUtils.toast(SearchResultActivity.this, data);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent1) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, intent1);

    }


    RelativeLayout rl_back;


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the back row then finishes this screen.
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * 已选栏数量变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent drugSelectBottomViewChangeEvent) {
        // Runs on the main thread and redraws every row so each reflects the new selection counts;
        // the null check covers an event arriving before setContentView has built the adapter.
        if (childrenAdapter != null) {
            childrenAdapter.notifyDataSetChanged();
        }
    }
}
