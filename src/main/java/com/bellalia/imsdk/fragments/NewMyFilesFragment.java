/*
 * Shows an account's cloud-disk files in a pull-to-refresh list, either as a folder tree browsed
 * level by level (file type 0) or as a flat list filtered by file type. Arguments read in
 * onViewCreated set the mode, the account and a list of items already checked. Each load converts
 * the server's CloudDiskFileInfo records to ArchiveItems, pre-checks those whose fileId is in the
 * checked list, and hands them to the adapter. Check toggles are reported to the host through the
 * choice and cancel listeners; checkedList itself is only read here. In folder mode a stack of
 * loaded levels lets onKeyDown step back through folders without a new request.
 */
package com.bellalia.imsdk.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.FilesItemAdapter;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.archive.entity.CloudDiskFileInfo;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class NewMyFilesFragment extends ImlBaseFragment implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private FilesItemAdapter adapter;
    protected TextView noDataTxt;
    protected LinearLayout llEmpty;
    protected PullToRefreshRecyclerView recyclerView;
    /**
     * Makes the initial folder load in onViewCreated run once per fragment instance, even if the
     * view is created again.
     */
    private boolean isFirst = true;
    /**
     * 0 selects folder browsing through getFilesList; any other value is sent as the filter in
     * getFilesTypeList.
     */
    private int fileType;
    private String accountId;
    public static final String FILE_TYPE = "FILE_TYPE";
    public static final String ACCOUNT_ID = "accountId";
    public static final String CHECKED_LIST = "checked_list";
    public static final String FILES_ITEM_TYPE = "files_itme_type";
    public static final String PARENT_ID = "parentId";
    private int filesItemType;
    /**
     * Items chosen before this screen opened, read from arguments; used only to pre-check matching
     * fileIds, and its indexes are what the cancel callback reports.
     */
    private List<ArchiveItem> checkedList;
    // Folder id and its loaded items per opened level, used for back navigation
    private Stack<Pair<String, List<ArchiveItem>>> fileStack = new Stack<Pair<String, List<ArchiveItem>>>();

    /**
     * Gets the index within checkedList of an item the user unchecked, so the host can drop it
     * from its own selection.
     */
    public interface OnCancelItemListener {
        void onCancelItem(int position);
    }

    /**
     * Gets an item the user has just checked.
     */
    public interface OnChoiceItemListener {
        void onChoiceItem(ArchiveItem item);
    }

    public OnCancelItemListener cancelItemListener;

    public OnChoiceItemListener choiceItemListener;

    public static final int REQ_CODE_ARCHIVE_DETAIL = 101;

    @Override
    public int getLayoutResource() {
        return R.layout.im_my_files_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            fileType = getArguments().getInt(FILE_TYPE, 0);
            accountId = getArguments().getString(ACCOUNT_ID);
            // May stay null when the argument is absent; every reader of checkedList checks for
            // null first.
            checkedList = (List<ArchiveItem>) getArguments().getSerializable(CHECKED_LIST);
            filesItemType = getArguments().getInt(FILES_ITEM_TYPE);
        }
        // initView needs filesItemType from the arguments to build the adapter, so it must run
        // after they are read.
        initView(view);
        // Only folder mode loads here; other file types load when initViews is called.
        if (fileType == 0 && isFirst) {
            isFirst = false;
            initData();
        }

        initListener();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        refreshData();
    }

    public void initData() {
        ProgressDialogUtil.show(mDialog);
        refreshData();
    }

    @Override
    public void initViews() {
        ProgressDialogUtil.show(mDialog);
        refreshData();
    }

    private void initView(View view) {
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        // Only pull-down refresh is enabled; onRefresh reloads the current folder level or the
        // filtered list.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FilesItemAdapter(getContext(), filesItemType);
        mRecyclerView.setAdapter(adapter);

        noDataTxt = (TextView) view.findViewById(R.id.no_data_txt);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

    }

    private void initListener() {
        adapter.setOnItemSelectedListener(new FilesItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
                    return;
                }

                ArchiveItem item = adapter.getList().get(position);
                if (item == null) {
                    return;
                }

                // Unchecking searches checkedList by fileId and reports the first match's index;
                // if no match is found the item is still unchecked on screen but no callback
                // fires.
                if (item.isCheck) {
                    item.isCheck = false;
                    for (int i = 0; checkedList != null && i < checkedList.size(); i++) {
                        ArchiveItem itemA = checkedList.get(i);
                        if (itemA.fileId.equals(item.fileId)) {
                            if (cancelItemListener != null) {
                                cancelItemListener.onCancelItem(i);
                            }
                            break;
                        }
                    }
                } else {
                    item.isCheck = true;
                    if (choiceItemListener != null) {
                        choiceItemListener.onChoiceItem(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(ArchiveItem item) {
                getFilesList(item.fileId);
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
                // Attaches the whole current list to the item so the detail screen receives its
                // siblings too.
                item.items = adapter.getList();
                NewAppArchiveUtils.goArchiveDetailActivity(getActivity(), NewMyFilesFragment.REQ_CODE_ARCHIVE_DETAIL, item, "myFiles");
            }
        });
    }

    public void setOnChoiceItemListener(OnChoiceItemListener listener) {
        choiceItemListener = listener;
    }

    public void setOnCancelItemListener(OnCancelItemListener listener) {
        cancelItemListener = listener;
    }

    /**
     * Marks each checked item's first fileId match in a freshly loaded list, e.g. checkedList [A,
     * C] and list [A, B, C] leaves A and C checked and B unchanged.
     */
    private void syncData(List<ArchiveItem> list) {
        if (checkedList == null || checkedList.size() == 0) {
            return;
        }
        for (int i = 0; i < checkedList.size(); i++) {
            ArchiveItem item = checkedList.get(i);
            compareData(item, list);
        }
    }

    /**
     * Matching stops at the first equal fileId, so a duplicate fileId later in the list stays
     * unchecked.
     */
    private void compareData(ArchiveItem item, List<ArchiveItem> list) {
        if (item == null || list == null || list.size() == 0) {
            return;
        }

        for (int j = 0; j < list.size(); j++) {
            ArchiveItem itemA = list.get(j);
            if (item.fileId.equals(itemA.fileId)) {
                itemA.isCheck = true;
                break;
            }
        }
    }

    /**
     * Lets the host check an item chosen elsewhere; it marks the match in the visible list and
     * then reports it through the choice listener like a tap would.
     */
    public void refreshChoice(ArchiveItem item) {
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        compareData(item, adapter.getList());
        adapter.notifyDataSetChanged();

        if (choiceItemListener != null) {
            choiceItemListener.onChoiceItem(item);
        }
    }

    /**
     * Replaces all check marks: every visible item is unchecked first, then each fileId in list is
     * checked again, so a null or empty list leaves nothing checked.
     */
    public void updateData(List<ArchiveItem> list) {
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        for (int i = 0; i < adapter.getList().size(); i++) {
            ArchiveItem item = adapter.getList().get(i);
            item.isCheck = false;
        }
        if (list == null || list.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ArchiveItem item1 = list.get(i);
            for (int j = 0; j < adapter.getList().size(); j++) {
                ArchiveItem itemA = adapter.getList().get(j);
                if (item1.fileId.equals(itemA.fileId)) {
                    itemA.isCheck = true;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setEmptyView(boolean showEmpty) {
        if (showEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty stack gives a null parentId, which loads the root folder; otherwise the top level,
     * the folder now shown, is reloaded.
     */
    private void refreshData() {
        if (fileType == 0) {
            getFilesList(fileStack.isEmpty() ? null : fileStack.peek().first);
        } else {
            getFilesTypeList();
        }
    }

    private void getFilesList(final String parentId) {
        ProgressDialogUtil.show(mDialog);

        RequestBean.Builder requestParams = new RequestBean.Builder()
                .setUrl(PollingURLs.getNewMyFilesList())
                .setMethod("POST")
                .putParam("accountId", accountId);
        // A null or empty parentId leaves the parameter out, which requests the root listing.
        if (!TextUtils.isEmpty(parentId)) {
            requestParams.putParam("parentId", parentId);
        }
        DcNet.with(getContext()).doAsynRequest(requestParams, new SimpleResponseCallback<List<CloudDiskFileInfo>>() {
            @Override
            public void onSuccessful(String reqTag, ResponseBean<List<CloudDiskFileInfo>> response) {
                // Only resultCode 1 is treated as success; any other code shows the empty view and
                // the server message.
                if (response.resultCode == 1) {
                    recyclerView.onRefreshComplete();
                    recyclerView.setVisibility(View.VISIBLE);
                    List<ArchiveItem> items = new ArrayList<>();

                    for (CloudDiskFileInfo info : response.data) {
                        items.add(info.toArchiveItem());
                    }

                    // Only a successful load pushes a level, so a failed folder open leaves back
                    // navigation on the previous folder. A reload of the current folder replaces its
                    // level instead of pushing another.
                    if (!fileStack.isEmpty() && TextUtils.equals(fileStack.peek().first, parentId)) {
                        fileStack.pop();
                    }
                    // Example: stack [root], opening folder f1 gives [root, f1]; refreshing f1
                    // pops and pushes, keeping two levels.
                    fileStack.push(new Pair<String, List<ArchiveItem>>(parentId, items));

                    // Check marks are set before the adapter gets the list so the first bind
                    // already shows them.
                    syncData(items);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    setEmptyView(adapter.getItemCount() == 0);
                } else {
                    setEmptyView(true);
                    ToastUtil.showToast(getContext(), response.resultMsg);
                }
            }

            // Runs after this request ends, closing the progress dialog and the pull-to-refresh
            // animation.
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String errorString, String reason, ResponseBean<List<CloudDiskFileInfo>> errorResponse) {
                DcToastUtil.showToast(getContext(), errorResponse.resultMsg);
            }
        });
    }

    /**
     * Returns true when back was handled here. One level or none means the root, or nothing, is
     * shown, so false lets the caller handle back. Otherwise the current level is dropped and the
     * cached list of the previous one is shown without a request, keeping its check marks as they
     * were, e.g. [root, f1, f2] becomes [root, f1].
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fileStack.size() <= 1) {
                return false;
            }
            fileStack.pop();
            adapter.setData(fileStack.peek().second);
            adapter.notifyDataSetChanged();
            setEmptyView(adapter.getItemCount() == 0);
            return true;
        }

        return false;
    }

    /**
     * Requests a flat list filtered by fileType, sending the parameters as a JSON body. It never
     * touches fileStack, so in this mode the stack stays empty and onKeyDown returns false.
     */
    private void getFilesTypeList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", accountId);
        params.put("fileType", fileType);
        params.put("sortAttr", 2);
        params.put("sortType", -1);
        RequestBean.Builder requestParams = new RequestBean.Builder()
                .setUrl(PollingURLs.getFileByCondition())
                .setMethod("POST")
                .putParamJson(JSON.toJSONString(params));
        DcNet.with(getContext()).doAsynRequest(requestParams, new SimpleResponseCallback<List<CloudDiskFileInfo>>() {
            @Override
            public void onSuccessful(String reqTag, ResponseBean<List<CloudDiskFileInfo>> response) {
                if (response.resultCode == 1) {
                    List<ArchiveItem> items = new ArrayList<>();

                    for (CloudDiskFileInfo info : response.data) {
                        items.add(info.toArchiveItem());
                    }

                    // As in folder mode, checked items are marked before the list reaches the
                    // adapter.
                    syncData(items);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    setEmptyView(adapter.getItemCount() == 0);
                } else {
                    setEmptyView(true);
                    DcToastUtil.showToast(getContext(), response.resultMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String errorString, String reason, ResponseBean<List<CloudDiskFileInfo>> errorResponse) {
                // A failed request empties the screen and shows the error string rather than a
                // server message.
                setEmptyView(true);
                DcToastUtil.showToast(getContext(), errorString);
            }
        });
    }
}
