/*
 * Shows a paged, pull-to-refresh list of the user's files of one type and lets the user tick and
 * untick entries against a checked list passed in at creation. onViewCreated reads the arguments
 * that set the file type, the initial checked list and the adapter's item type, then builds the
 * view and attaches listeners. Pulling down or calling initViews restarts at page 0, and pulling
 * up fetches the next page; each response is synced against the checked list before it is
 * appended. Ticks go out through the choice and cancel listeners, while refreshChoice and
 * updateData let the host push a selection back in.
 */
package com.bellalia.imsdk.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.FilesItemAdapter;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.archive.entity.MyFilesResponse;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.FragmentTack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的文档
 *
 */
public class MyFilesFragment extends ImlBaseFragment implements PullToRefreshBase.OnRefreshListener2 <RecyclerView> {


    /**
     * First page index; refreshData resets pageIndex to it, and a response for it replaces the
     * list instead of appending.
     */
    private static final int PAGE_START = 0;
    /**
     * Argument keys read in onViewCreated: the file type string, the serializable list of already
     * chosen items, and the adapter's int item type.
     */
    public static final String FILES_TYPE = "files_type";
    public static final String CHECKED_LIST = "checked_list";
    public static final String FILES_ITEM_TYPE = "files_itme_type";
    /**
     * Either may be null; each call site checks before use.
     */
    public OnChoiceItemListener choiceItemListener;
    public OnCancelItemListener cancelItemListener;

    /**
     * Request code used when opening the detail screen from an item.
     */
    public static final int REQ_CODE_ARCHIVE_DETAIL = 101;
    protected LinearLayout llEmpty;
    protected TextView noDataTxt;
    protected PullToRefreshRecyclerView recyclerView;


    private FilesItemAdapter adapter;
    /**
     * The checked list as passed in; the cancel listener receives indexes into it, and syncData
     * ticks fetched items found in it.
     */
    private List <ArchiveItem> checkedList;
    private String fileType;
    private int filesItemType;
    /**
     * Next page to request; it is incremented only after a page arrives with data, so a failed or
     * empty request repeats the same index next time.
     */
    private int pageIndex = 0;

    private boolean isFirst = true;

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static final int pageSize = 12;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point part for onViewCreated before any instance runs.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MyFilesFragment.java", MyFilesFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onViewCreated", "com.bellalia.imsdk.fragments.MyFilesFragment",
                "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 61);
    }


    @Override
    public int getLayoutResource() {
        // Overrides the base layout; initView looks up the recycler view, the empty layout and the
        // no-data text in it.
        return R.layout.im_my_files_fragment;
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view, savedInstanceState);
        try {
            super.onViewCreated(view, savedInstanceState);
            // Without arguments, fileType and checkedList stay null and filesItemType stays 0.
            if (getArguments() != null) {
                fileType = getArguments().getString(FILES_TYPE);
                // A missing key leaves checkedList null, which syncData and the selection listener
                // both handle.
                checkedList = (List <ArchiveItem>) getArguments().getSerializable(CHECKED_LIST);
                filesItemType = getArguments().getInt(FILES_ITEM_TYPE);
            }
            // Must follow the argument reads, because the adapter is built with filesItemType.
            initView(view);
            // Only type "0" loads on view creation, and only once per instance; other types wait
            // for initViews, as does a fragment given no type.
            if ("0".equals(fileType)) {
                if (isFirst) {
                    isFirst = false;
                    initData();
                }
            }
            // Must come after initView, since the listeners are set on the adapter it creates.
            initListener();
        } finally {
            // In finally, so tracking runs even if view setup throws.
            FragmentTack.aspectOf().onViewCreated(point);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase <RecyclerView> refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase <RecyclerView> refreshView) {
        // Requests pageIndex, which already points past the last page loaded.
        getFilesList();
    }



    /**
     * 获取数据
     */
    public void initData() {
        // Shows the dialog before the request; the callback dismisses it.
        ProgressDialogUtil.show(mDialog);
        refreshData();
    }

    @Override
    public void initViews() {
        // Each call shows the dialog and reloads page 0, with no once-only guard.
        ProgressDialogUtil.show(mDialog);
        refreshData();
    }

    private void initView(View view) {
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        // BOTH enables pull-down refresh and pull-up paging, routed to the two callbacks above.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FilesItemAdapter(getContext(), filesItemType);
        mRecyclerView.setAdapter(adapter);
        noDataTxt = (TextView) view.findViewById(R.id.no_data_txt);
        llEmpty = view.findViewById(R.id.ll_empty);
    }


    private void initListener() {
        adapter.setOnItemSelectedListener(new FilesItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Taps are ignored when the list is missing or empty; position is used as given.
                if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                    ArchiveItem item = adapter.getList().get(position);
                    if (item == null) {
                        return;
                    }
                    // Unticking finds the item in checkedList by fileId and reports that index;
                    // checkedList itself is not changed here. Example: checked ids [a, b, c],
                    // untick b, onCancelItem(1).
                    if (item.isCheck) {
                        item.isCheck = false;
                        for (int i = 0; checkedList != null && i < checkedList.size(); i++) {
                            if (checkedList.get(i).fileId.equals(item.fileId)) {
                                if (cancelItemListener != null) {
                                    cancelItemListener.onCancelItem(i);
                                }
                                break;
                            }
                        }
                    } else {
                        // Ticking hands the item to the choice listener; checkedList is not
                        // changed here.
                        item.isCheck = true;
                        if (choiceItemListener != null) {
                            choiceItemListener.onChoiceItem(item);
                        }
                    }
                    // Redraws even when no listener is set, so the tick change shows at once.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemClick(ArchiveItem model) {

            }
        });
        adapter.setOnJumpNextActivityListener(new FilesItemAdapter.OnJumpNextActivityListener() {
            @Override
            public void onItemSelected(int position) {
                if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                    ArchiveItem item = adapter.getList().get(position);
                    if (item == null) {
                        return;
                    } else {
                        // Attaches the whole loaded list to the item, then opens the detail screen
                        // with code 101 and source tag "myFiles".
                        item.items = adapter.getList();
                        NewAppArchiveUtils.goArchiveDetailActivity(getActivity(), REQ_CODE_ARCHIVE_DETAIL,
                            item, "myFiles");
                    }

                }
            }
        });


    }

    public void setOnChoiceItemListener(OnChoiceItemListener listener) {
        this.choiceItemListener = listener;
    }

    public void setOnCancelItemListener(OnCancelItemListener listener) {
        this.cancelItemListener = listener;
    }


    /**
     * Ticks each fetched item whose fileId appears in checkedList, so ticks survive reloads and
     * paging. Example: checked [a, c], page [a, b, c] ends with a and c ticked and b untouched.
     */
    private void syncData(List <ArchiveItem> list) {
        if (checkedList == null || checkedList.size() == 0) {
            return;
        }
        for (int i = 0; i < checkedList.size(); i++) {
            // The page list doesn't change inside the loop, so an empty page returns before the
            // first comparison.
            if (list == null || list.size() == 0) {
                return;
            }
            ArchiveItem item = checkedList.get(i);
            compareData(item, list);
        }
    }

    /**
     * Ticks only the first entry with the same fileId and never clears ticks; item.fileId must not
     * be null, since equals is called on it.
     */
    private void compareData(ArchiveItem item, List <ArchiveItem> list) {
        if (item == null || list == null || list.size() == 0) {
            return;
        }
        for (int j = 0; j < list.size(); j++) {
            ArchiveItem model = list.get(j);
            if (item.fileId.equals(model.fileId)) {
                model.isCheck = true;
                break;
            }
        }
    }

    /**
     * 标记选中项并通知选择监听
     */
    public void refreshChoice(ArchiveItem item) {
        // Does nothing until the view and adapter exist.
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        // Ticks the matching loaded row, then tells the choice listener, as a tap would.
        compareData(item, adapter.getList());
        adapter.notifyDataSetChanged();
        if (choiceItemListener != null) {
            choiceItemListener.onChoiceItem(item);
        }
    }

    /**
     * 按传入的已选择数据更新列表的选中显示
     */
    public void updateData(List <ArchiveItem> list) {
        // Replaces the whole selection: every row is unticked, then each fileId in list ticks its
        // first match. Example: list [b] over rows [a, b] leaves only b ticked. checkedList is
        // left as it was, so later pages still sync against the original.
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        for (int i = 0; i < adapter.getList().size(); i++) {
            adapter.getList().get(i).isCheck = false;
        }
        if (list == null || list.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        for (int j = 0; j < list.size(); j++) {
            ArchiveItem item = list.get(j);
            for (int i = 0; i < adapter.getList().size(); i++) {
                ArchiveItem model = adapter.getList().get(i);
                if (item.fileId.equals(model.fileId)) {
                    model.isCheck = true;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Told the item a tap ticked, or the one passed to refreshChoice.
     */
    public interface OnChoiceItemListener {
        void onChoiceItem(ArchiveItem item);
    }

    /**
     * Told the index in checkedList of an item a tap unticked; not called when the item is absent
     * there.
     */
    public interface OnCancelItemListener {
        void onCancelItem(int position);
    }

    /**
     * Hides the list; the next callback that gets past the isAdded check shows it again.
     */
    private void setEmptyView() {
        llEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void refreshData() {
        // Reset before the request, so the callback treats the response as a first page and clears
        // the old rows.
        pageIndex = PAGE_START;
        getFilesList();
    }

    private void requestNoData() {
        // On page 0, no data means the empty view; on later pages the rows stay and a no-more-data
        // toast shows.
        if (pageIndex == PAGE_START) {
            setEmptyView();
            return;
        } else if (pageIndex != PAGE_START) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
        } else if (pageIndex == PAGE_START) {
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 分页获取文档列表
     */
    private void getFilesList() {
        // Sends the current pageIndex and pageSize with the user id and file type, and an empty
        // name filter. Example: after a reload, the third pull-up sends pageIndex 3 if every
        // earlier page had data.
        QuiclyHttpUtils.createMap()
                .put("pageIndex", pageIndex + "")
                .put("pageSize", pageSize + "")
                .put("ownerId", JumpHelper.method.getUserId())
                .put("fileType", fileType)
                .put("fileNameKey", "")
                .toRequestJson()
                .request(PollingURLs.getMyFilesList(), MyFilesResponse.class,new QuiclyHttpUtils.Callback <MyFilesResponse>() {
            @Override
            public void call(boolean result, MyFilesResponse response,
                             String errorMsg) {
                // Runs on every outcome, so the dialog and the refresh spinner always stop, and
                // the list replaces an empty view left by an earlier request. A fragment that has
                // left its screen stops there, as it has no resources for the toasts.
                ProgressDialogUtil.dismiss(mDialog);
                recyclerView.onRefreshComplete();
                if (!isAdded()) {
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                // On failure the server message is preferred, with a generic string as the
                // fallback; pageIndex is kept.
                if (!result) {
                    setEmptyView();
                    ToastUtil.showToast(getContext(), response != null && !TextUtils.isEmpty(response.getResultMsg())?
                            response.getResultMsg() : getResources().getString(R.string.data_failed));
                    return;
                }
                // A successful call with no page data goes to requestNoData, which uses pageIndex
                // to choose between the empty view and a toast.
                if (response.data == null || response.data.pageData == null || response.data.pageData.size() == 0) {
                    requestNoData();
                    return;
                }
                // Only a first-page response clears old rows; later pages append.
                if (pageIndex == PAGE_START) {
                    if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                        adapter.getList().clear();
                    }
                }
                // Ticks are applied before the rows are added, so new rows show already checked.
                syncData(response.data.pageData);
                adapter.addData(response.data.pageData);
                adapter.notifyDataSetChanged();

                // Advanced only on a non-empty page, so the next pull-up asks for the following
                // page.
                pageIndex++;
            }
        });
    }
}
