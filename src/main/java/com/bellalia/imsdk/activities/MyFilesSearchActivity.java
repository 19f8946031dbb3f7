/*
 * Lets the user search their cloud files by name, keeps a search history, and either returns one
 * picked file or gathers a multi-selection to send to a group. A search starts from the keyboard
 * search action or a history tag: getSearchHistoryData saves the query, refreshes the tags, hides
 * the keyboard and shows a progress dialog, then getFilesList posts the query. The response is
 * turned into ArchiveItem rows, with rows already in checkedMap marked as checked. checkedList and
 * checkedMap hold the same selection and are always changed together. The caller gets the outcome
 * through setResult: a single "archiveItem", or "checked_list" and "isFinish" on back or after a
 * send.
 */
package com.bellalia.imsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.FilesItemAdapter;
import com.bellalia.imsdk.adapter.SearchFilesTagAdapter;
import com.bellalia.imsdk.archive.FilesSearchHelper;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.archive.entity.CloudDiskFileInfo;
import com.bellalia.imsdk.archive.entity.SearchFilesTagModel;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索活动页面
 */
public class MyFilesSearchActivity extends BellaLiaBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected ClearEditText searchEdit;
    protected TextView cancelTxt;
    protected RelativeLayout searchLayout;
    protected TextView historyTv;
    protected TextView clearTxt;
    protected TagCloudLayout searchTag;
    protected LinearLayout historyLayout;

    protected PullToRefreshRecyclerView recyclerView;
    protected View choiceLayout;
    protected TextView selectedTxt;
    protected Button sureBtn;

    //空白页面
    protected ImageView imgEmpty;
    protected TextView noDataTxt;
    protected LinearLayout llEmpty;

    /**
     * Reads, saves and deletes the search-history entries shown as tags.
     */
    private FilesSearchHelper helper;
    /**
     * Current query, written by the text watcher, the editor action and tag clicks, and read by
     * getFilesList and setEmptyView.
     */
    private String searchName;
    private SearchFilesTagAdapter tagAdapter;
    private FilesItemAdapter adapter;
    private String accountId;
    /**
     * Defaults to 1 when the extra is absent; values 2 and 4 switch rows to multi-select, and only
     * 4 lets the send button post files.
     */
    private int filesItemType;
    private String gid;
    /**
     * Selection in the order it was picked; it feeds the footer totals, the comma-joined send ids
     * and the back result.
     */
    private List<ArchiveItem> checkedList = new ArrayList<>();
    /**
     * Same selection keyed by fileId, so check marks can be restored on fresh search results
     * without scanning the list.
     */
    private Map<String, ArchiveItem> checkedMap = new HashMap<>();

    public static final int REQ_CODE_ARCHIVE_DETAIL = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData fills the history tags through tagAdapter and
        // historyLayout, and initListener needs adapter and searchEdit, all created in initView.
        super.setContentView(R.layout.im_my_files_search);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so leaving the detail page without choosing keeps this
        // search open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 档案详情页返回
            case REQ_CODE_ARCHIVE_DETAIL:
                // A file chosen on the detail page is passed straight back to this activity's
                // caller, ending the search as well.
                ArchiveItem archiveItem = (ArchiveItem) data.getSerializableExtra("archiveItem");
                Intent intent = new Intent();
                intent.putExtra("archiveItem" , archiveItem);
                setResult(RESULT_OK ,intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Only pull-up is enabled (PULL_FROM_END), and with no paging parameters both gestures
        // re-run the whole query and replace the list.
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getFilesList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_txt) {
            onBackPressed();
        } else if (v.getId() == R.id.clear_txt) {
            // 清除搜索历史
            final MessageDialog messageDialog = new MessageDialog(MyFilesSearchActivity.this
                    , null, getString(R.string.files_search_delete),
                    getString(R.string.files_search_cancel), getString(R.string.files_search_delete_str));
            // First button wipes the stored history and the shown tags, then hides the history
            // panel.
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.deleteAll();
                    if (tagAdapter != null) {
                        tagAdapter.removeAll();
                        tagAdapter.notifyDataSetChanged();
                    }
                    historyLayout.setVisibility(View.GONE);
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
     * 初始化请求数据
     */
    private void initLoadData() {
        // The dialog is dismissed in the request's onFinish; pull-up reloads call getFilesList
        // directly and show no dialog.
        ProgressDialogUtil.show(mDialog);
        refreshData();
    }

    private void initView() {
        // Reads the extras that decide list behaviour, the account to search and the group to send
        // to.
        filesItemType = getIntent().getIntExtra("files_itme_type", 1);
        accountId = getIntent().getStringExtra("accountId");
        // Seeds the selection made before this screen opened, so those files show as checked and
        // count toward the footer.
        List<ArchiveItem> list = (List<ArchiveItem>) getIntent().getSerializableExtra("checked_list");
        //已勾选的
        if (list != null) {
            checkedList.addAll(list);

            for (ArchiveItem item : list) {
                // A repeated fileId keeps one map entry but two list entries.
                checkedMap.put(item.fileId, item);
            }
        }
        gid = getIntent().getStringExtra("gid");

        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        historyTv = (TextView) findViewById(R.id.history_tv);
        clearTxt = (TextView) findViewById(R.id.clear_txt);
        clearTxt.setOnClickListener(this);
        searchTag = (TagCloudLayout) findViewById(R.id.search_tag);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        choiceLayout = findViewById(R.id.choice_layout);
        selectedTxt = (TextView) findViewById(R.id.selected_txt);
        sureBtn = (Button) findViewById(R.id.sure_btn);

        // Disables pull-down, leaving pull-up as the only refresh gesture.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FilesItemAdapter(this, filesItemType);
        refreshableView.setAdapter(adapter);

        //空白页面
        imgEmpty = (ImageView) findViewById(R.id.img_empty);
        noDataTxt = (TextView) findViewById(R.id.no_data_txt);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // The empty view stays hidden until a search returns nothing or fails.
        llEmpty.setVisibility(View.GONE);
        imgEmpty.setBackgroundResource(R.drawable.im_ic_search_big);

        // Clicking a history tag puts it in the box, moves the cursor to the end and runs the
        // search as if typed.
        tagAdapter = new SearchFilesTagAdapter(this) {

            @Override
            public void onItemClick(String tag) {
                searchName = tag;
                searchEdit.setText(searchName);
                Editable etext = searchEdit.getText();
                Selection.setSelection(etext, etext.length());
                getSearchHistoryData();
            }
        };
    }

    private void initData() {
        helper = new FilesSearchHelper();
        setSearchHistoryView();
    }

    private void initListener() {
        adapter.setOnItemSelectedListener(new FilesItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemClick(ArchiveItem item) {
            }

            @Override
            public void onItemSelected(int position) {
                // Guards against taps arriving while the list is empty.
                if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
                    return;
                }
                ArchiveItem item = adapter.getList().get(position);
                if (item == null) {
                    return;
                }
                // 类型 2 和 4 为多选，其他类型直接返回所选档案
                if (2 != filesItemType && 4 != filesItemType) {
                    Intent intent = new Intent();
                    intent.putExtra("archiveItem" , item);
                    setResult(RESULT_OK , intent);
                    finish();
                } else {
                    if (item.isCheck) {
                        item.isCheck = false;
                        // The tapped row may be a different instance from the one stored at
                        // selection time, since rows are rebuilt on every response; the stored
                        // instance is found through the map and removed from the list, falling
                        // back to the row itself.
                        ArchiveItem old = checkedMap.remove(item.fileId);
                        checkedList.remove(old != null ? old : item);
                    } else {
                        item.isCheck = true;
                        checkedList.add(item);
                        checkedMap.put(item.fileId, item);
                    }
                    // Recomputes the footer from the whole selection, hiding it when nothing is
                    // left.
                    setTxtText(checkedList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setOnJumpNextActivityListener(new FilesItemAdapter.OnJumpNextActivityListener() {
            @Override
            public void onItemSelected(int position) {
                if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
                    return;
                }
                ArchiveItem item = adapter.getList().get(position);
                if (item == null) {
                    return;
                }
                // Hands the full current result list to the detail page along with the tapped
                // item.
                item.items = adapter.getList();
                NewAppArchiveUtils.goArchiveDetailActivity(MyFilesSearchActivity.this, REQ_CODE_ARCHIVE_DETAIL,
                        item, "myFiles");
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; an empty query is consumed without
                // searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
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
                // Clearing the box drops old results and returns to the history panel; typing
                // alone never starts a search.
                searchName = String.valueOf(s);
                if (TextUtils.isEmpty(searchName)) {
                    if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    historyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when no file is selected.
                if (checkedList == null || checkedList.size() == 0) {
                    return;
                }
                if (filesItemType == 4) {
                    // Joins the ids with commas and no trailing comma, e.g. selections a, b, c
                    // give "a,b,c".
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (i == checkedList.size() - 1) {
                            ids.append(checkedList.get(i).fileId);
                        } else {
                            ids.append(checkedList.get(i).fileId);
                            ids.append(",");
                        }
                    }
                    String filesId = ids.toString();
                    sendFiles(filesId);
                }
            }
        });
    }

    private void setTxtText(List<ArchiveItem> list) {
        // Sums the byte sizes for the label, e.g. files of 1024 and 2048 give 3072 passed to
        // FileUtil.getFormatSize, and the button shows the count 2.
        if (list.size() > 0) {
            showBottom();

            long selectTotalSize = 0;

            for (ArchiveItem item : list) {
                selectTotalSize += item.getSize();
            }

            selectedTxt.setText(getString(R.string.files_choice_file_size, FileUtil.getFormatSize(selectTotalSize)));
            sureBtn.setText(getString(R.string.files_send, list.size()));
        } else {
            hiddenBottom();
        }
    }

    private void showBottom() {
        choiceLayout.setVisibility(View.VISIBLE);
    }

    private void hiddenBottom() {
        choiceLayout.setVisibility(View.GONE);
    }

    private void hiddenKeyWord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token so the keyboard it opened is closed before results
        // load.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the current selection and isFinish false, so the
        // caller can sync its check marks without closing.
        Intent intent = new Intent();
        intent.putExtra("checked_list", (Serializable) checkedList);
        intent.putExtra("isFinish",false);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    private void getSearchHistoryData() {
        SearchFilesTagModel data = new SearchFilesTagModel();
        // History stores the trimmed query with the current time, while the request sends
        // searchName untrimmed.
        data.setHistory(searchName.trim());
        data.setTimeStamp(System.currentTimeMillis());
        helper.saveData(data);
        setSearchHistoryView();
        hiddenKeyWord();
        //请求网络数据
        initLoadData();
    }

    private void setSearchHistoryView() {
        // Rebuilds the tag cloud from stored history, showing the panel only when there is at
        // least one entry.
        List<SearchFilesTagModel> list = helper.getSearchHistory();
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            if (tagAdapter != null) {
                tagAdapter.removeAll();
            }
            tagAdapter.addData(list);
            searchTag.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
        } else {
            if (tagAdapter != null) {
                tagAdapter.removeAll();
                tagAdapter.notifyDataSetChanged();
            }
            historyLayout.setVisibility(View.GONE);

        }
    }

    private void setEmptyView() {
        historyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        // Puts the query into the no-data message so the user sees which term found nothing.
        noDataTxt.setText(String.format(getResources().getString(R.string.no_search_data), searchName));
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        getFilesList();
    }

    private void getFilesList() {
        // The whole match set is requested in one call, with no page or offset fields.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("fileNameKey", searchName);
        params.put("sortAttr", 2);
        params.put("sortType", -1);

        RequestBean.Builder builder = new RequestBean.Builder().setUrl(PollingURLs.getFileByCondition())
                .setMethod("POST").putParamJson(JSON.toJSONString(params));
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<List<CloudDiskFileInfo>>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<List<CloudDiskFileInfo>> res) {
                // A resultCode of 1 marks success; any other code is treated like a failure.
                if (1 == res.resultCode) {
                    recyclerView.onRefreshComplete();
                    recyclerView.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);

                    // An empty result replaces the visibility set just above with the empty view.
                    if (res.data.size() == 0) {
                        setEmptyView();
                    } else {
                        List<ArchiveItem> list = new ArrayList<>();
                        for (CloudDiskFileInfo f : res.data) {
                            ArchiveItem item = f.toArchiveItem();
                            // Restores check marks for files selected earlier, including those
                            // passed in by the caller.
                            if (checkedMap.get(item.fileId) != null) {
                                item.isCheck = true;
                            }
                            list.add(item);
                        }
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();

                            /*
                            根据勾选的列表去显示文件的大小
                             */
                        if (2 == filesItemType || 4 == filesItemType) {
                            setTxtText(checkedList);
                        }
                    }
                } else {
                    // Ends the pull indicator, shows the empty view and toasts the server's
                    // message.
                    recyclerView.onRefreshComplete();
                    setEmptyView();
                    ToastUtil.showToast(MyFilesSearchActivity.this, res.resultMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, String desc, ResponseBean<List<CloudDiskFileInfo>> res) {
                recyclerView.onRefreshComplete();
                setEmptyView();
                ToastUtil.showToast(MyFilesSearchActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the progress dialog from initLoadData is
                // always dismissed.
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * 发送档案
     */
    private void sendFiles(String fileIds) {
        // Posts the comma-joined ids with the group id; on failure the toast falls back to a
        // generic message when the response has none, and on success the activity finishes with
        // isFinish true.
        QuiclyHttpUtils.createMap()
                .put("fileIds", fileIds)
                .put("groupId", gid)
                .request(PollingURLs.sendNewFiles(), BaseResponse.class,
                        (success, bean, messege) -> {
                            if (!success) {
                                ToastUtil.showToast(mThis, bean == null || TextUtils.isEmpty(bean.getResultMsg())
                                        ? getString(R.string.im_send_failed) : bean.getResultMsg());
                            } else {
                                Intent intent01 = new Intent();
                                intent01.putExtra("isFinish",true);
                                setResult(RESULT_OK, intent01);
                                finish();
                            }
                        });

    }

}
