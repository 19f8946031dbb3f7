/*
 * Shows one page-by-page list of group questions in a pull-to-refresh recycler view, loading
 * lazily the first time the fragment is both created and visible. newInstance packs the tab index,
 * group id and user identity into arguments, and init reads them back when the view is built.
 * loadData sends a GET with type, page and group parameters to one of two endpoints, picked by
 * questionDataType. The callback hands the page to setupAdapterData, which appends it and stops
 * the spinners. EventBus question events, pull-to-refresh and load-more all go back through
 * loadData, with pageIndex as the shared cursor.
 */
package com.bellalia.groupquestion.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.groupquestion.QuestionEvent;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.adapter.GroupQuestionAdapter;
import com.bellalia.groupquestion.http.bean.GroupQuestionItem;
import com.bellalia.groupquestion.http.response.QuestionListResponse;
import com.bellalia.groupquestion.utils.MyPaddingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionListFragment extends BellaliaBaseFragment {

    /**
     * Used as the log tag; the keys below name the argument entries written by newInstance and
     * read in init.
     */
    public final static String TAG = QuestionListFragment.class.getSimpleName();
    public static final String TAB_INDEX = "tab_index";
    public static final String GROUP_ID = "group_id";
    public static final String USER_IDENTITY = "user_identity";
    public static final String DOCTOR_ID = "doctor_id";

    /**
     * 0:全部，1:未回复，2:已回复
     */
    public static final int QUESTION_ALL = 0;
    public static final int QUESTION_NOT_REPLY = 1;
    public static final int QUESTION_REPLIED = 2;
    /**
     * Has the same value as QUESTION_REPLIED, but it is compared only against questionDataType,
     * never against questionType.
     */
    public static final int FILTER_MY_LIST_QUESTION = 2;
    public static final int LIST_QUESTION = 1;

    private Context mContext;
    private PageRecyclerView mRecyclerView;
    private GroupQuestionAdapter mRecyclerAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Overwritten from the arguments in init. The value 3 hides the ask-question tip in setupView.
     */
    private int userIdentity = 1;
    /**
     * Sent as the "type" request parameter. init sets it from the tab index.
     */
    private int questionType = 0;
    /**
     * Zero-based page cursor. Refresh resets it to 0, load-more increments it, and the callback
     * clears the list only when it is 0.
     */
    private int pageIndex = 0;
    /**
     * Used both as the request's pageSize and as the recycler view's page size, so both sides
     * agree on a full page.
     */
    private int pageSize = 20;
    private boolean mIsVisibleToUser = false;
    private boolean mIsViewCreated = false;
    /**
     * Stays true until the first loadData call. It gates the lazy first load and the loading
     * dialog, and onDestroyView sets it back to true.
     */
    private boolean mIsFirstLoadData = true;
    private View tipContainer;
    /**
     * 类型：listQuestion 普通某医生的问题列表，myListQuestion 我向医生提的问题列表
     */
    private int questionDataType = LIST_QUESTION;

    private String groupId = "";

    /**
     * 两个urls: <p>
     * "dap-basepost/groupQuestion/listQuestion"    普通某医生的问题列表<p>
     * "dap-basepost/groupQuestion/myListQuestion"  患者对某医生提出的问题列表<p>
     */
    private static final String LIST_QUESTION_URL = "dap-basepost/groupQuestion/listQuestion";
    private static final String MY_LIST_QUESTION_URL = "dap-basepost/groupQuestion/myListQuestion";


    /**
     * Arguments are only stored here. They are read in init once the view exists, so questionType
     * and groupId keep their defaults before then.
     */
    public static QuestionListFragment newInstance(int tabIndex, String groupId, int userIdentity) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_INDEX, tabIndex);
        bundle.putString(GROUP_ID, groupId);
        bundle.putInt(USER_IDENTITY, userIdentity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for toasts, shared preferences and the adapter. The callback and tip listener use
        // it even after the view is gone.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.gq_fragment_question_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setupView();
        mIsViewCreated = true;
        Log.d(TAG, "onViewCreated:" + questionType);
        // The first load needs both a created view and visibility. Whichever of this method or
        // setUserVisibleHint runs last starts it. loadData clears mIsFirstLoadData, so this
        // happens once per created view.
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            loadData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of init. Each created view registers once and
        // each destroyed view unregisters once.
        EventBus.getDefault().unregister(this);
        mIsViewCreated = false;
        // Resetting this lets the next onViewCreated trigger a fresh first load with the dialog
        // again.
        mIsFirstLoadData = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        // Any answer, ask or delete event reloads from page 0, so the list reflects the change.
        // Other actions are ignored.
        if ("answer_question".equals(event.action) ||
                "ask_question".equals(event.action) ||
                "delete_question".equals(event.action)) {
            loadData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint:" + isVisibleToUser + ",questionType=" + questionType);
        // This can arrive before the view exists. The flag is kept so that onViewCreated can start
        // the load later.
        mIsVisibleToUser = isVisibleToUser;
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            loadData(true);
        }
    }

    private void init(View view) {
        Bundle bundles = getArguments();
        if (bundles != null) {
            groupId = bundles.getString(GROUP_ID);
            userIdentity = bundles.getInt(USER_IDENTITY);
            int index = bundles.getInt(TAB_INDEX);
            // The tab order maps 0 to all, 1 to replied (type 2) and 2 to not-replied (type 1).
            // Any other index keeps the default of 0.
            if (index == 0)
                questionType = QUESTION_ALL;
            else if (index == 1)
                questionType = QUESTION_REPLIED;
            else if (index == 2)
                questionType = QUESTION_NOT_REPLY;
        }
        // The tip is inflated only while this preference is unset or true. Tapping it stores
        // false, so it never inflates again.
        boolean isShow = SharedPreferenceUtil.getBoolean(mContext, "open_ask_question_tip", true);
        if (isShow) {
            tipContainer = ((ViewStub) view.findViewById(R.id.ask_question_tip_vs)).inflate();
            tipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferenceUtil.putBoolean(mContext, "open_ask_question_tip", false);
                    tipContainer.setVisibility(View.GONE);
                }
            });
        }
        // The adapter and recycler view are rebuilt for every created view, and loadData relies on
        // both being set.
        mRecyclerAdapter = new GroupQuestionAdapter(mContext, userIdentity, false);
        mRecyclerAdapter.setPointPageParam("群提问页", "问题卡片item");
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) view.findViewById(R.id.swipe_target);

        mRecyclerView.setPageSize(pageSize);
        mRecyclerView.addItemDecoration(new MyPaddingDecoration(mContext));
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        EventBus.getDefault().register(this);
    }

    public void setupView() {
        // Hidden for identity 3 without writing the preference, so the tip stays hidden only while
        // the identity is 3.
        if (userIdentity == 3 && tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index moves forward before the request, so the callback sees the new page
                // number.
                pageIndex++;
                loadData(false);
            }
        });
    }

    /**
     * 1:此页面只展示普通的问题列表
     * 2:MyQuestions的类型，特殊问题列表，页面item样式不一样
     */
    public void setQuestionDataType(int type) {
        this.questionDataType = type;
    }

    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
            // The dialog appears only on the very first refresh. Later pull-to-refresh and
            // event-driven reloads show no dialog.
            if (mIsFirstLoadData)
                showDialog();
        }
        if (mIsFirstLoadData) {
            mIsFirstLoadData = false;
        }
        Map<String, String> transData = new HashMap<String, String>();
        String request_url = "";
        // Type 1 requests the general list and type 2 requests the current user's own questions.
        if (questionDataType == LIST_QUESTION) { //"dap-basepost/groupQuestion/listQuestion"    普通某医生的问题列表
            request_url = LIST_QUESTION_URL;
        } else if (questionDataType == FILTER_MY_LIST_QUESTION) {//"dap-basepost/groupQuestion/myListQuestion"  患者对某医生提出的问题列表
            request_url = MY_LIST_QUESTION_URL;
        }
        transData.put("type", String.valueOf(questionType));
        transData.put("pageIndex", String.valueOf(pageIndex));
        transData.put("pageSize", String.valueOf(pageSize));
        transData.put("groupId", groupId);
        QuiclyHttpUtils.createMap(transData)
                .get()
                .request(Cts.API_COMMON_BASE_URL + request_url, QuestionListResponse.class,
                        new QuiclyHttpUtils.Callback<QuestionListResponse>() {
                            @Override
                            public void call(boolean success,
                                             @Nullable QuestionListResponse model,
                                             @Nullable String errorMsg) {
                                // count is the number of items in this page only, not a total
                                // across pages. For example, 20 items when the page is full or 7
                                // on a short final page.
                                int count = 0;
                                ArrayList<GroupQuestionItem> dataList = new ArrayList<>();
                                if (model != null) {
                                    if ("1".equals(model.getResultCode())) {
                                        if (model.getData() != null) {
                                            if (model.getData().pageData != null) {
                                                dataList = model.getData().pageData;
                                            }
                                            if (dataList != null) {
                                                count = dataList.size();
                                            }
                                            // The list is cleared only on a successful page-0
                                            // response that has data. A failed refresh keeps the
                                            // old items on screen.
                                            if (pageIndex == 0) {
                                                mRecyclerAdapter.clear();
                                                mRecyclerView.scrollToPosition(0);
                                            }
                                        }
                                    } else {
                                        // Non-"1" result codes show the server message. The list
                                        // is then left unchanged, because dataList stays empty.
                                        ToastUtil.show(mContext, model.getResultMsg());
                                    }
                                }
                                // This runs on success and on failure alike, so the spinners and
                                // dialog are always stopped once a response arrives.
                                setupAdapterData(dataList, count);
                                dismissDialog();
                            }
                        });

    }

    /**
     * Appends rather than replaces. Replacing for a refresh depends on the callback clearing the
     * adapter first.
     */
    public void setupAdapterData(ArrayList<GroupQuestionItem> data, int totalSize) {
        if (data != null && data.size() > 0) {
            mRecyclerAdapter.addData(data);
            mRecyclerAdapter.notifyDataSetChanged();
        }
        // The empty check looks at the adapter's full data. An empty later page does not show the
        // empty state while earlier items remain.
        mRecyclerView.checkEmptyData(mRecyclerAdapter.getData(), "没有相关内容", R.drawable.gq_default_images_file);
        // Passes this page's item count, which the recycler compares against the page size of 20
        // set in init.
        mRecyclerView.checkHasMoreData(totalSize);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingMore(false);
        // This closes any dialog opened on the hosting activity, as well as the fragment's own
        // dialog closed in the callback.
        if (getActivity() != null && getActivity() instanceof BellaLiaBaseActivity) {
            ((BellaLiaBaseActivity) getActivity()).dismissDialog();
        }
    }
}
