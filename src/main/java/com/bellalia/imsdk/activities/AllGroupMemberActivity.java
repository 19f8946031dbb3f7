/*
 * Shows a group's members as a sorted, letter-indexed list that the user can multi-select, and
 * returns the chosen members as JSON. onCreate builds the views, reads the group record and any
 * saved history of earlier picks, then parses the preselected members from the intent. After that,
 * getAllUserList pages members from the server into userSourceList, and refreshGroupInfo rebuilds
 * the list, the sidebar letters and the history header from it. Taps on list rows, history rows
 * and adapter callbacks all reach updateAllSelectStatus, which keeps mCurrentSelectList and the
 * bottom counter in step. On confirm the selection is posted on LiveDataBus and merged into the
 * saved history, then the activity closes.
 */
package com.bellalia.imsdk.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.AllGroupMemberSortAdapter;
import com.bellalia.imsdk.adapter.GroupUserHistoryAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.im.utils.KeySearchComparator;
import com.bellalia.patientcircle.utils.KeyWordComparator;
import com.bellalia.imsdk.utils.LiveDataBus;
import com.bellalia.im.utils.PinyinComparator;
import com.bellalia.imsdk.views.SideBarView;
import com.bellalia.pinyin.GB2Alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 成员列表
 */
public class AllGroupMemberActivity extends BellaLiaBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = AllGroupMemberActivity.class.getSimpleName();

    /**
     * Set from the "key_groupId" intent extra in init. It is used as the lookup key for the cached
     * group, as part of the history preference key and as the paging request's group id.
     */
    private String groupId = null;
    private SideBarView sideBar;
    private TextView dialog;
    private AllGroupMemberSortAdapter adapter;
    private ListView mListView;
    private RelativeLayout search_ray;
    private RelativeLayout no_search_result_layout;
    private TextView no_search_result_txt;
    private TextView top_btn_cancel;
    private TextView tv_title;
    private TextView tv_select_count;
    private TextView top_all_select;
    private TextView tv_confirm;
    private String mSelectListStr;
    /**
     * Members currently chosen, matched against other lists by id. It starts from the "list"
     * intent extra and is what confirm serializes.
     */
    private List<GroupInfo2Bean.Data.UserInfo> mCurrentSelectList = new ArrayList<>();
    private ClearEditText et_search;
    //搜索结果列表
    private ArrayList<GroupInfo2Bean.Data.UserInfo> fileterList;
    private boolean isSearch = false;
    private PinyinComparator pinyinComparator;
    private ChatGroupDao dao;
    private ChatGroupPo groupInfo;
    /**
     * Every member known so far: first the members cached in the group record, then each page
     * appended by getAllUserList. Selection flags set on these objects are what the main adapter
     * displays.
     */
    List<GroupInfo2Bean.Data.UserInfo> userSourceList;
    private LinearLayout load_view;
    private ProgressBar progressbar;
    private TextView load_txt;
    //每页加载数量
    private int limit = 250;
    /**
     * Role filter sent with every page request.
     */
    private String role = "3";
    /**
     * Paging cursor: empty for the first request, then the joinTime of the last member of the
     * previous page.
     */
    private String joinTime = "";
    /**
     * Second half of the paging cursor: the id of the last member of the previous page.
     */
    private String lastUserId = "";
    /**
     * Raw JSON of earlier picks for this group, read once in initHeadView. On confirm it decides
     * whether the selection is saved as is or merged.
     */
    private String history;
    /**
     * Earlier picks shown in the header list. It stays null when no history was stored, and its
     * selected flags mirror mCurrentSelectList.
     */
    private List<GroupInfo2Bean.Data.UserInfo> historyList;
    private NoScrollerListView noScrollListView;
    private GroupUserHistoryAdapter mHistoryAdapter;

    /**
     * Shared-preference key for this group's pick history, built from the current environment and
     * groupId.
     */
    private String groupKey;
    /**
     * Tracks whether every member is selected, so that the top button toggles between select all
     * and clear.
     */
    private boolean isAllSelect;

    /**
     * Runs on the main thread, so the background history save can close the screen safely by
     * sending message 17 once the preference write is done.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                mDialog.dismiss();
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group_chat_user_list);
        initView();
        initIntent();
        // init has already called finish() and shown a toast when the group record is missing, so
        // the server load is skipped.
        if (groupInfo == null) {
            return;
        }
        getAllUserList();
    }

    private void initIntent() {
        mSelectListStr = this.getIntent().getStringExtra("list");
        // An absent or unparsable extra leaves null, and an empty list replaces it because later
        // code calls size() and contains() on this list.
        mCurrentSelectList = JsonMananger.jsonToList(mSelectListStr, GroupInfo2Bean.Data.UserInfo.class);
        if (mCurrentSelectList == null) {
            mCurrentSelectList = new ArrayList<>();
        }
    }

    private void initView() {
        top_all_select = (TextView) getViewById(R.id.top_all_select);
        top_all_select.setOnClickListener(this);
        tv_select_count = (TextView) getViewById(R.id.tv_select_count);
        tv_confirm = (TextView) getViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        load_view = (LinearLayout) getViewById(R.id.load_view);
        load_view.setVisibility(View.VISIBLE);

        top_btn_cancel = (TextView) getViewById(R.id.top_btn_cancel);
        top_btn_cancel.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        search_ray = (RelativeLayout) getViewById(R.id.search_ray);
        search_ray.setOnClickListener(this);

        adapter = new AllGroupMemberSortAdapter(this, this);

        sideBar = (SideBarView) getViewById(R.id.sidebar);
        dialog = (TextView) getViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        mListView = (ListView) getViewById(R.id.lv_contacts);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);

        et_search = (ClearEditText) getViewById(R.id.et_search);
        no_search_result_layout = (RelativeLayout) getViewById(R.id.no_search_result_layout);
        no_search_result_txt = (TextView) getViewById(R.id.no_search_result_txt);
        load_txt = (TextView) getViewById(R.id.load_txt);
        progressbar = (ProgressBar) getViewById(R.id.progressbar);

        initListener();
        // init must run before initHeadView: it assigns groupId, and initHeadView uses groupId to
        // build the history key.
        init();
        initHeadView();
    }

    View headView;
    private void initHeadView() {
        // Example: environment value "x" and group "42" give the key "x/42", so each environment
        // and group keeps its own history.
        groupKey = ImUtils.getCurrentEnv(mThis)+"/" + groupId;
        history = SharedPreferenceUtil.getString(mThis,groupKey,"");
        if(!TextUtils.isEmpty(history)) {
            historyList = JsonMananger.jsonToList(history,GroupInfo2Bean.Data.UserInfo.class);
            // The header and mHistoryAdapter are only created when history holds at least one
            // member. Otherwise headView and mHistoryAdapter stay null, and later methods check
            // for that.
            if(historyList != null && historyList.size() > 0){
                headView = LayoutInflater.from(this).inflate(R.layout.activity_group_list_head, null);
                noScrollListView = (NoScrollerListView) headView.findViewById(R.id.lv_history);

                noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Toggles the tapped history row, then updateAllList copies the new flag
                        // onto the member with the same id in the main list and updates the
                        // selection.
                        mHistoryAdapter.getItem(position).selected = !mHistoryAdapter.getItem(position).selected;
                        mHistoryAdapter.notifyDataSetChanged();
                        updateAllList(mHistoryAdapter.getItem(position));
                    }
                });
                mHistoryAdapter = new GroupUserHistoryAdapter(this, this);
                noScrollListView.setAdapter(mHistoryAdapter);

                mListView.addHeaderView(headView);
            }
        }
    }

    private void init() {

        dao = new ChatGroupDao();
        groupId = getIntent().getStringExtra("key_groupId");
        groupInfo = dao.queryForId(groupId);
        //如果群组丢了，退出并提示
        if (groupInfo == null){
            finish();
            ToastUtil.showToast(mThis,getString(R.string.im_error_group_data_loss));
            return;
        }
        pinyinComparator = new PinyinComparator();
        // The member list cached in the group record seeds userSourceList before paging adds the
        // server results. Unparsable data becomes an empty list.
        List<GroupInfo2Bean.Data.UserInfo> userInfos = JSON.parseArray(groupInfo.groupUsers,GroupInfo2Bean.Data.UserInfo.class);
        if(userInfos == null){
            userInfos = new ArrayList<>();
        }
        userSourceList = new ArrayList<>();
        userSourceList.addAll(userInfos);
        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    /**
     * The sort key is whatever GB2Alpha.String2Alpha returns for the name, using a new converter
     * on each call.
     */
    private String getSortLetter(String str) {
        return new GB2Alpha().String2Alpha(str);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_btn_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {

            // The selection is serialized once, and the same JSON is both posted on the
            // "key_groupId" channel and used for the history merge.
            final String json = JsonMananger.beanToJson(mCurrentSelectList);
            LiveDataBus.getInstance().with("key_groupId",String.class).postValue(json);

            mDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // With no stored history the selection is saved unchanged. Otherwise only
                    // members whose id is not already in historyList are appended, keeping the old
                    // order. Example: history [A,B] and selection [B,C] save [A,B,C].
                    if(TextUtils.isEmpty(history)){
                        SharedPreferenceUtil.putString(mThis,groupKey, json);
                    }else {
                        List<GroupInfo2Bean.Data.UserInfo> listTemp = JsonMananger.jsonToList(json,GroupInfo2Bean.Data.UserInfo.class);
                        List<GroupInfo2Bean.Data.UserInfo> showList = new ArrayList<>();
                        for (int i = 0; i < listTemp.size(); i++) {
                            GroupInfo2Bean.Data.UserInfo data = listTemp.get(i);
                            boolean isHasHad = false;
                            for (int j = 0; j < historyList.size(); j++) {
                                GroupInfo2Bean.Data.UserInfo dataTemp = historyList.get(j);
                                if(data.id.equals(dataTemp.id)){
                                    isHasHad = true;
                                    break;
                                }
                            }
                            if(!isHasHad){
                                showList.add(data);
                            }
                        }
                        historyList.addAll(showList);
                        SharedPreferenceUtil.putString(mThis,groupKey, JsonMananger.beanToJson(historyList));
                    }
                    // Message 17 brings control back to mHandler on the main thread, which
                    // dismisses the dialog and finishes the activity after the write.
                    Message msg = new Message();
                    msg.what =17;
                    mHandler.sendMessage(msg);
                }
            }).start();

        } else if (id == R.id.top_all_select) {
            clickAllSelect();
        }
    }

    /**
     * 刷新人员列表
     * @param hasHead
     */
    private void refreshGroupInfo(boolean hasHead) {

        // Rebuilds the main list from userSourceList. hasHead re-adds the history header that a
        // search removed.
        List<String> letters = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> userInfos = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> userInfos0 = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> userInfos1 = new ArrayList<>();
        List<GroupInfo2Bean.Data.UserInfo> userInfos2 = new ArrayList<>();

        for (int i = 0; i < userSourceList.size(); i++) {
            GroupInfo2Bean.Data.UserInfo userInfo = userSourceList.get(i);

            String name = userInfo.name;
            String sortLetter = getSortLetter(name);

            // Roles 1 and 2 get the sort letter " ", so they form their own sidebar entry. Every
            // other member is indexed by the first letter of their name.
            if (userInfo.role == 1 || userInfo.role == 2) {
                userInfo.sortLetters = " ";
            } else {
                userInfo.sortLetters = sortLetter;
            }
            // Members are grouped as role 1, then role 2, then role 3 before sorting. Members with
            // any other role are not shown, but they stay in userSourceList.
            if(userInfo.role == 1){
                userInfos0.add(userSourceList.get(i));
            }else if(userInfo.role == 2){
                userInfos1.add(userSourceList.get(i));
            }else if(userInfo.role == 3){
                userInfos2.add(userSourceList.get(i));
            }
            // This only sets selected to true for ids in mCurrentSelectList and never clears the
            // flag.
            for (int j = 0; j < mCurrentSelectList.size(); j++) {
                if (userInfo.id.equals(mCurrentSelectList.get(j).id)){
                    userInfo.selected = true;
                    break;
                }
            }

        }
        userInfos.addAll(userInfos0);
        userInfos.addAll(userInfos1);
        userInfos.addAll(userInfos2);

        // 根据a-z进行排序源数据
        Collections.sort(userInfos, pinyinComparator);

        //得到L列表
        for (int i = 0; i < userInfos.size(); i++) {
            // Distinct sort letters are collected in the order of the sorted list. Example: sorted
            // letters " "," ","A","A","C" give the sidebar [" ","A","C"].
            if (!letters.contains(userInfos.get(i).sortLetters)) {
                letters.add(userInfos.get(i).sortLetters);
            }
        }

        String[] arrLetter = new String[letters.size()];
        arrLetter = letters.toArray(arrLetter);
        sideBar.setCharacters(arrLetter);
        sideBar.requestLayout();
        sideBar.invalidate();
        if(hasHead && headView != null){
            mListView.addHeaderView(headView);
            adapter.notifyDataSetChanged();
        }
        // Each history entry is first set to unselected, then marked selected when its id is in
        // mCurrentSelectList. Its name is then refreshed from the loaded member with the same id.
        if(mHistoryAdapter != null){
            mHistoryAdapter.removeAll();
            for (int i = 0; i < historyList.size(); i++) {
                GroupInfo2Bean.Data.UserInfo data = historyList.get(i);
                data.selected = false;
                for (int j = 0; j < mCurrentSelectList.size(); j++) {
                    GroupInfo2Bean.Data.UserInfo dataTemp = mCurrentSelectList.get(j);
                    if(data.id.equals(dataTemp.id)){
                        data.selected = true;
                        break;
                    }
                }
                for (int j = 0; j < userSourceList.size(); j++) {
                    GroupInfo2Bean.Data.UserInfo dataTemp = userSourceList.get(j);
                    if(data.id.equals(dataTemp.id)){
                        data.name = dataTemp.name;
                        break;
                    }
                }
            }
            mHistoryAdapter.addData(historyList);
            mHistoryAdapter.notifyDataSetChanged();
        }
        adapter.updateListView(userInfos);

        setBottomSelect();
    }

    /**
     * Requests one page using the joinTime and lastUserId cursor, and calls itself from onSuccess
     * until a short page arrives. The list is only rebuilt once the loop ends.
     */
    private void getAllUserList() {
        SessionGroup sessionGroup = new SessionGroup(this);
        SimpleResultListenerV2 simpleResultListenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                List<GroupInfo2Bean.Data.UserInfo> tempList = new ArrayList<>();
                if (!TextUtils.isEmpty(result)) {
                    tempList = JSON.parseArray(result, GroupInfo2Bean.Data.UserInfo.class);
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                    }
                    userSourceList.addAll(tempList);
                    // Paging stops on an empty page, a page shorter than limit, or a group whose
                    // userCount is 0. Example: 600 members take pages of 250, 250 and 100, so
                    // there are three requests.
                    if (tempList.size() == 0 || tempList.size() < limit || groupInfo.userCount == 0) {
                        load_txt.setText(getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        refreshGroupInfo(false);
                        load_view.setVisibility(View.GONE);
                    } else {
                        // The cursor moves to the last member of this page, so the next request
                        // continues after it.
                        joinTime = String.valueOf(tempList.get(tempList.size() - 1).joinTime);
                        lastUserId = tempList.get(tempList.size() - 1).id;
                        load_txt.setText(getString(R.string.im_loading,userSourceList.size(),groupInfo.userCount));
                        // Example: after the first page of a 600-member group, 250 × 100.0 divided
                        // by 600 is about 41.7, and the int cast sets the bar to 41.
                        double progress = userSourceList.size() * 100.0;
                        double percent = DoubleUtil.div(progress, groupInfo.userCount, 1);
                        progressbar.setProgress((int) percent);
                        //当前分页加载数量等于分页加载数,继续加载
                        getAllUserList();
                    }

                } else {
                    // An empty response ends paging and shows whatever members are already loaded.
                    refreshGroupInfo(false);
                    load_view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis,error);
                // A failed page still rebuilds the list from the members already loaded, so the
                // screen is never left on the loading view.
                refreshGroupInfo(false);
                load_view.setVisibility(View.GONE);
            }
        };

        sessionGroup.getUsersByPage(groupId, joinTime, role, lastUserId, limit, simpleResultListenerV2);
    }

    /**
     * 点击成员列表
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // ListView positions count the history header as row 0. When the header is present and
            // no search is active, one is subtracted to reach the adapter row.
            if(historyList != null && historyList.size() > 0 && !isSearch){
                position--;
            }
            // A position equal to the adapter count falls one past the last row and is moved back
            // to it. A negative result is raised to 0.
            if (position == adapter.getCount() && position != 0) {
                position--;
            }
            if(position < 0){
                position = 0;
            }
            adapter.getItem(position).selected = !adapter.getItem(position).selected;
            adapter.notifyDataSetChanged();
            // The new flag is copied to the history entry with the same id, so the header matches
            // the list.
            if(historyList != null){
                for (int i = 0; i < historyList.size(); i++) {
                    if(historyList.get(i).id.equals(adapter.getItem(position).id)){
                        historyList.get(i).selected = adapter.getItem(position).selected;
                        mHistoryAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            updateAllSelectStatus(adapter.getItem(position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called with a member whose flag has already been toggled. The flag is copied onto the source
     * member with the same id, and the selection list is updated.
     */
    public void memberSelect(GroupInfo2Bean.Data.UserInfo userInfo) {
        for(int i = 0; i < userSourceList.size(); i ++){
            if(userSourceList.get(i).id.equals(userInfo.id)){
                userSourceList.get(i).selected = userInfo.selected;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateAllSelectStatus(userInfo);
    }

    private void updateAllSelectStatus(GroupInfo2Bean.Data.UserInfo userInfo) {

        if (mCurrentSelectList.size() > 0){

            // Membership is checked with contains, which uses the UserInfo equals. Removal matches
            // by id, scanning from the end and removing at most one entry.
            if(mCurrentSelectList.contains(userInfo)){
                //存在删除
                for (int i = mCurrentSelectList.size() - 1; i >= 0; i--) {
                    GroupInfo2Bean.Data.UserInfo data = mCurrentSelectList.get(i);
                    if(data.id.equals(userInfo.id)){
                        mCurrentSelectList.remove(i);
                        break;
                    }
                }
            }else {
                //不存在添加
                mCurrentSelectList.add(userInfo);
            }

        }else {
            //第一次添加
            mCurrentSelectList.add(userInfo);
        }
        setBottomSelect();

    }

    /**
     * The counter is cleared when nothing is selected, and the select-all label is left as it was.
     * Otherwise the label shows "cancel" only when the selection size equals userSourceList's
     * size, for example 3 of 3.
     */
    private void setBottomSelect(){
        if (mCurrentSelectList.size() == 0){
            tv_select_count.setText("");
        }else {
            tv_select_count.setText(getString(R.string.im_choice_member,mCurrentSelectList.size()));
            if(mCurrentSelectList.size() == userSourceList.size()){
                isAllSelect = true;
                top_all_select.setText(getString(R.string.im_cancel_select_all));
            }else {
                isAllSelect = false;
                top_all_select.setText(getString(R.string.im_select_all));
            }
        }
    }

    /**
     * Copies the flag onto the history row with the same id, then applies it to the main list and
     * the selection through updateAllList.
     */
    public void historySelect(GroupInfo2Bean.Data.UserInfo userInfo) {

        for(int i = 0; i < mHistoryAdapter.getCount(); i ++){
            if(userInfo.id.equals(mHistoryAdapter.getItem(i).id)){
                mHistoryAdapter.getItem(i).selected = userInfo.selected;
                mHistoryAdapter.notifyDataSetChanged();
                break;
            }
        }

        updateAllList(userInfo);
    }

    /**
     * Does nothing while the list is empty. Clearing empties the selection and every flag, while
     * selecting copies every loaded member into mCurrentSelectList and marks history entries too.
     */
    public void clickAllSelect() {
        if(adapter != null && adapter.getCount() > 0) {
            if (isAllSelect) {
                isAllSelect = false;
                top_all_select.setText(getString(R.string.im_select_all));
                tv_select_count.setText("");
                for (int i = 0; i < userSourceList.size(); i++) {
                    userSourceList.get(i).selected = false;
                }
                mCurrentSelectList.clear();

                if(historyList != null){
                    for (int i = 0; i < historyList.size(); i++) {
                        historyList.get(i).selected = false;
                    }
                }
            } else {
                isAllSelect = true;
                top_all_select.setText(getString(R.string.im_cancel_select_all));
                tv_select_count.setText(getString(R.string.im_choice_member,userSourceList.size()));
                mCurrentSelectList.clear();
                mCurrentSelectList.addAll(userSourceList);
                for (int i = 0; i < userSourceList.size(); i++) {
                    userSourceList.get(i).selected = true;
                }
                if(historyList != null){
                    for (int i = 0; i < historyList.size(); i++) {
                        historyList.get(i).selected = true;
                    }
                }
            }
            if(mHistoryAdapter != null){
                mHistoryAdapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        }

    }

    private MessageDialog messageDialog;

    private void updateAllList(GroupInfo2Bean.Data.UserInfo userInfo) {

        memberSelect(userInfo);
    }

    /**
     * The dialog is built on the first call and reused. Confirming drops the history row and
     * either removes the header and stores an empty string when none remain, or saves the
     * remaining list.
     */
    private void remove(int position) {
        final int current = position;
        if(messageDialog == null){
            messageDialog = new MessageDialog(this,"",getString(R.string.im_search_delete),getString(R.string.im_search_cancel),getString(R.string.im_search_delete_str));
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHistoryAdapter.remove(current);
                    mHistoryAdapter.notifyDataSetChanged();

                    historyList = mHistoryAdapter.getDataSet();
                    if(historyList.size() == 0){
                        mListView.removeHeaderView(headView);
                        adapter.notifyDataSetChanged();
                        SharedPreferenceUtil.putString(AllGroupMemberActivity.this,groupKey,"");
                    }else {
                        SharedPreferenceUtil.putString(AllGroupMemberActivity.this,groupKey, JsonMananger.beanToJson(historyList));
                    }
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

    /**
     * 实现文本框改变的监听启动搜索
     */
    private void initListener() {
        // 根据输入框输入值的改变来过滤搜索
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Any non-empty text switches to search mode: the header is removed, so
                // onItemClick stops subtracting one, and the sorted matches replace the list.
                if (str.length() > 0) {//有内容时进行搜索
                    isSearch = true;
                    fileterList = (ArrayList<GroupInfo2Bean.Data.UserInfo>) search(str);
                    mListView.removeHeaderView(headView);
                    Collections.sort(fileterList, pinyinComparator);
                    adapter.updateListView(fileterList);
                    adapter.notifyDataSetChanged();
                    // With no matches, the empty-result message is shown with the typed text
                    // formatted into it.
                    if (fileterList.size() == 0) {
                        no_search_result_layout.setVisibility(View.VISIBLE);
                        no_search_result_txt.setText(String.format(getResources().getString(R.string.no_search_data), str));
                    } else {
                        no_search_result_layout.setVisibility(View.GONE);
                    }

                } else {
                    // Clearing the text leaves search mode and rebuilds the full list with the
                    // header re-added.
                    isSearch = false;

                    no_search_result_layout.setVisibility(View.GONE);

                    refreshGroupInfo(true);
                }
            }
        });
    }

    private List<GroupInfo2Bean.Data.UserInfo> search(String matchData) {
        List<GroupInfo2Bean.Data.UserInfo> listData = new ArrayList<>();
        // 如果匹配的是数字
        if (matchData.matches("^([0-9]|[/+]).*")) {
            // 如果是数字,则去掉空格和-再比较
            matchData = matchData.replaceAll("\\-|\\s", "");

            for (GroupInfo2Bean.Data.UserInfo info : userSourceList) {
                if (info.name != null && info.name.contains(matchData)) {
                    // A member is added at most once, even when the loop meets an equal member
                    // again.
                    if (!listData.contains(info)) {
                        listData.add(info);
                    }
                }
            }
        } else {
            // 英文或汉字
            for (GroupInfo2Bean.Data.UserInfo info : userSourceList) {
                if (info.name != null && info.name.toLowerCase(Locale.CHINESE)
                        .contains(matchData.toLowerCase(Locale.CHINESE))) {
                    if (!listData.contains(info)) {
                        listData.add(info);
                    }
                }
            }
        }
        // The matches are reordered by KeyWordComparator.compare with the typed text and start
        // index 0, and its returned list is the search result.
        KeySearchComparator searchComparator = new KeySearchComparator();
        KeyWordComparator wordComparator = new KeyWordComparator(searchComparator);
        return wordComparator.compare(listData, matchData, 0);
    }
}
