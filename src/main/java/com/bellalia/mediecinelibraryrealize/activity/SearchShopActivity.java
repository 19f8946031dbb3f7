/*
 * Shows a searchable list of pharmacies. On start it fills the list from the locally saved shop
 * history through SearchAddressHelper. A search from the keyboard replaces that list with paged
 * server results. The request code GET_SHOP_LIST ties request, doInBackground, onSuccess and
 * onFailure together, and pageIndex is the state they share: it is reset to 0 for a new search or
 * a pull-down, and advanced from the server's reported page after each non-empty page. Tapping a
 * row records that shop in history and opens MedicineRemindActivity with its id and coordinates.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.SearchShopAdapter;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.SearchAddressHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 搜索药店
 */

public class SearchShopActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{

    private EditText search_edit;// 输入框
    private NoScrollerListView listview;
    private TextView cancel_txt;
    private TextView tv_empty;
    private RelativeLayout history_layout;
    private ImageView delete_img;
    private SearchAddressHelper helper;
    /**
     * Page to request next. A value of 0 marks a first-page load, so onSuccess clears the adapter
     * before adding rows; after a non-empty page it becomes the returned page index plus one.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private SearchShopAdapter adapter;
    /**
     * Last submitted query, reused by both pull directions; it stays null until the first search
     * is submitted.
     */
    private String searchStr;
    private LinearLayout ll_empty;
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Request code that routes the shop-list fetch through doInBackground, onSuccess and
     * onFailure.
     */
    private final int GET_SHOP_LIST = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_search_address);
        // Order matters here: setSearchHistoryView in initData uses the views and adapter created
        // by initView, and initClick attaches listeners to search_edit and listview.
        initView();
        initData();
        initClick();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_txt) {
            finish();
        } else if (id == R.id.delete_img) {
            // Button 1 ("确定") wipes the stored history and button 2 ("取消") only closes the dialog.
            MessageDialog messageDialog = new MessageDialog(this,null,"确定","取消","您确定要清空历史搜索吗？");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清空搜索历史记录
                    helper.deleteShopAll();
                    if (adapter != null){
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                    }
                    // With the history gone, the header and list are hidden and the empty view is
                    // shown instead.
                    history_layout.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                    refreshScrollView.setVisibility(View.GONE);
                }
            });
            messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        //下拉刷新
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        //上拉加载更多
        loadList();
    }

    private void initView(){
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setFocusable(true);
        search_edit.setFocusableInTouchMode(true);
        search_edit.setHint("药店");
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // BOTH enables pull-down and pull-up, routing to the two OnRefreshListener2 callbacks.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(this);
        listview = (NoScrollerListView) findViewById(R.id.listview);
        adapter = new SearchShopAdapter(this);
        // 设置SCROLL_STATE_FLING下不加载图片
        listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listview.setAdapter(adapter);
        cancel_txt = (TextView) findViewById(R.id.cancel_txt);
        cancel_txt.setOnClickListener(this);
        history_layout = (RelativeLayout) findViewById(R.id.history_layout);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        delete_img.setOnClickListener(this);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    private void initData(){
        helper = new SearchAddressHelper();
        setSearchHistoryView(helper.getSearchShopHistory());
    }

    private void initClick(){
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. It is consumed even when the text is empty, and
                // in that case nothing is fetched.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchStr = search_edit.getText().toString();
                    if (!TextUtils.isEmpty(searchStr)){
                        // 隐藏软键盘
                        hideKeyBoard();
                        // Shows the loading dialog and starts a fresh server search from page 0
                        // with the new searchStr.
                        getSearchHistoryData();
                    }
                    return true;
                }
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row may be a history entry or a search result, since both go through the
                // same adapter.
                RecomendData shop = (RecomendData)adapterView.getAdapter().getItem(i);
                if (shop != null){
                    // Stores the tapped shop so it is listed in the history the next time this
                    // screen opens.
                    helper.saveShopData(shop);
                    Intent intent = new Intent(SearchShopActivity.this, MedicineRemindActivity.class);
                    // The target receives mode 1, an empty recipeId, the shop id, and the
                    // coordinates turned into strings by concatenating with "".
                    intent.putExtra("mode",1);
                    intent.putExtra("recipeId","");
                    intent.putExtra("drugStoreId",shop.id);
                    intent.putExtra("mShopLatitude",shop.latitude + "");
                    intent.putExtra("mShopLongitude",shop.longtitude + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Resetting here makes onSuccess treat the reply as a first page and clear the old rows.
        pageIndex = 0;
        loadList();
    }

    private void loadList(){
        request(GET_SHOP_LIST);
    }


    private void hideKeyBoard(){
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard bound to the search box's window; flag 0 means no special hide
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }

    private void  getSearchHistoryData(){
        // The dialog is closed again in onSuccess or onFailure.
        showLoadingDialog();
        refreshData();
    }


    /**
     * 设置搜索历史
     */
    private void setSearchHistoryView(final List<RecomendData> list) {
        // The history header starts hidden and is shown only when the saved list has entries.
        history_layout.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            refreshScrollView.setVisibility(View.VISIBLE);
            history_layout.setVisibility(View.VISIBLE);
            if (adapter != null)
                adapter.removeAll();
            adapter.addData(list);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else{
            if (adapter != null){
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }
            ll_empty.setVisibility(View.VISIBLE);
            refreshScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置空白view
     */
    private void setEmptyView(){
        // Used when a first page comes back empty.
        refreshScrollView.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        switch (what) {
            case GET_SHOP_LIST:
                // Reads pageIndex, pageSize and searchStr as they are when the fetch runs.
                return mAction.getDrugShopList(pageIndex,pageSize,searchStr);
        }
        return super.doInBackground(what);
    }

    @Override
    public void onSuccess(int what, Object result) {
        super.onSuccess(what, result);
        closeLoadingDialog();
        switch (what){
            case GET_SHOP_LIST:
                // Stops the pull spinner whatever the outcome.
                refreshScrollView.onRefreshComplete();
                if (result != null) {
                    BaiduMapData response = (BaiduMapData) result;
                    if (response.isSuccess()) {
                        // Search results replace the history view, so its header is hidden.
                        history_layout.setVisibility(View.GONE);
                        refreshScrollView.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                        // The visibility just set is undone when page 0 has no data, which shows
                        // the empty view instead.
                        if ((response.getData() == null || response.getData().getPageData() == null || response
                                .getData().getPageData().size() == 0) && pageIndex == 0) {
                            setEmptyView();
                        }
                        // An empty page means the end of the data. On a later page the existing
                        // rows stay and a "no more" toast is shown; on page 0 the list is cleared.
                        if (response.getData() == null || response.getData().getPageData() == null
                                || response.getData().getPageData().isEmpty()) {
                            //最后一页
                            if (pageIndex != 0)
                                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
                            if (pageIndex == 0){
                                if (adapter != null){
                                    adapter.removeAll();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A first page replaces the rows, while later pages append to them.
                            if (pageIndex == 0){
                                if (adapter != null){
                                    adapter.removeAll();
                                }
                            }
                            // The current query is handed to the adapter along with the rows.
                            adapter.setSearchStr(searchStr);
                            adapter.addData(response.getData().getPageData());
                            adapter.notifyDataSetChanged();
                            // Example: if the server reports page 2, the next pull-up asks for
                            // page 3.
                            pageIndex = response.getData().getPageIndex() + 1;
                        }
                    } else {
                        // The server answered but marked failure; its message is shown and the
                        // list is left unchanged.
                        ToastUtil.showToast(this, response.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, int status, Object obj) {
        super.onFailure(what, status, obj);
        switch (what){
            case GET_SHOP_LIST:
                // pageIndex is not changed on failure, so the next pull retries the same page.
                closeLoadingDialog();
                refreshScrollView.onRefreshComplete();
                ToastUtil.showToast(this,getResources().getString(R.string.data_failed));
                break;
        }
    }
}
