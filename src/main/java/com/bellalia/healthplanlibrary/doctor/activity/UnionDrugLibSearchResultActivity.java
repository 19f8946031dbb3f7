/*
 * Runs a drug search screen that first shows saved search history as tags, then, once a keyword is
 * submitted from the keyboard or a tag, posts paged search requests and lists the results, whose
 * checked state feeds a shared selection box. setContentView wires every view and listener, so
 * onCreate has to call it before onResume touches the search field. The editor action, tag click,
 * refresh and load-more handlers share pageIndex and keyword; each resets or advances pageIndex
 * before calling requestSearchResult, whose callback either replaces or appends the list.
 * Confirming in the bottom view posts the selection on the event bus, returns it as the activity
 * result, clears the box and closes the screen.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.UnionDrugEditAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.UnionDrugSearchTagAdapter;
import com.bellalia.healthplanlibrary.doctor.utils.HpSpUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.medicine.view.ClearEditText;
import com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SearchDrugDtaList;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.UnionDrugSelectMedicinesEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.DrugSelectBottomView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnionDrugLibSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preferences key under which the history list is stored as one JSON string.
     */
    private static final String KEY_UNION_DRUG_SEARCH_TAG = "key_union_drug_search_tag";
    /**
     * Intent extra whose value goes unchanged into every search request; only the exact value
     * "yes" turns on the adapter's stock warning.
     */
    public static final String KEY_THIRD_SUPPLIER_AVAILABLE = "key_third_supplier_available";

    /**
     * Sent as pageSize with each request and compared with the returned page size to decide
     * whether more pages may exist.
     */
    private static int pageSize = 15;
    /**
     * Page number sent with the next request; 0 is the first page, whose results replace the list
     * instead of being appended.
     */
    private int pageIndex = 0;
    private SwipeRefreshLayout mRefreshLayout;
    private ClearEditText et_search;
    private TextView mClearText;
    private TextView mHistoryNoText;
    private TagCloudLayout mTagCloudLayout;
    private View mHistoryLayout;
    private String keyword;
    private TextView tv_empty;
    private UnionDrugSearchTagAdapter mSearchAdapter;
    /**
     * Newest keyword first; loadHistoryData replaces this instance with a freshly parsed list when
     * stored JSON exists.
     */
    private List<String> historyList = new ArrayList<>();
    private Gson gson = new Gson();
    private RecyclerView drugRv;
    private UnionDrugEditAdapter adapter;
    List<MedicineInfo> drugList;
    private DrugSelectBottomView drugSelectBottomView;
    /**
     * getStringExtra returns null when the extra is absent, so this default is overwritten in that
     * case too.
     */
    private String thirdSupplierAvailable = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_union_drug_lib_search_result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // et_search is assigned in setContentView, which onCreate calls, so it is set by the time
        // onResume runs.
        et_search.requestFocus();
        et_search.setFocusable(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tv_empty = findViewById(R.id.tv_empty);

        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        thirdSupplierAvailable = getIntent().getStringExtra(KEY_THIRD_SUPPLIER_AVAILABLE);
        et_search = findViewById(R.id.search_edit);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false leaves the event to the default
                // handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    keyword = et_search.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast(UnionDrugLibSearchResultActivity.this, "请输入搜索关键字");
                    } else {
                        // A new keyword starts again from page 0 and turns load more back on,
                        // since a short last page of an earlier search may have turned it off.
                        pageIndex = 0;
                        mRefreshLayout.setLoadMoreEnabled(true);
                        requestSearchResult(keyword);
                        switchHistoryAndRecyclerUI(false);
                        // A keyword already in history keeps its position; a new one goes to the
                        // front and the whole list is saved again as JSON.
                        if (! historyList.contains(keyword)) {
                            historyList.add(0, keyword);
                            String value = gson.toJson(historyList);
                            HpSpUtil.putString(UnionDrugLibSearchResultActivity.this, KEY_UNION_DRUG_SEARCH_TAG, value);
                        }

                    }
                }
                return false;
            }
        });
        mHistoryLayout = getViewById(R.id.history_layout);
        mClearText = (TextView) getViewById(R.id.clear_text);
        mClearText.setOnClickListener(this);
        mHistoryNoText = (TextView) getViewById(R.id.history_no_text);
        mTagCloudLayout = (TagCloudLayout) getViewById(R.id.search_tag);
        mSearchAdapter = new UnionDrugSearchTagAdapter(this);
        mSearchAdapter.setDrugTagClickListener(new UnionDrugSearchTagAdapter.DrugTagClickListener() {
            @Override
            public void onTagClick(String searchContent) {
                et_search.setText(searchContent);
                keyword = searchContent;
                pageIndex = 0;
                mRefreshLayout.setLoadMoreEnabled(true);
                requestSearchResult(keyword);
                switchHistoryAndRecyclerUI(false);
            }
        });
        mTagCloudLayout.setAdapter(mSearchAdapter);
        loadHistoryData();

        drugSelectBottomView = findViewById(R.id.drug_select_bottom_view);
        drugSelectBottomView.setDrugSelectBottomViewListener(new DrugSelectBottomView.DrugSelectBottomViewListener() {
            @Override
            public void onConfirm(ArrayList<MedicineInfo> list) {
                // The selection is copied into a new list that goes both to the event bus and into
                // the result intent under "drugList"; the shared box is cleared only after
                // posting.
                ArrayList<MedicineInfo> temp = new ArrayList<>();
                temp.addAll(list);
                EventBus.getDefault().post(new UnionDrugSelectMedicinesEvent(temp));
                UnionDrugLibBox.getInstance().clearUnionDrugLibBox();

                Intent intent = new Intent();
                intent.putExtra("drugList", temp);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDrugChange(MedicineInfo medicineInfo) {
                drugSelectBottomView.fillDrugBottomViewData();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        drugSelectBottomView.setMode(DrugSelectBottomView.MODE_UNION_DRUG_SELECT);

        // Assigned after the listeners above that use it; they run only on later user input, once
        // setup has finished.
        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadMoreEnabled(true);
        // Pull-to-refresh is off, so new pages come only from the load-more gesture or a new
        // keyword.
        mRefreshLayout.setRefreshEnabled(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 0;
                requestSearchResult(keyword);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the failure branch of the callback
                // steps it back.
                pageIndex++;
                requestSearchResult(keyword);
            }
        });
        drugRv = findViewById(R.id.swipe_target);
        drugRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnionDrugEditAdapter(this);

        // Only the exact string "yes" enables the warning; null or any other value leaves the
        // adapter default.
        if( !TextUtils.isEmpty(thirdSupplierAvailable) && "yes".equals(thirdSupplierAvailable)){
            adapter.setDisplayStockWarning(true);
        }

        adapter.setMode(UnionDrugEditAdapter.MODE_SELECT);
        adapter.setOnEditListener(new UnionDrugEditAdapter.onEditListener() {
            @Override
            public void onEditDrug(MedicineInfo medicineInfo) {
                // The row's check flag, already toggled by the adapter, decides whether the drug
                // is added to or removed from the box.
                if (medicineInfo.check) {
                    UnionDrugLibBox.getInstance().addDrug(medicineInfo);
                } else {
                    UnionDrugLibBox.getInstance().removeDrug(medicineInfo);
                }
                drugSelectBottomView.fillDrugBottomViewData();
            }
        });
        adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int i) {
                // The row's check flag is refreshed from the box before the detail screen opens
                // with request code 100, which onActivityResult handles.
                MedicineInfo info = adapter.getList().get(i);
                info.check = UnionDrugLibBox.getInstance().getDrugCheckState(info);
                DrugDetailActivity.start(UnionDrugLibSearchResultActivity.this, info, 1, 100);
            }
        });
        drugRv.setAdapter(adapter);
        // The screen starts in history mode until the first search switches to results.
        switchHistoryAndRecyclerUI(true);
    }

    /**
     * Sends one page of results for the keyword using the current pageIndex; an empty keyword does
     * nothing, which covers a load more before any search has run.
     */
    public void requestSearchResult(String keyword){
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hideSoftInput(this);
        showLoadingDialog();
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("access_token", UserInfo.getInstance(this).getSesstion());
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("keyword", keyword);
        paramsMap.put("thirdSupplierAvailable", thirdSupplierAvailable);
        paramsMap.put("userId", UserInfo.getInstance(this).getId());
        QuiclyHttpUtils.createMap(paramsMap).post().request("drug/goods/searchGoodsList", SearchDrugDtaList.class, new QuiclyHttpUtils.Callback<SearchDrugDtaList>() {
            @Override
            public void call(boolean isSuccess, SearchDrugDtaList searchDrugDtaList, String resultMsg) {
                // Loading indicators stop on every outcome, before success or failure is checked.
                closeLoadingDialog();
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (isSuccess) {
                    // A missing or empty page on page 0 shows the empty text; on a later page the
                    // list is left as it was and the method returns.
                    if (searchDrugDtaList.data == null || searchDrugDtaList.data.pageData == null || searchDrugDtaList.data.pageData.size() <= 0) {
                        if (pageIndex == 0) {
                            mRefreshLayout.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                    }

                    // With pageSize 15, a page of 9 items turns load more off; a full page of 15
                    // keeps it on even if nothing follows, and the next empty page then returns
                    // without changes.
                    if (searchDrugDtaList.data.pageData.size() < pageSize) {
                        // 当前搜索加页码得到的总数量小于pageSize,直接加载更多不可点击
                        mRefreshLayout.setLoadMoreEnabled(false);
                    }
                    drugList = DrugChange.getMedicineList(searchDrugDtaList.data.pageData);

                    // Page 0 replaces the list, so a new keyword never mixes with old rows; later
                    // pages are appended.
                    if (pageIndex == 0) {
                        adapter.setList(drugList);
                    } else {
                        adapter.addList(drugList);
                    }

                } else {
                    // Undoing the increment makes a retried load more ask for the same page; page
                    // 0 stays at 0.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    QuiclyHttpUtils.toast(UnionDrugLibSearchResultActivity.this, searchDrugDtaList);
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // 100 matches the request code passed to DrugDetailActivity.start from the row click.
        if (requestCode == 100) {
            // 从药品详情过来，导致checkbox状态改变了，所以要重新填充底部栏
            drugSelectBottomView.fillDrugBottomViewData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_search) {
            hideSoftInput(this);
            finish();
        } else if (id == R.id.clear_text) {
            // The first button clears the history and the second only dismisses the dialog.
            final MessageDialog messageDialog = new MessageDialog(this, null , "清除", "取消", "确定清除搜索历史");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delHistoryData();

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

    /**
     * Hides the keyboard using the window token of the focused view, falling back to a new View
     * when nothing has focus.
     */
    public void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = activity.getCurrentFocus();
            if (v == null) {
                v = new View(activity);
            }
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void loadHistoryData() {

        // The current list is cleared first, so an empty stored value (as written by
        // delHistoryData) leaves no history.
        if (historyList != null) {
            historyList.clear();
        }
        String value = HpSpUtil.getString(this, KEY_UNION_DRUG_SEARCH_TAG);
        if (!TextUtils.isEmpty(value)) {
            // Gson returns a new list, which replaces historyList and is then handed to the tag
            // adapter.
            historyList = gson.fromJson(value, new TypeToken<List<String>>() {
            }.getType());
        }
        if (!MiscUitl.isEmpty(historyList)) {
            mHistoryNoText.setVisibility(View.GONE);
            mClearText.setVisibility(View.VISIBLE);
        } else {
            mHistoryNoText.setVisibility(View.VISIBLE);
            mClearText.setVisibility(View.INVISIBLE);
        }
        // The adapter is set on the tag cloud again after its list changes so the tags are laid
        // out anew.
        mSearchAdapter.setList(historyList);
        mTagCloudLayout.setAdapter(mSearchAdapter);
    }

    /**
     * Stores an empty string rather than removing the key; loadHistoryData reads that as no
     * history.
     */
    public void delHistoryData() {
        if (historyList != null) {
            historyList.clear();
        }
        HpSpUtil.putString(this, KEY_UNION_DRUG_SEARCH_TAG, "");
        mSearchAdapter.setList(historyList);
        mHistoryNoText.setVisibility(View.VISIBLE);
        mClearText.setVisibility(View.INVISIBLE);

    }

    /**
     * Toggles between the history panel and the results list; in history mode the clear button and
     * the no-history text depend on whether historyList has entries.
     */
    protected final void switchHistoryAndRecyclerUI(boolean isHistoryUi){
        if (isHistoryUi) {
            if (mHistoryLayout.getVisibility() != View.VISIBLE) {
                mHistoryLayout.setVisibility(View.VISIBLE);
            }
            mRefreshLayout.setVisibility(View.GONE);

            if (historyList == null || historyList.size() == 0) {
                mHistoryNoText.setVisibility(View.VISIBLE);
                mClearText.setVisibility(View.GONE);
            } else {
                mHistoryNoText.setVisibility(View.GONE);
                mClearText.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHistoryLayout.getVisibility() != View.GONE) {
                // Leaving history mode hides the panel and shows the results list, even before the
                // first response arrives.
                mHistoryLayout.setVisibility(View.GONE);
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

}
