/*
 * Searches doctors by keyword in a paged list and keeps a history of past search terms, shown as
 * clickable tags. A term typed and submitted from the keyboard, or tapped in the history, is saved
 * through PatientSearchHelper. The history panel is then swapped for the results panel and page
 * zero is requested. Pull-to-refresh goes back to page zero, and load-more asks for the next page
 * with the same keyword. The fields keyword and pageIndex are shared state that every request
 * reads, so callers set them before requestSearchDoctors runs. Tapping a result opens that
 * doctor's profile page.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthHeartAdapter;
import com.bellalia.patientcircle.adapter.SearchHistoryTagAdapter;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;
import com.bellalia.patientcircle.http.bean.HealthHeartListResponse;
import com.bellalia.patientcircle.http.bean.SearchTagModel;
import com.bellalia.patientcircle.utils.helper.PatientSearchHelper;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own refresh, load-more and click listener, so the refresh layout and the cancel and
 * clear buttons call back into onRefresh, onLoadMore and onClick.
 */
public class HealthCareSearchActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener{

    private HealthHeartAdapter adapter;
    private EditText editSearch;
    /**
     * Number of results asked for per page, sent as pageSize on each request.
     */
    private int pageSize = 15;
    public int initPageIndex = 0;   /** 首页的pageIndex  **/
    /**
     * Reset to initPageIndex before each new search or refresh; the response handler compares it
     * with initPageIndex to decide whether to replace the list or append to it.
     */
    public int pageIndex = initPageIndex;     /** 加载更多时+1 ，作为下次请求的pageIndex **/
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from the edit box or a tapped tag before a search, then reused unchanged by refresh and
     * load-more until the next search.
     */
    private String keyword;                 /** 搜索的关键字  **/
    private PatientSearchHelper helper;

    private SearchHistoryTagAdapter tagAdapter;
    private MessageDialog messageDialog;

    // 样式-----------------------------------------------------------------------------
    protected RelativeLayout top;
    protected TextView cancelText;
    protected TextView historyTv;
    protected TextView clearText;
    protected ImageView deleteImg;
    protected TagCloudLayout searchTag;
    protected LinearLayout historyLayout;
    protected LinearLayout contentLayout;
    protected RecyclerView recyclerView;
    protected TextView historyNoText;

    /** 空布局 **/
    protected LinearLayout emptyView;
    protected ImageView imgEmpty;
    protected TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_health_care_search);
        initView();
        initData();
        setListener();
    }

    private void initData() {
        // Must exist before setSearchHistoryView, which reads the stored history through it.
        helper = new PatientSearchHelper("patient_search", "health_care_list_", this, 20);
        setSearchHistoryView();
    }

    private void initView() {
        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);
        top = (RelativeLayout) findViewById(R.id.top);

        historyTv = (TextView) findViewById(R.id.history_tv);
        clearText = (TextView) findViewById(R.id.clear_text);
        clearText.setOnClickListener(this);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        deleteImg.setOnClickListener(this);
        historyNoText = (TextView) findViewById(R.id.history_no_text);

        searchTag = (TagCloudLayout) findViewById(R.id.search_tag);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        imgEmpty = (ImageView) findViewById(R.id.img_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        tvEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setBackground(getResources().getDrawable(R.drawable.default_images_file));

        // Tapping a history tag runs the same path as a typed search: the tag text goes into the
        // edit box with the cursor at its end, and getSearchHistoryData saves it again with a
        // fresh timestamp.
        tagAdapter = new SearchHistoryTagAdapter(this) {
            @Override
            public void onItemClick(String searchTag) {
                keyword = searchTag;
                editSearch.setText(keyword);
                Editable etext = editSearch.getText();
                Selection.setSelection(etext, etext.length());
                getSearchHistoryData();
            }
        };



        // Found after tagAdapter is built; the tag click handler reads editSearch only at click
        // time, and initEditText below needs it already assigned.
        editSearch = (EditText) findViewById(R.id.edit_search);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_fresh_layout);
        // Load-more can be switched off by an empty page and is switched back on whenever page
        // zero is requested again.
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setLoadMoreEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached to recyclerView only when the first response arrives.
        adapter = new HealthHeartAdapter(this);

        initEditText();
    }

    /**
     * 输入框相关操作
     */
    private void initEditText() {
        editSearch.setHint("搜索医生、科室、疾病、症状");
        editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted as well, so an Enter key that reports no
                // specific action still searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // 点击搜索键或回车时执行搜索
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(),0);

                    String key = editSearch.getText().toString();
                    if(TextUtils.isEmpty(key)){
                        ToastUtil.showToast(getApplication() , "请输入搜索内容");
                        // Returning false on empty input leaves the action unhandled, and no
                        // request is sent.
                        return false ;
                    }
                    keyword = key ;
                    getSearchHistoryData();
                    return true;
                }
                return false;
            }
        });
        editSearch.requestFocus();
    }


    private void setListener() {
        // Null items are ignored; otherwise the item's userId is passed as the friend id of the
        // doctor profile page.
        adapter.setItemSelectListener(new HealthHeartAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(HealthHeartItem item) {
                if (item == null) {
                    return;
                }
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(item.userId)
                        .start(HealthCareSearchActivity.this);


            }
        });
    }

    private void requestSearchDoctors(String keyword) {
        showDilog();
        // Guests and logged-in users hit different endpoints with the same parameters.
        String urlApi = LoginHelper.isGuest() ? Constants.GET_SEARCH_DOCTORS_GUEST : Constants.GET_SEARCH_DOCTORS;
        // A first-page request re-enables load-more, undoing the switch-off made after an earlier
        // empty page.
        if (pageIndex == initPageIndex) {
            swipeRefreshLayout.setLoadMoreEnabled(true);
        }
        HashMap<String, String> params = new HashMap<>();
        // Example: the first search sends pageIndex 0 and pageSize 15; one load-more then sends
        // pageIndex 1 with the same keyWord.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("keyWord", keyword);
        QuiclyHttpUtils.createMap(params)
                .get()
                .request(urlApi, HealthHeartListResponse.class, new QuiclyHttpUtils.Callback<HealthHeartListResponse>() {
                    @Override
                    public void call(boolean isSuc, HealthHeartListResponse otherResult, String error) {
                        // Runs on success and failure alike: the dialog and both swipe indicators
                        // are cleared and the list area is shown before the items are checked.
                        dismissDialog();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setAdapter(adapter);

                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setLoadingMore(false);
                        // A failed call or a response without data yields null, which is handled
                        // the same as an empty page.
                        List<HealthHeartItem> items = (otherResult != null && otherResult.data != null) ? otherResult.data.pageData : null;
                        if (items != null && items.size() != 0) {
                            // Page zero replaces the existing list, so a new keyword or a refresh
                            // does not append to old results; later pages are appended.
                            if (pageIndex == initPageIndex) {
                                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                                    adapter.getList().clear();
                                }
                            }
                            adapter.addData(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or null page turns load-more off until the next refresh or
                            // new search. On page 0 it shows the empty view; on later pages it only
                            // shows a toast.
                            swipeRefreshLayout.setLoadMoreEnabled(false);
                            requestNoData();
                        }
                    }
                });


    }


    private void requestNoData() {
        /**
         * 刷新重新加载页面清空数据源重置标签
         */
        if(pageIndex == initPageIndex){
            if(adapter != null){
                // Clearing matters when a refresh returns nothing, since the old results would
                // otherwise stay in the adapter behind the empty view.
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            setEmptyView();
        }else if(pageIndex != initPageIndex){
            ToastUtil.showToast(this,getResources().getString(R.string.no_more_data));
        }
    }
    @Override
    public void onRefresh() {
        // Refresh repeats the current keyword from page zero.
        pageIndex = initPageIndex;
        requestSearchDoctors(keyword);
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances before the request, so the next page is fetched with the stored
        // keyword.
        pageIndex++;
        requestSearchDoctors(keyword);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the screen; clear asks for confirmation before wiping the history.
        if(view.getId() == R.id.cancel_text){
            finish();
        }else if(view.getId() == R.id.clear_text){
            removeAll();
        }
    }

    /**
     * 设置历史记录
     */
    private void setSearchHistoryView() {
        // Shows the history panel and hides the results, then fills the tags from stored history.
        showContent();
        List<SearchTagModel> historyList = helper.getSearchHistory();
        if (null != historyList && historyList.size() > 0) {

            // Emptying the adapter first stops repeated calls, such as the one after clearing,
            // from duplicating tags.
            if(null != tagAdapter){
                tagAdapter.removeAll();
            }
            tagAdapter.addData(historyList);
            searchTag.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
            clearText.setVisibility(View.VISIBLE);
            historyNoText.setVisibility(View.GONE);
            searchTag.setVisibility(View.VISIBLE);
        } else {
            if(null != tagAdapter){
                tagAdapter.removeAll();
                tagAdapter.notifyDataSetChanged();
            }
            // With no history, the clear button and tag cloud are hidden and the placeholder text
            // is shown.
            clearText.setVisibility(View.GONE);
            historyNoText.setVisibility(View.VISIBLE);
            searchTag.setVisibility(View.GONE);
        }
    }


    private void showContent() {
        historyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    private void getSearchHistoryData(){
        // Switches from the history panel to the results panel.
        contentLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        // 保存搜索记录
        SearchTagModel searchTagModel = new SearchTagModel();
        // The trimmed edit box text is saved rather than keyword; on both calling paths keyword
        // holds the untrimmed form of that same text.
        searchTagModel.setHistory(editSearch.getText().toString().trim());
        searchTagModel.setTimeStamp(System.currentTimeMillis());
        helper.saveData(searchTagModel);
        hiddenKeyWord();
        // Resetting to page zero makes the response replace the previous keyword's results.
        pageIndex = initPageIndex;
        requestSearchDoctors(keyword);
    }

    private void hiddenKeyWord(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(),0);
    }
    private void removeAll(){
            // The dialog is built once and reused on later taps of clear.
            if(null == messageDialog){
                messageDialog = new MessageDialog(this, "",
                        getString(R.string.qa_search_delete),
                        getString(R.string.qa_search_cancel), getString(R.string.qa_search_delete_str));
                messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming deletes all stored history and redraws the panel, which then
                        // shows the no-history text.
                        helper.deleteAll();
                        setSearchHistoryView();
                    }
                });
                messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
            }
        messageDialog.show();
    }
    private void setEmptyView() {
        // Used only for an empty first page; the next search's response makes the refresh layout
        // visible again and hides this view.
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tvEmpty.setText(this.getResources().getString(R.string.patient_no_content));
    }
}
