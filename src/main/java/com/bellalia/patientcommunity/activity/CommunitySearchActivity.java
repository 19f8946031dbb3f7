/*
 * Runs a community search screen: a text box, a tag cloud of recent searches, and a pager of nine
 * result tabs, with either the history panel or the results panel on view. onCreate builds the
 * views and pager, then loads history, then attaches listeners. A search, started from the
 * keyboard's search action or a history tag, stores the term at the front of a history list capped
 * at ten, hides the keyboard, swaps to the results panel and passes the term to every tab that
 * implements IFragmentNotify. Emptying the box clears those tabs and brings the history back.
 * History is kept in the default SharedPreferences under a key made of the environment, the user
 * id and a fixed suffix.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.AppConfig;
import com.bellalia.common.bean.FragmentModel;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.CommunitySearchTagAdapter;
import com.bellalia.patientcommunity.fragment.HomeSearchAllFragment;
import com.bellalia.patientcommunity.fragment.HomeSearchTabFragment;
import com.bellalia.patientcommunity.interfaces.IFragmentNotify;
import com.bellalia.patientcommunity.interfaces.IPagerChangeLabel;
import com.bellalia.patientcommunity.model.CommunityVideoModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.MyDoctorItem;
import com.bellalia.patientcommunity.model.SearchDrugBean;
import com.bellalia.patientcommunity.model.SearchImGroupBean;
import com.bellalia.patientcommunity.model.SearchMeetBean;
import com.bellalia.patientcommunity.model.TopicInfo;
import com.bellalia.patientcommunity.model.UnionListItem;
import com.bellalia.common.widget.TagCloudLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import bellalia.aspectjx.track.TrackProcessKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen registered with ARouter under this path; as an IPagerChangeLabel it lets a caller select
 * a result tab by index or by title.
 */
@Route(path = "/communitysearchactivity_668803840/activity/CommunitySearchActivity")
public class CommunitySearchActivity extends BaseActivity
        implements View.OnClickListener, IPagerChangeLabel {

    /**
     * history_layout holds the recent-search panel and search_layout the tabbed results;
     * getSearchData and the text watcher toggle them so one is shown while the other is gone.
     */
    private View search_layout, history_layout;
    private EditText search_edit;
    private TextView clear_text;
    private TextView history_no_text;
    private TagCloudLayout search_tag;

    /**
     * In-memory recent searches, newest first, at most ten entries; saveSearchHistory writes it
     * back and loadHistoryData refills it from preferences.
     */
    private List<String> historyList;
    private SharedPreferences sharedPreferences;

    /**
     * Current search term; null until the user submits from the keyboard or taps a history tag,
     * and read by saveSearchHistory on its background thread.
     */
    private String search;
    private CommunitySearchTagAdapter mSearchAdapter;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View no_search_result_layout;
    /**
     * Kept so searches, clears and title lookups reach the same fragment list that the pager
     * shows.
     */
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search);
        initView();
        // Order matters: initData loads history before setListener attaches the text watcher, so
        // the setText in firstGetData does not fire afterTextChanged and history is loaded once.
        initData();
        setListener();
    }

    private void initView() {
        search_edit = (EditText) getViewById(R.id.search_edit);
        history_layout = getViewById(R.id.history_layout);
        clear_text = (TextView) getViewById(R.id.clear_text);
        history_no_text = (TextView) getViewById(R.id.history_no_text);
        search_tag = (TagCloudLayout) getViewById(R.id.search_tag);
        search_layout = getViewById(R.id.search_layout);
        tabLayout = (SlidingTabLayout) getViewById(R.id.tabLayout);
        viewPager = (ViewPager) getViewById(R.id.viewPager);
        initViewPager();
    }

    /**
     * Builds the nine tabs in a fixed order, each typed tab getting a type string and a model
     * class for HomeSearchTabFragment.newInstance. An entry's index must match the labels in
     * onPageSelected and is what setTabItem and getPositionByTitle work with.
     */
    private void initViewPager() {
        ArrayList<FragmentModel> modelList = new ArrayList<>();
        modelList.add(new FragmentModel("全部", HomeSearchAllFragment.newInstance()));
        modelList.add(new FragmentModel("医生",HomeSearchTabFragment.newInstance("5", MyDoctorItem.class)));
        modelList.add(new FragmentModel("药品",HomeSearchTabFragment.newInstance("6", SearchDrugBean.class)));
        modelList.add(new FragmentModel("文章",HomeSearchTabFragment.newInstance("1", HomePageVo.class)));
        modelList.add(new FragmentModel("视频",HomeSearchTabFragment.newInstance("9", CommunityVideoModel.class)));
        modelList.add(new FragmentModel("直播",HomeSearchTabFragment.newInstance("7", SearchMeetBean.class)));
        modelList.add(new FragmentModel("话题",HomeSearchTabFragment.newInstance("3", TopicInfo.class)));
        modelList.add(new FragmentModel("群聊",HomeSearchTabFragment.newInstance("8", SearchImGroupBean.class)));
        modelList.add(new FragmentModel("医患之家",HomeSearchTabFragment.newInstance("4", UnionListItem.class)));
        // After a recreation the manager holds the restored tabs under the pager's tags, and the
        // pager shows those, so they take the place of the new ones and get the searches.
        for (int i = 0; i < modelList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            if (restored != null) {
                modelList.get(i).fragment = restored;
            }
        }
        // setFragments must run before setAdapter, since getCount and getItem read the list
        // without a null check.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setFragments(modelList);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Maps the selected index to a tracking label in the same order as modelList, so
                // position 3 logs "文章tab"; an index past 8 logs an empty string.
                String tab = position == 0 ? "全部tab" : (position == 1 ? "医生tab":(position == 2 ? "药品tab":
                        (position == 3 ? "文章tab":(position == 4 ? "视频tab":(position == 5 ? "直播tab":
                                (position == 6 ? "话题tab":(position == 7 ? "群聊tab":(position == 8 ?
                                        "医患之家tab":""))))))));
                TrackProcessKt.trackInfo("搜索结果页", tab, getClass().getName(),"");
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Bound only after setAdapter, as the tab strip builds its tabs from the pager's adapter
        // and page titles.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Moves the pager to the given index; both IPagerChangeLabel methods end here.
     */
    public void setTabItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void setPagerTabItem(int position) {
        setTabItem(position);
    }

    @Override
    public void setPagerTabItem(String label) {
        // getPositionByTitle gives 0 for a null, empty or unknown label, so such calls select the
        // first tab; "药品" selects position 2.
        setTabItem(myPagerAdapter.getPositionByTitle(label));
    }

    private void initData() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CommunitySearchActivity.this);
        historyList= new ArrayList<>();
        // MyAdapter routes tag taps back to onClickSearchHistoryItem; this one instance is reused
        // by every history reload and by delHistoryData.
        mSearchAdapter = new MyAdapter(CommunitySearchActivity.this);
        search_tag.setAdapter(mSearchAdapter);
        // Called from onCreate, search has not been set yet, so this takes the empty branch,
        // clears the box and shows stored history.
        firstGetData();
    }

    private void setListener() {
        findViewById(R.id.cancel_text).setOnClickListener(this);
        clear_text.setOnClickListener(this);

        // 搜索
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    TrackProcessKt.trackInfo("搜索页", "搜索", getClass().getName(),"");
                    search = search_edit.getText().toString();
                    // Only a non-empty term is saved and searched; an empty one still consumes the
                    // action, leaving the keyboard and panels unchanged.
                    if (!TextUtils.isEmpty(search)) {
                        // 存搜索记录
                        saveSearchHistory();
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                        getSearchData();
                    }
                    return true;
                }
                return false;
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Fires on every edit, but only a fully emptied box acts: it returns to the
                // history panel, tells each tab to drop its results and rereads history from
                // preferences.
                if (s.length() == 0) {
                    history_layout.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);
                    myPagerAdapter.notifyEveryFragmentClear();
                    loadHistoryData();
                }
            }
        });
    }

    /**
     * With a non-empty search, puts the term in the box with the cursor at the end, then saves and
     * searches as a submitted term would; otherwise makes the box focusable and shows stored
     * history.
     */
    protected void firstGetData() {
        if(!TextUtils.isEmpty(search)) {
            search_edit.setText(search);
            Editable text = search_edit.getText();
            Selection.setSelection(text, text.length());
            // 存搜索记录
            saveSearchHistory();
            getSearchData();
        } else {
            search_edit.setText("");
            search_edit.setFocusable(true);
            search_edit.setFocusableInTouchMode(true);
            loadHistoryData();
        }
    }

    /**
     * Runs on a new thread for each call. Moves the trimmed term to the front, dropping any
     * earlier copy, keeps the first ten and writes the list through CommonUtils.listToString.
     * Example: [a, b, c] with " b " becomes [b, a, c]; with ten stored, a new distinct term pushes
     * the oldest out at index 10.
     */
    private void saveSearchHistory() {
        new Thread() {
            @Override
            public void run() {
                if(historyList.contains(search.trim())){
                    historyList.remove(search.trim());
                }
                historyList.add(0, search.trim());
                if(historyList.size() > 10) {
                    historyList = historyList.subList(0,10);
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The key joins AppConfig.getEnvi() and the user id, so each environment and user
                // keeps its own history; loadHistoryData and delHistoryData build the same key.
                editor.putString(AppConfig.getEnvi() + UserSp.getUserId("") + "home_search_history",CommonUtils.listToString(historyList));
                editor.apply();
            }
        } .start();
    }

    /**
     * Refills historyList from the stored string split on commas, keeping at most the first ten;
     * for twelve stored entries, ten are shown. A missing value defaults to empty, which shows the
     * no-history text and hides the clear button while keeping its space.
     */
    private void loadHistoryData() {
        if(historyList != null){
            historyList.clear();
        }
        String string = sharedPreferences.getString(AppConfig.getEnvi() + UserSp.getUserId("") + "home_search_history", "");
        List<String> searchHistoryData = new ArrayList<String>();
        if(!TextUtils.isEmpty(string)){
            String[] split = string.split(",");
            for (int i = 0; i <split.length; i++) {
                searchHistoryData.add(split[i]);
            }
        }

        if (searchHistoryData.size() > 0) {
            history_no_text.setVisibility(View.GONE);
            clear_text.setVisibility(View.VISIBLE);
            // Fewer than ten entries are copied whole; ten or more are cut to the first ten.
            if(searchHistoryData.size() < 10) {
                historyList.addAll(searchHistoryData);
            } else {
                historyList.addAll(searchHistoryData.subList(0,10));
            }
        } else {
            history_no_text.setVisibility(View.VISIBLE);
            clear_text.setVisibility(View.INVISIBLE);
        }

        mSearchAdapter.addData(historyList);
        search_tag.setAdapter(mSearchAdapter);
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the clear-history confirmation; empties the in-memory list and the tag cloud,
     * then stores an empty string under the shared key, which loadHistoryData reads as no history.
     */
    public void delHistoryData(){
        if(historyList != null){
            historyList.clear();
        }
        mSearchAdapter.addData(historyList);
        search_tag.setAdapter(mSearchAdapter);
        mSearchAdapter.notifyDataSetChanged();
        history_no_text.setVisibility(View.VISIBLE);
        clear_text.setVisibility(View.INVISIBLE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConfig.getEnvi() + UserSp.getUserId("") + "home_search_history","");
        editor.apply();
    }

    /**
     * Switches from the history panel to the results panel and hands the current term to every
     * tab; the null check skips the notification when no adapter exists.
     */
    private void getSearchData() {
        if(history_layout.getVisibility() == View.VISIBLE){
            history_layout.setVisibility(View.GONE);
        }
        if (search_layout.getVisibility() != View.VISIBLE) {
            search_layout.setVisibility(View.VISIBLE);
        }
        if(myPagerAdapter != null) {
            myPagerAdapter.notifyEveryFragmentSearch(search);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the screen; the tracked page name depends on whether the history or the
        // results panel is showing.
        if (id == R.id.cancel_text) {
            if(history_layout.getVisibility() == View.VISIBLE) {
                TrackProcessKt.trackInfo(v, "搜索页", "取消");
            }else{
                TrackProcessKt.trackInfo(v, "搜索结果页", "取消");
            }
            finish();
        } else if (id == R.id.clear_text) {
            TrackProcessKt.trackInfo(v, "搜索页", "清除历史");
            // Clearing asks for confirmation first: the button-1 listener runs delHistoryData and
            // dismisses, the button-2 listener only dismisses.
            final MessageDialog messageDialog = new MessageDialog(this, null, "清除", "取消", "确定清除搜索历史");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delHistoryData();
                    messageDialog.dismiss();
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
     * Holds the tab fragments, built in advance or restored. getItem returns these same objects, so
     * they are the ones notified on search and clear.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Null until setFragments; both notify methods and getPositionByTitle check for that,
         * while getItem, getCount and getPageTitle expect it set.
         */
        private List<FragmentModel> mFragmentList;

        public void setFragments(ArrayList<FragmentModel> modelList) {
            this.mFragmentList = modelList;
        }

        /**
         * Sends the term to each fragment implementing IFragmentNotify; other fragments in the
         * list are skipped.
         */
        public void notifyEveryFragmentSearch(String label) {
            if (mFragmentList == null) return;
            int size = mFragmentList.size();
            for (int i = 0; i < size; i++) {
                if(this.mFragmentList.get(i).fragment instanceof IFragmentNotify){
                    ((IFragmentNotify)this.mFragmentList.get(i).fragment).notifyRequestNetData(label);
                }
            }
        }

        /**
         * Same walk as the search notification, asking each IFragmentNotify tab to clear its
         * results.
         */
        public void notifyEveryFragmentClear() {
            if (mFragmentList == null) return;
            int size = mFragmentList.size();
            for (int i = 0; i < size; i++) {
                if(this.mFragmentList.get(i).fragment instanceof IFragmentNotify){
                    ((IFragmentNotify)this.mFragmentList.get(i).fragment).clearData();
                }
            }
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentList.get(position).title;
        }

        /**
         * Linear search by exact title; the first match wins and a miss gives 0, same as a null or
         * empty label. Example: "话题" returns 6.
         */
        public int getPositionByTitle(String label) {
            if(mFragmentList == null || TextUtils.isEmpty(label)){
                return 0;
            }
            int size = mFragmentList.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                if(label.equals(mFragmentList.get(i).title)) {
                    position = i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * Tag adapter holding the activity only through a WeakReference, so it does not keep a
     * destroyed activity reachable.
     */
    private static class MyAdapter extends CommunitySearchTagAdapter {

        private final WeakReference<CommunitySearchActivity> mReference;

        public MyAdapter(CommunitySearchActivity activity) {
            super(activity);
            mReference = new WeakReference<>(activity);
        }

        /**
         * Ignores taps once the activity is gone or finishing, so no search starts on a screen
         * being closed.
         */
        @Override
        public void onItemClick(String label) {
            if(mReference == null) {
                return;
            }
            if (mReference.get() == null) {
                return;
            }
            if (mReference.get().isFinishing()) {
                return;
            }
            mReference.get().onClickSearchHistoryItem(label);
        }
    }

    /**
     * Same steps as the keyboard search, driven by a tapped tag: the term fills the box with the
     * cursor at the end, moves to the front of history, the keyboard hides and the results panel
     * shows.
     */
    private void onClickSearchHistoryItem(String label) {
        search = label;
        // Setting a non-empty text fires the text watcher, but it acts only on an empty box, so
        // the panels are not reset here.
        search_edit.setText(search);
        Editable text = search_edit.getText();
        Selection.setSelection(text, text.length());
        // 存搜索记录
        saveSearchHistory();
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        getSearchData();
        // 事件统计
        if (AppConfig.isProEnv(CommunitySearchActivity.this)) {
            MobclickAgent.onEvent(CommunitySearchActivity.this, "hz_sy_zys_sscs_lsss_click");
        }
    }
}
