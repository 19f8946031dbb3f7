/*
 * Lets the user search for places by keyword within a city taken from the launching intent, and
 * returns the chosen place to the caller. At start the list shows stored search history with a
 * clear-all control. Each non-empty text change, or editor action 3, sends a city POI search. Its
 * asynchronous callback turns the hits into LocationModel entries and shows them through the same
 * list and adapter. Tapping an entry saves it through the helper and finishes with RESULT_OK and
 * the place's fields as extras; the PoiSearch is created in onCreate and destroyed in onDestroy.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.SearchLocationAdapter;
import com.bellalia.mediecinelibraryrealize.entity.LocationModel;
import com.bellalia.mediecinelibraryrealize.utils.SearchAddressHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressForMapActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_edit;

    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView listview;
    private SearchLocationAdapter adapter;
    private TextView cancel_txt;
    private RelativeLayout history_layout;//历史搜索
    private ImageView delete_img;

    private LinearLayout ll_empty;
    private TextView tv_empty;

    private SearchAddressHelper helper;
    /**
     * Latest query text, set by both input listeners. getSearchHistoryData reads it to build the
     * search, and it is passed to the adapter when results are shown.
     */
    private String searchStr;

    /**
     * Read from the "city" extra; when it is null or empty, getSearchHistoryData never sends a
     * search.
     */
    private String mCurrentCity;


    private PoiSearch mPoiSearch;
    /**
     * Rebuilt from each successful result; cleared before every non-empty result is processed.
     */
    private List<LocationModel> list;//具体搜索结果列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_search_address);
        // initView must run before initData, because setSearchHistoryView reads the views and the
        // adapter that initView assigns.
        initView();
        initData();
        initBaiduMapSearch();
        initClick();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with PoiSearch.newInstance in initBaiduMapSearch, releasing the search instance
        // when the screen goes away.
        mPoiSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_txt) {
            finish();
        } else if (id == R.id.delete_img) {//删除历史搜索
            // Asks for confirmation before wiping history; button 1 confirms the wipe and button 2
            // dismisses the dialog.
            final MessageDialog messageDialog = new MessageDialog(this, null, "确定", "取消",
                    "您确定要清空历史搜索吗？");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The confirm action clears the stored history, empties the adapter and
                    // switches to the empty-state view.
                    helper.deleteAll();
                    if (adapter != null) {
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                    }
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


    private void initBaiduMapSearch() {
        mPoiSearch = PoiSearch.newInstance();
        // Results come back through poiListener rather than as a return value, so list updates
        // happen in onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    //POI搜索结果监听
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null result, or one with no POIs, shows the empty state and leaves list untouched.
            if (result == null || result.getAllPoi() == null || result.getAllPoi().size() == 0) {
                setSearchHistoryView(null, false);
                return;
            }
            if (list != null) {
                list.clear();
            }

            // Models are built only when the error enum's name is NO_ERROR. Otherwise list stays
            // cleared (or null if never built), and setSearchHistoryView shows the empty state.
            if ("NO_ERROR".equals(result.error.name())) {
                list = new ArrayList<>();
                for (PoiInfo poiInfo : result.getAllPoi()) {
                    // Coordinates are stored as strings: a latitude of 39.9 becomes "39.9", and a
                    // null location gives "" for both values.
                    LocationModel model =
                            new LocationModel(poiInfo.city, poiInfo.name, poiInfo.address,
                                    poiInfo.uid,
                                    String.valueOf(poiInfo.location == null ? "" : poiInfo.location.latitude),
                                    String.valueOf(poiInfo.location == null ? "" : poiInfo.location.longitude));
                    list.add(model);
                }
            }

            // Passing false hides the history header and hands searchStr to the adapter.
            setSearchHistoryView(list, false);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };


    private void initView() {
        search_edit = findViewById(R.id.search_edit);
        search_edit.setFocusable(true);
        search_edit.setFocusableInTouchMode(true);
        refreshScrollView = findViewById(R.id.refreshScrollView);
        // Pull-to-refresh is turned off, so the scroll view only serves as a container for the
        // list.
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        listview = findViewById(R.id.listview);
        adapter = new SearchLocationAdapter(this);
        cancel_txt = findViewById(R.id.cancel_txt);
        cancel_txt.setOnClickListener(this);
        history_layout = findViewById(R.id.history_layout);
        delete_img = findViewById(R.id.delete_img);
        delete_img.setOnClickListener(this);
        ll_empty = findViewById(R.id.ll_empty);
        tv_empty = findViewById(R.id.tv_empty);
    }

    private void initData() {
        mCurrentCity = getIntent().getStringExtra("city");
        helper = new SearchAddressHelper();
        // History is shown with showDeleteAll true, so the clear-all header appears whenever
        // stored history is non-empty.
        setSearchHistoryView(helper.getSearchHistory(), true);
    }

    private void initClick() {
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 with non-empty text triggers a search. Other actions return
                // false so the editor's default handling still runs.
                if (actionId == 3) {
                    searchStr = search_edit.getText().toString();
                    if (!TextUtils.isEmpty(searchStr)) {
                        //搜索位置
                        hideKeyBoard();
                        getSearchHistoryData();
                    }
                    return true;
                }
                return false;
            }
        });

        //监听输入变化
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text sends a new search: typing "ab" sends one for "a"
                // and one for "ab". Clearing the field sends nothing and leaves the current list
                // on screen.
                searchStr = String.valueOf(s);
                if (!TextUtils.isEmpty(searchStr)) {
                    getSearchHistoryData();
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, so it may be a history entry or a fresh search
                // hit. Either way it is saved as history before returning.
                LocationModel model = (LocationModel) adapterView.getAdapter().getItem(i);
                helper.saveData(model);//保存搜索记录

                Intent intent = new Intent();
                intent.putExtra("city", model.getCity());
                intent.putExtra("name", model.getName());
                intent.putExtra("address", model.getAddress());
                intent.putExtra("latitude", model.getLatitude());
                intent.putExtra("longitude", model.getLongitude());
                // The caller receives city, name, address, latitude and longitude as string extras
                // under these keys.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }


    private void getSearchHistoryData() {
        // Searches only within mCurrentCity, using the current searchStr as the keyword.
        if (!TextUtils.isEmpty(mCurrentCity)) {
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCurrentCity).keyword(searchStr));
        }
    }


    /**
     * 设置搜索历史页面的内容
     * showDeleteAll: 是否显示清除全部数据按钮
     */
    private void setSearchHistoryView(List<LocationModel> list1, boolean showDeleteAll) {
        // The history header is hidden first and shown again only for a non-empty history list.
        history_layout.setVisibility(View.GONE);
        if (list1 != null && list1.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            refreshScrollView.setVisibility(View.VISIBLE);
            if (showDeleteAll) {
                history_layout.setVisibility(View.VISIBLE);
            } else {
                // Search results get the query string before their data is set, so the adapter has
                // the current keyword when it renders.
                adapter.setSearchStr(searchStr);
            }
            if (adapter != null) {
                // Old rows are removed before the new set is applied. Re-setting the adapter and
                // notifying then redraws the list.
                adapter.removeAll();
            }
            adapter.setDataSet(list1);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null list clears the adapter and swaps the list area for the empty-state
            // layout.
            if (adapter != null) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }

            ll_empty.setVisibility(View.VISIBLE);
            refreshScrollView.setVisibility(View.GONE);
        }
    }

}
