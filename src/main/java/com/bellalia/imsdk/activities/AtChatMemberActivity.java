/*
 * Lets the user pick a group member to mention and returns that member to the calling screen as an
 * activity result. On create, the activity reads the cached group record and keeps its users whose
 * role is not 3. It then asks the server for role 3 members one page at a time, adding each page
 * to the same source list. Paging ends on a short page, an empty response or an error. At that
 * point `refreshGroupInfo` turns the collected users into a lettered, sorted list, which feeds the
 * adapter, the side bar and the name search.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.AtChatMemberAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.views.SideBar;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AtChatMemberActivity extends ImBaseActivity implements OnClickListener, OnItemClickListener {

    /**
     * Id of the added entry that stands for all members; a caller can compare the returned user's
     * id with it.
     */
    public static final String ID_ALL = "all";

    /**
     * Extra key under which the tapped `UserInfo` is sent back in the result intent.
     */
    public static final String INTENT_USER_INFO = "userInfo";

    private String mGroupId;
    private ChatGroupPo groupInfo;

    private AtChatMemberAdapter mAdapter;
    private SideBar vSideBar;
    private EditText et;

    /**
     * List shown when the search box is empty, and the base list for searching; `refreshGroupInfo`
     * only appends to it.
     */
    private List<Data.UserInfo> memberList = new ArrayList<Data.UserInfo>();
    /**
     * Raw users from the cached record plus every fetched page; turned into `memberList` only
     * after paging ends.
     */
    List<Data.UserInfo> userSourceList;
    private Comparator<Data.UserInfo> mComparator = new Comparator<Data.UserInfo>() {
        @Override
        public int compare(Data.UserInfo o1, Data.UserInfo o2) {
            // Orders users by the index letter set in `refreshGroupInfo`; chars widen to int, so
            // the subtraction cannot overflow, e.g. 'A' - 'C' = -2 puts A first and '#' (35) comes
            // before 'A' (65).
            return o1.letter - o2.letter;
        }
    };

    /**
     * Set in `refreshGroupInfo` from the package name; when true, search also starts at index 1 of
     * `memberList`.
     */
    private boolean showAllPeople;
    private boolean isGroupOwner;

    private TextView load_txt;//加载文字提示
    private ProgressBar progressbar;
    private LinearLayout load_view;//加载整个提示


    /**
     * Page size; a page with fewer than 250 entries ends paging.
     */
    private int limit = 250;//每页获取条数
    private String role = "3";//角色 1,群主；3,普通成员
    /**
     * Paging cursor: empty on the first request, then taken from the last entry of each full page.
     */
    private String joinTime = "";//分页获取成员的上一页最后一个成员加入群的时间
    private String lastUserId = "";//分页获取成员的上一页最后一个成员id,

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_member_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.im_choose_person_to_remind));
        mGroupId = getIntent().getStringExtra("intent_extra_group_id");

        ListView mListView = (ListView) findViewById(R.id.list_view);
        mListView.setEmptyView(findViewById(R.id.tv_empty));

        load_txt = (TextView) findViewById(R.id.load_txt);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        load_view = (LinearLayout) findViewById(R.id.load_view);
        load_view.setVisibility(View.VISIBLE);

        // The cached record supplies the starting user JSON and the `userCount` used for the
        // progress text.
        groupInfo = new ChatGroupDao().queryForId(mGroupId);//查询群信息

        List<Data.UserInfo> users = JSON.parseArray(groupInfo.groupUsers, Data.UserInfo.class);
        if (users == null) users = new ArrayList<Data.UserInfo>();
        userSourceList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            // Role 3 users from the cache are left out here; role 3 members come from the paged
            // request, which passes role "3".
            if (users.get(i).role != 3) userSourceList.add(users.get(i));
        }

        mAdapter = new AtChatMemberAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Hidden because tapping a row already selects a member and finishes the activity.
        findViewById(R.id.btn_confirm).setVisibility(View.INVISIBLE);

        findViewById(R.id.back_btn).setOnClickListener(this);

        vSideBar = (SideBar) findViewById(R.id.sideBar);
        TextView mDialogText = (TextView) findViewById(R.id.tv_position);
        mDialogText.setVisibility(View.INVISIBLE);
        vSideBar.setTextView(mDialogText);
        vSideBar.setListView(mListView, mAdapter);

        et = ((EditText) findViewById(R.id.et_search));
        et.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard; filtering already runs on every text
                // change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideKeyboard(mThis);
                    return true;
                }
                return false;
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                performSearch();
            }
        });

        // Starts the first page request; the loading view shown above stays visible until paging
        // ends.
        getAllUserList();

        for (int i = 0; i < users.size(); i++) {
            Data.UserInfo userInfo = users.get(i);
            // Owner means the cached record lists the logged-in user with role 1.
            if (userInfo.role == 1 && userInfo.id.equals(JumpHelper.method.getUserId())) {
                isGroupOwner = true;
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        UserInfo info = mAdapter.getItem(position);

        // The returned entry may be the all-members entry, whose id is `ID_ALL`.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_USER_INFO, info));
        finish();
    }

    private void performSearch() {
        String key = et.getText().toString();
        // An empty key restores the full member list.
        if (TextUtils.isEmpty(key)) {
            mAdapter.update(memberList);
        } else {
            ArrayList<UserInfo> searchResultList = new ArrayList<UserInfo>();
            int index = 0;
            // When the all-members entry was added, the loop skips position 0 of `memberList`.
            if (this.showAllPeople || isGroupOwner) {
                index = 1;
            }
            for (int i = index; i < memberList.size(); i++) {
                UserInfo uInfo = memberList.get(i);
                // Case-sensitive substring match on the name; entries without a name never match.
                if (uInfo != null && !TextUtils.isEmpty(uInfo.name) && uInfo.name.contains(key)) {
                    searchResultList.add(uInfo);
                }
            }
            mAdapter.update(searchResultList);
        }
    }

    /**
     * True only when the package name equals one fixed value; for it, `refreshGroupInfo` shows the
     * all-members entry only to the group owner.
     */
    private boolean isPatientProject() {
        boolean b = false;
        if (TextUtils.equals(getPackageName(), "com.bellalia.yhzj")){
            b = true;
        }
        return b;
    }

    private boolean isWjyProject() {
        boolean b = false;
        if (TextUtils.equals(getPackageName(), "com.yude.jieyao")){
            b = true;
        }
        return b;
    }


    //分页获取群成员
    private void getAllUserList() {
        SessionGroup sessionGroup = new SessionGroup(this);

        SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    List<Data.UserInfo> temp = JSON.parseArray(data, Data.UserInfo.class);
                    if (temp == null) temp = new ArrayList<Data.UserInfo>();
                    userSourceList.addAll(temp);

                    // A full page, e.g. 250 of 250, means more members may remain; the nonzero
                    // `userCount` check also keeps the progress division below off zero.
                    if (temp.size() != 0 && temp.size() >= limit && groupInfo.userCount != 0) {//还有数据拿
                        joinTime = String.valueOf(temp.get(temp.size() - 1).joinTime);
                        lastUserId = temp.get(temp.size() - 1).id;

                        load_txt.setText(getString(R.string.im_loading, userSourceList.size(), groupInfo.userCount));
                        // Percent collected, cast to int, e.g. 500 of 1200 gives about 41.
                        progressbar.setProgress((int) DoubleUtil.div((userSourceList.size() * 100.0), groupInfo.userCount, 1));

                        // Each success sends the next request with the updated cursor, so pages
                        // are fetched one after another.
                        getAllUserList();
                    } else {
                        load_txt.setText(getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        refreshGroupInfo();
                        load_view.setVisibility(View.GONE);

                    }
                } else {//没有数据就算完成
                    // An empty response counts as the end of paging.
                    refreshGroupInfo();
                    load_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On error paging stops and the members collected so far are shown.
                ToastUtil.showToast(mThis, errorMsg);
                refreshGroupInfo();
                load_view.setVisibility(View.GONE);

            }

        };
        sessionGroup.getUsersByPage(mGroupId, joinTime, role, lastUserId, limit, resultListener);
    }


    private void refreshGroupInfo() {
    	// Only the one package checked by `isPatientProject` limits the all-members entry to the
    	// group owner.
    	if(isPatientProject()){
            showAllPeople = false;
    	}else
          showAllPeople = true;

        // The result of this query is not used.
        new ChatGroupDao().queryForId(mGroupId);
        if (showAllPeople) {
            // The all-members entry uses a drawable URI built from the resource id for its image.
            memberList.add(new UserInfo(ID_ALL, getString(R.string.im_all_member), "drawable://" + R.drawable.im_at_all));
        } else if (isGroupOwner) {
            memberList.add(new UserInfo(ID_ALL, getString(R.string.im_all_member), "drawable://" + R.drawable.im_at_all));
        }

        if (null == userSourceList) return;
        for (UserInfo member : userSourceList) {
            // The logged-in user is dropped, so they cannot mention themselves.
            if (ImUtils.getLoginUserId().equals(member.id)) continue;
            memberList.add(member);

            if (!TextUtils.isEmpty(member.name)) {
                // The index letter comes from the pinyin of the name's first character,
                // upper-cased; any result outside A–Z becomes '#'. For example, a name starting
                // with a digit goes under '#'. If the pinyin is empty, the letter is left
                // unchanged.
                String pinyin = Pinyin.toPinyin(member.name.charAt(0));
                if (!TextUtils.isEmpty(pinyin)) {
                    member.letter = pinyin.toUpperCase().charAt(0);
                    if (member.letter < 'A' || member.letter > 'Z') {
                        member.letter = '#';
                    }
                }
            }
        }
        // `Collections.sort` is stable, so members with the same letter keep the order in which
        // they were collected.
        Collections.sort(memberList, mComparator);

        // The adapter gets the sorted list, and the list view is told to redraw.
        mAdapter.update(memberList);
        mAdapter.notifyDataSetChanged();
    }

}
