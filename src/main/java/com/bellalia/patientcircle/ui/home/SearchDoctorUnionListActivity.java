/*
 * Searches doctor unions by keyword and switches between a search-history panel and a paged result
 * list. A query comes either from the keyboard's search action or from tapping a history tag.
 * getSearchHistoryData stores the query in PatientSearchHelper, hides the keyboard and calls
 * refreshData, which resets paging and starts getDoctorUnionList. Pulling up fetches the next
 * page. Each response is checked against requestSeq, so only the newest search can update the
 * screen. Clearing the input box returns to the history panel.
 */
package com.bellalia.patientcircle.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DoctorUnionListAdapter;
import com.bellalia.patientcircle.adapter.SearchHistoryTagAdapter;
import com.bellalia.patientcircle.http.bean.SearchTagModel;
import com.bellalia.patientcircle.http.bean.UnionListResponse;
import com.bellalia.patientcircle.utils.helper.PatientSearchHelper;
import com.bellalia.common.widget.TagCloudLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class SearchDoctorUnionListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected PullToRefreshRecyclerView recyclerView;
    /**
     * The index of the next page to request. It returns to initPageIndex on each new search and
     * advances by one only after a non-empty page has been added.
     */
    private int pageIndex = 0;
    private DoctorUnionListAdapter adapter;
    protected TextView historyTv;
    protected TextView cancelText;
    protected TextView clearText;
    protected ImageView deleteImg;
    protected TextView historyNoText;
    protected TagCloudLayout searchTag;

    private SearchHistoryTagAdapter tagAdapter;

    private String searchName;
    protected ClearEditText searchEdit;
    protected RelativeLayout top;
    private MessageDialog messageDialog;
    private PatientSearchHelper helper;
    private final static int initPageIndex = 0;
    private final static int pageSize = 15;
    /**
     * Passed to PatientSearchHelper as the most entries it keeps.
     */
    private final static int historyCount = 20;//保留最多数量
    protected LinearLayout contentLayout;
    protected LinearLayout historyLayout;
    protected ImageView imgEmpty;
    protected TextView tvEmpty;
    protected LinearLayout emptyView;
    /**
     * Read from the launching intent and sent with every search request together with the keyword.
     */
    private String columnId;
    /**
     * A generation counter that refreshData raises on each new search. A response is applied only
     * if the value captured when its request was sent is still current.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.patient_search_union_list);
        // initView must run first, because initData calls setSearchHistoryView, which uses the
        // views and the tagAdapter created there.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_text) {
            finish();
        } else if (view.getId() == R.id.clear_text) {
            removeAll();
        } else if (view.getId() == R.id.delete_img) {

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-up keeps the current requestSeq and pageIndex, so its result is appended to the
        // rows already loaded.
        getDoctorUnionList();
    }

    private void initData() {
        columnId = getIntent().getStringExtra("columnId");
        helper = new PatientSearchHelper("patient_search",
                "doctor_union_list_", this, historyCount);
        setSearchHistoryView();
    }

    private void initView() {
        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);

        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.requestFocus();

        top = (RelativeLayout) findViewById(R.id.top);
        historyTv = (TextView) findViewById(R.id.history_tv);

        clearText = (TextView) findViewById(R.id.clear_text);
        clearText.setOnClickListener(this);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        deleteImg.setOnClickListener(this);

        historyNoText = (TextView) findViewById(R.id.history_no_text);
        searchTag = (TagCloudLayout) findViewById(R.id.search_tag);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // Only pulling from the end is enabled, which is used for loading the next page. Pull-down
        // refresh never fires.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);

        RecyclerView rv = recyclerView.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());

        adapter = new DoctorUnionListAdapter(this);
        rv.setAdapter(adapter);

        contentLayout = findViewById(R.id.content_layout);
        imgEmpty = findViewById(R.id.img_empty);
        tvEmpty = findViewById(R.id.tv_empty);
        emptyView = findViewById(R.id.empty_view);

        tvEmpty.setVisibility(View.VISIBLE);
        imgEmpty.setBackground(getResources().getDrawable(R.drawable.default_images_file));

        // Tapping a history tag puts its text in the box, moves the cursor to the end and runs the
        // same search path as the keyboard action.
        tagAdapter = new SearchHistoryTagAdapter(this) {
            @Override
            public void onItemClick(String data) {
                searchName = data;
                searchEdit.setText(searchName);
                Editable etext = searchEdit.getText();
                Selection.setSelection(etext, etext.length());
                getSearchHistoryData();
            }
        };
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    // A blank or whitespace-only query starts no search, but the action still
                    // returns true, so the keyboard event is consumed either way.
                    if (!TextUtils.isEmpty(searchName.trim())) {
                        getSearchHistoryData();
                    }
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a completely emptied box goes back to the history panel. Partial edits
                // leave the current results on screen until the next search.
                if (s.length() == 0) {
                    searchName = "";
                    setSearchHistoryView();
                }
            }
        });
    }

    private void showContent() {
        historyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * 保存搜索记录并开始搜索
     */
    private void getSearchHistoryData() {
        contentLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        SearchTagModel model = new SearchTagModel();
        // The trimmed query, with the current time, is saved as a history entry before the request
        // is sent.
        model.setHistory(searchName.trim());
        model.setTimeStamp(System.currentTimeMillis());
        helper.saveData(model);
        hiddenKeyWord();
        refreshData();
    }

    private void setSearchHistoryView() {
        showContent();
        List<SearchTagModel> searchHistory = helper.getSearchHistory();
        if (searchHistory != null && searchHistory.size() > 0) {
            if (tagAdapter != null)
                tagAdapter.removeAll();
            // The old tags are removed first so the tag cloud shows exactly the stored history
            // instead of adding to it.
            tagAdapter.addData(searchHistory);
            searchTag.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
            clearText.setVisibility(View.VISIBLE);
            historyNoText.setVisibility(View.GONE);
            searchTag.setVisibility(View.VISIBLE);
        } else {
            if (tagAdapter != null) {
                tagAdapter.removeAll();
                tagAdapter.notifyDataSetChanged();
            }
            clearText.setVisibility(View.GONE);
            historyNoText.setVisibility(View.VISIBLE);
            searchTag.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hiddenKeyWord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * 删除
     */
    private void removeAll() {
        // The confirmation dialog is created once and reused. Button 1 deletes all stored history
        // and redraws the panel, and button 2 only closes the dialog.
        if (messageDialog == null) {
            messageDialog = new MessageDialog(SearchDoctorUnionListActivity.this, "",  getString(R.string.qa_search_delete), getString(R.string.qa_search_cancel), getString(R.string.qa_search_delete_str));
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // The whole list is hidden rather than emptied, so rows from an earlier page stay in the
        // adapter until the next first-page result clears them.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tvEmpty.setText(getResources().getString(R.string.patient_no_content));
    }

    private void refreshData() {
        // Resetting the page and raising requestSeq before the request makes any response still
        // arriving from an earlier search be ignored in the callback.
        pageIndex = initPageIndex;
        requestSeq++;
        ProgressDialogUtil.show(mDialog);
        getDoctorUnionList();
    }

    private void requestNoData() {
        // An empty first page shows the empty view. An empty later page only shows a "no more
        // data" toast and keeps the rows already loaded.
        if (pageIndex == initPageIndex) {//empty
            setEmptyView();
        } else if (pageIndex != initPageIndex) {
            ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
        } else if (pageIndex == initPageIndex) {
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void getDoctorUnionList() {
        String url = "";
        // Guests and signed-in users are sent to different endpoints that take the same
        // parameters.
        if (LoginHelper.isGuest()) {
            url = "/doctor-union/guest/patient/unions";
        } else {
            url = "/doctor-union/patient/unions";
        }
        // The generation is captured when the request is sent, so the callback can tell whether a
        // newer search has started since.
        final int seq = requestSeq;
        QuiclyHttpUtils.createMap()
                .post()
                .put("pageIndex", pageIndex + "")
                .put("pageSize", pageSize + "")
                .put("key", searchName)
                .put("columnId", columnId)
                .request(url, UnionListResponse.class,
                        (isSuccess, response, msg) -> {
                            // Example: search "A" is sent with seq 1, then search "B" raises
                            // requestSeq to 2. When A's response arrives, 1 != 2, so it returns
                            // before touching the dialog, the list or pageIndex.
                            if (seq != requestSeq) {
                                return;
                            }
                            ProgressDialogUtil.dismiss(mDialog);
                            recyclerView.onRefreshComplete();
                            // The list is made visible again before the branches below, which may
                            // switch back to the empty view.
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (!isSuccess) {//error
                                // A failed request shows the empty view and a toast with the
                                // server's message, or a default failure text when that message is
                                // missing.
                                setEmptyView();
                                ToastUtil.showToast(mThis, (response != null && !TextUtils.isEmpty(response.getResultMsg())) ?
                                        response.getResultMsg() : getResources().getString(R.string.data_failed));
                                return;
                            }
                            // A missing data object, a missing page list and an empty page are all
                            // handled as "no data".
                            if (response.data == null || response.data.pageData == null || response.data.pageData.size() == 0) {
                                requestNoData();
                            } else {//data
                                // The first page replaces the previous results, and later pages
                                // are appended.
                                if (pageIndex == initPageIndex && adapter != null) {
                                    if (adapter.getList() != null && adapter.getList().size() > 0) {
                                        adapter.getList().clear();
                                    }
                                }
                                adapter.addData(response.data.pageData);
                                // The adapter is given the query that produced these rows.
                                adapter.setSearchStr(searchName);
                                adapter.notifyDataSetChanged();
                                // Example: after page 0 is added, pageIndex becomes 1, so the next
                                // pull-up asks for page 1. An empty or failed page leaves the
                                // index unchanged.
                                pageIndex = pageIndex + 1;
                            }
                        });
    }
}
