/*
 * Runs a topic search, either across all columns or within the one column passed in the
 * "searchColum" intent extra. Without a column, it shows a panel of column tags fetched from the
 * community home data source and a search history kept in shared preferences. Tapping a tag opens
 * another instance of this screen scoped to that column. A keyboard "done" action or a tap on a
 * history entry loads the first results page into the adapter and hides the tag panel. Pulling up
 * from the list end appends the next page, reusing the keyword the adapter stored.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.adapter.TopicSearchAdapter;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.data.impl.CmmHomeRepertory;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.data.impl.remote.CmmHomeRemoteImpl;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.TopicResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class TopicSearchActivity extends Activity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "TopicSearchActivity";
    /**
     * Column that searches are limited to; null means a global search with the tag and history
     * panels.
     */
    private CommunityHomeResult.Data searchColum;
    protected FlowLayout flTags;
    protected ProgressBar pbLoad;
    protected FrameLayout flDataContainer;
    protected TextView tvClearHistorys;
    protected FlowLayout flHistorys;
    protected RelativeLayout rlHistoryContainer;
    protected LinearLayout rlSearhTagContainer;
    protected EditText etSearchInput;
    protected TextView tvSearchCancel;
    protected LinearLayout titleContainer;
    protected PullToRefreshListView mRefreshView;
    private TopicSearchAdapter adapter;
    /**
     * History string that was last rendered, so updateHistorys can skip rebuilding its views when
     * the stored value has not changed.
     */
    private String lastUpdateHistorys;
    /**
     * Preference key prefixed with the user id, so each user keeps a separate history; it is built
     * once, when the instance is constructed.
     */
    private String SEARCH_HISTORYS = JumpHelper.method.getUserId() + "topic_search_historys";
    /**
     * Joins history entries into one stored string; String.split takes it as a regex, but '#' is
     * not special there, so it splits literally.
     */
    private String SEARCH_SEPERATOR = "###";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        // Read before initView and loadTags, because both branch on whether a column was passed.
        searchColum = (CommunityHomeResult.Data) getIntent().getSerializableExtra("searchColum");
        initView();
        loadTags();
    }

    private void loadTags() {
        // A scoped search sets the tag panel to GONE, which also turns updateHistorys into a no-op
        // for this instance.
        if (searchColum != null) {
            updateTags(false, null);
        } else {
            // Shown at once, so the progress bar and history are visible while the tags load.
            rlSearhTagContainer.setVisibility(View.VISIBLE);
            final CommunityHomeSource.CallBack callback = new CommunityHomeSource.CallBack() {
                @Override
                public void call(List<CommunityHomeResult.Data> data) {
                    updateTags(true, data);
                }
            };

            // Runs 600 ms later on a handler created on the main thread; the callback hands the
            // list to updateTags with visible set to true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sets the repository's static isCacheOutOfTime flag before every fetch from
                    // this screen.
                    CmmHomeRepertory.isCacheOutOfTime = true;
                    CommunityHomeSource source = new CmmHomeRepertory(new CmmHomeLocalImpl(), new CmmHomeRemoteImpl());
                    source.getProgramData(callback);
                }
            }, 600);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders the history on every resume, so terms added by a scoped child instance, which
        // uses the same key, appear on return.
        updateHistorys();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0); //隐藏键盘
            finish();
        } else if (v.getId() == R.id.tv_clear_historys) {
            // Confirming stores an empty string; updateHistorys then hides the history container
            // because the value is empty.
            MessageDialog messageDialog = new MessageDialog(this, "确认删除全部历史记录？");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferenceUtil.putString(getApplicationContext(), SEARCH_HISTORYS, "");
                    updateHistorys();
                }
            });
            messageDialog.show();
        }
    }

    /**
     * 更新要搜索的标签
     */
    public void updateTags(boolean visible, List<CommunityHomeResult.Data> tags) {
        Log.d(TAG, "updateTags: visible = " + visible + " tags =" + tags);
        // Visibility is always applied, but the views are rebuilt only when visible is true and
        // tags is non-null. So updateTags(true, null) just shows the panel again with its previous
        // tags.
        rlSearhTagContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && tags != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            pbLoad.setVisibility(View.GONE);
            flTags.removeAllViews();
            for (final CommunityHomeResult.Data t : tags) {
                if (t == null)
                    continue;
                TextView inflate = (TextView) layoutInflater.inflate(R.layout.topic_search_tag_text, flTags, false);
                inflate.setText(t.getName());
                flTags.addView(inflate);

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance scoped to the tapped column, passing the Data
                        // object as a serializable extra.
                        Intent intent = new Intent(getBaseContext(), TopicSearchActivity.class);
                        intent.putExtra("searchColum", t);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 更新历史标签
     */
    private void updateHistorys() {
        // History is kept in sync only while the tag panel is visible, that is, in a global search
        // before results arrive.
        if (rlSearhTagContainer.getVisibility() != View.VISIBLE)
            return;
        String historys = SharedPreferenceUtil.getString(this, SEARCH_HISTORYS, "");
        rlHistoryContainer.setVisibility(TextUtils.isEmpty(historys) ? View.GONE : View.VISIBLE);
        if (rlHistoryContainer.getVisibility() == View.VISIBLE) {
            // For example, if the stored value is still "b###a" from the last call, the existing
            // views are left in place.
            if (!TextUtils.equals(lastUpdateHistorys, historys)) {
                lastUpdateHistorys = historys;
                flHistorys.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // For example, "b###a" splits to ["b", "a"], and any empty pieces are skipped
                // below.
                String[] split = historys.split(SEARCH_SEPERATOR);
                for (final String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        TextView inflate = (TextView) layoutInflater.inflate(R.layout.topic_search_tag_text, flHistorys, false);
                        inflate.setText(s);
                        flHistorys.addView(inflate);
                        inflate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A history tap fills the input and searches, but does not move
                                // the term up the history; only onEditorAction calls addHistory.
                                etSearchInput.setText(s);
                                search(s);
                            }
                        });
                    }
                }
            }
        }
    }


    private void search(final String searchKey) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0); //隐藏键盘
        // 执行搜索,如果有二级标签附加二级标签条件
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setMessage("正在加载");

        Log.d(TAG, "search: searchKey =" + searchKey);
        HashMap<String, String> params = new HashMap<>();
        // The column filter is sent only for a scoped search.
        if (searchColum != null)
            params.put("columnId", searchColum.getId());
        params.put("keyWords", searchKey);
        // The first page is index 0 with 10 items; onPullUpToRefresh derives later indexes from
        // the same page size.
        params.put("pageIndex", "0");
        params.put("pageSize", "10");
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/topic/searchTopic"), params, TopicResult.class, new QuiclyHttpUtils.Callback<TopicResult>() {
            @Override
            public void call(boolean success, TopicResult o, String resultMsg) {
                // Ends the pull-refresh state along with the dialog before the result is checked.
                mRefreshView.onRefreshComplete();
                progressDialog.dismiss();
                if (!success || o.getData() == null) {
                    ToastUtil.showToast(getBaseContext(), "请求错误:" + o.getResultMsg());
                } else {
                    flDataContainer.setVisibility(View.VISIBLE);
                    // Replaces the adapter's data and stores the keyword as the highlight key,
                    // which onPullUpToRefresh later reuses as the query.
                    adapter.setDataAndLightKey(searchKey, o.getData().getPageData());
                    // Hides the tag panel once results exist, which also stops history updates.
                    TopicSearchActivity.this.updateTags(false, null);
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A scoped search ignores text changes; in a global search, clearing the input shows the
        // tag panel again over the results.
        if (searchColum != null) {
        } else if (s.toString().length() == 0) {
            updateTags(true, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    private void initView() {
        etSearchInput = (EditText) findViewById(R.id.et_search_input);
        if (searchColum != null) {
            etSearchInput.setHint("搜索" + searchColum.getName());
        }
        etSearchInput.addTextChangedListener(this);
        etSearchInput.setOnEditorActionListener(this);
        tvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        tvSearchCancel.setOnClickListener(this);

        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        flDataContainer = (FrameLayout) findViewById(R.id.fl_data_container);

        pbLoad = (ProgressBar) findViewById(R.id.pb_load);
        flTags = (FlowLayout) findViewById(R.id.fl_tags);
        tvClearHistorys = (TextView) findViewById(R.id.tv_clear_historys);
        tvClearHistorys.setOnClickListener(this);
        flHistorys = (FlowLayout) findViewById(R.id.fl_historys);
        rlHistoryContainer = (RelativeLayout) findViewById(R.id.rl_history_container);
        rlSearhTagContainer = (LinearLayout) findViewById(R.id.rl_searh_tag_container);

        // The pull-to-refresh list is created in code and added to the data container rather than
        // declared in the layout.
        mRefreshView = new PullToRefreshListView(getBaseContext());
        flDataContainer.addView(mRefreshView);
        mRefreshView.setOnRefreshListener(this);
        // Only pulling from the end starts a load, which is why onPullDownToRefresh is left empty.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new TopicSearchAdapter(this);
        adapter.invoke("setEmptyView", true);
        ListView refreshableView = mRefreshView.getRefreshableView();
        refreshableView.setDividerHeight(0);
        refreshableView.setVerticalScrollBarEnabled(false);
        refreshableView.setHorizontalScrollBarEnabled(false);
        refreshableView.setAdapter(adapter);
        refreshableView.setSelector(new ColorDrawable(0));

        // Forces the keyboard open for the input 500 ms after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearchInput, InputMethodManager.SHOW_FORCED);
            }
        }, 500);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.i(TAG, "onEditorAction: actionId = " + actionId + " event =" + event);
        // Only the IME "done" action is handled and consumed; other actions return false so
        // default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 执行搜索
            String s = v.getText().toString().trim();
            if (s.length() == 0) {
                ToastUtil.showToast(this, "搜索内容不能为空");
            } else {
                search(s);
                // Runs the search first, then records the trimmed term as the newest history
                // entry.
                addHistory(s);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the new history with the term first, followed by older entries with blanks and exact
     * duplicates of the term dropped. The loop breaks once the counter passes 10, so it keeps the
     * new term plus up to ten older entries, eleven in all. For example, stored "a###b" plus "b"
     * becomes "b###a".
     */
    private void addHistory(String s) {
        if (TextUtils.isEmpty(s))
            return;
        String trim = s.trim();
        String historys = SharedPreferenceUtil.getString(this, SEARCH_HISTORYS, "");
        String[] split = historys.split(SEARCH_SEPERATOR);
        StringBuilder stringBuilder = new StringBuilder(trim);
        int add = 1;
        for (String ss : split) {
            if (!TextUtils.isEmpty(ss) && !ss.equals(trim)) {
                stringBuilder.append(SEARCH_SEPERATOR).append(ss);
                add++;
                if (add > 10) {
                    break;
                }
            }
        }
        SharedPreferenceUtil.putString(this, SEARCH_HISTORYS, stringBuilder.toString());
        updateHistorys();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        HashMap<String, String> params = new HashMap<>();
        if (searchColum != null)
            params.put("columnId", searchColum.getId());
        // Rounds up the number of loaded items to find the next page: 10 items give (10+9)/10 = 1,
        // and 15 items give 24/10 = 2.
        int pageIndex = (adapter.getRealCount() + 10 - 1) / 10;
        params.put("pageSize", String.valueOf(10));
        params.put("pageIndex", String.valueOf(pageIndex));
        // Reuses the keyword from the last search, not the current input text.
        params.put("keyWords", adapter.getLightKey());
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/topic/searchTopic"), params, TopicResult.class, new QuiclyHttpUtils.Callback<TopicResult>() {
            @Override
            public void call(boolean success, TopicResult o, String resultMsg) {
                mRefreshView.onRefreshComplete();
                if (!success || o.getData() == null) {
                    ToastUtil.showToast(getBaseContext(), "请求错误:" + o.getResultMsg());
                } else {
                    List<TopicResult.PageDataBean> data = o.getData().getPageData();
                    // An empty page only shows a toast; otherwise the items are appended in place
                    // to the adapter's list and the view is refreshed.
                    if (data == null || data.isEmpty()) {
                        ToastUtil.showToast(getBaseContext(), "没有更多数据");
                    } else {
                        adapter.getData().addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
