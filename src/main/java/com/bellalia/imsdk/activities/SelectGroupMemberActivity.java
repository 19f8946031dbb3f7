/*
 * Lets the user pick members of a group chat, either one speaker, several guests, or (fromType 1)
 * several members, and returns the picks as JSON in the result intent. The group record comes from
 * ChatGroupDao, and its cached member JSON seeds userSourceList. SessionGroup then appends server
 * pages of up to 250 members, one request after another. When paging ends, refreshGroupInfo marks
 * each member from the speaker and guest id lists, keeps the selectable ones, sorts them by pinyin
 * and feeds the adapter and the letter sidebar. Taps, adapter callbacks and confirm all work on
 * the shared mCurrentSelectList, and the search box filters userSourceList by name.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.SelectGroupMemberSortAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.im.utils.KeySearchComparator;
import com.bellalia.patientcircle.utils.KeyWordComparator;
import com.bellalia.im.utils.PinyinComparator;
import com.bellalia.imsdk.views.SideBarView;
import com.bellalia.imsdk.views.SideBarView.OnTouchingLetterChangedListener;
import com.bellalia.pinyin.GB2Alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectGroupMemberActivity extends BellaLiaBaseActivity implements OnClickListener, OnItemClickListener {

    private static final String TAG = SelectGroupMemberActivity.class.getSimpleName();

    private SelectGroupMemberSortAdapter adapter;
    private String mCreatorId;

    private ListView mListView;
    private LinearLayout bottom_lay;
    private TextView tv_select_count;
    private TextView tv_confirm;
    private TextView top_btn_cancel;
    private TextView tv_title;
    private RelativeLayout search_ray;

    private LinearLayout load_view;
    private ProgressBar progressbar;
    private TextView load_txt;

    /**
     * Selection limit from the maxCount extra, default 1. Exactly 1 switches every branch to
     * single-speaker mode, where a tap returns at once; any other value allows toggling up to that
     * many picks.
     */
    private int mMaxCount;
    /**
     * fromType 1 changes the title, the toast for a locked row and the shape of the confirm
     * result; other values use the guest or speaker flow.
     */
    private int mFromType;
    /**
     * User ids already chosen as speakers and as guests. refreshGroupInfo uses them to lock or
     * preselect members, so initIntent never leaves them null.
     */
    private List<String> speakList;
    private List<String> guestList;

    private ClearEditText et_search;
    private TextView no_search_result_txt;
    private RelativeLayout no_search_result_layout;

    private String groupId = null;
    private ChatGroupDao dao;
    private ChatGroupPo groupInfo;

    /**
     * Members picked so far, in pick order. Confirm serializes this list and the bottom counter
     * shows its size; refreshGroupInfo adds preselected members, and taps and memberSelect toggle
     * entries through updateAllSelectStatus.
     */
    private List<GroupInfo2Bean.Data.UserInfo> mCurrentSelectList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
    private PinyinComparator pinyinComparator;
    private SideBarView sideBar;
    private TextView dialog;
    /**
     * Every member known so far: the cached groupUsers entries first, then each fetched page
     * appended in order. Both the full list and search read from it.
     */
    List<GroupInfo2Bean.Data.UserInfo> userSourceList;
    View headView;

    private ArrayList<GroupInfo2Bean.Data.UserInfo> fileterList;
    private String mSelectListStr;
    /**
     * Page size passed to getUsersByPage; a page shorter than this ends paging.
     */
    private int limit = 250;
    private String role = "3";//获取成员时的限制条件
    /**
     * Paging cursor holding the joinTime and id of the last member of the previous page; both are
     * empty for the first request.
     */
    private String joinTime = "";
    private String lastUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group_chat_user_list);
        // initIntent must run before initView, because the title, the bottom bar and the adapter
        // mode all read mMaxCount and mFromType.
        initIntent();
        initView();
        // init, reached through initView, finishes the activity when the group record is missing;
        // returning here keeps paging from starting on a null groupInfo.
        if (groupInfo == null) {
            return;
        }
        getAllUserList();
    }

    private void initIntent() {
        mCreatorId = getIntent().getStringExtra("creatorId");
        mMaxCount = getIntent().getIntExtra("maxCount", 1);
        speakList = getIntent().getStringArrayListExtra("speakList");
        guestList = getIntent().getStringArrayListExtra("guestList");
        mFromType = getIntent().getIntExtra("fromType", 0);
        // Absent lists become empty so the loops in refreshGroupInfo can iterate without null
        // checks.
        if (speakList == null) {
            speakList = new ArrayList<String>();
        }
        if (guestList == null) {
            guestList = new ArrayList<String>();
        }
    }

    private void initView() {
        bottom_lay = (LinearLayout) getViewById(R.id.bottom_lay);
        tv_select_count = (TextView) getViewById(R.id.tv_select_count);
        tv_confirm = (TextView) getViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        load_view = (LinearLayout) getViewById(R.id.load_view);
        load_view.setVisibility(View.VISIBLE);

        top_btn_cancel = (TextView) getViewById(R.id.top_btn_cancel);
        top_btn_cancel.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        // fromType 1 takes precedence regardless of maxCount and leaves bottom_lay as laid out.
        // Otherwise a limit of 1 means picking a speaker with no confirm bar, and any other limit
        // means picking guests.
        if (mFromType == 1) {
            tv_title.setText(getString(R.string.im_select_group_member));
        } else if (mMaxCount == 1) {
            tv_title.setText(getString(R.string.im_select_speaker));
            bottom_lay.setVisibility(View.GONE);
        } else {
            tv_title.setText(getString(R.string.im_select_guest));
            bottom_lay.setVisibility(View.VISIBLE);
        }
        search_ray = (RelativeLayout) getViewById(R.id.search_ray);
        search_ray.setOnClickListener(this);
        // The last argument is true unless maxCount is exactly 1.
        adapter = new SelectGroupMemberSortAdapter(this, this, mMaxCount != 1);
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
        init();
    }

    private void init() {
        dao = new ChatGroupDao();
        groupId = getIntent().getStringExtra("key_groupId");

        // The record is looked up by the key_groupId extra. When none comes back, the activity
        // finishes with a data-loss toast and userSourceList stays unset.
        groupInfo = dao.queryForId(groupId);
        if (groupInfo == null) {
            finish();
            ToastUtil.showToast(mThis, getString(R.string.im_error_group_data_loss));
            return;
        }
        pinyinComparator = new PinyinComparator();
        // The cached member JSON seeds userSourceList, and a null parse result becomes an empty
        // list. getAllUserList later appends server pages after these entries.
        List<UserInfo> list = JSON.parseArray(groupInfo.groupUsers, UserInfo.class);
        if (list == null) {
            list = new ArrayList<UserInfo>();
        }
        userSourceList = new ArrayList<UserInfo>();
        userSourceList.addAll(list);
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A sidebar letter maps to the first adapter row of that section; -1 means no row
                // has it, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Builds a sort key for a display name with GB2Alpha; refreshGroupInfo uses it as the section
     * letter for ordinary members.
     */
    private String getSortLetter(String name) {
        GB2Alpha instance = new GB2Alpha();
        return instance.String2Alpha(name);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel finishes without setting a result.
        if (id == R.id.top_btn_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {
            Intent intent = new Intent();
            // fromType 1 requires at least one pick and returns maps under "json", each with
            // userId, name and pic plus empty hospital, department and title fields. Other modes
            // return the selected UserInfo list under "select", even when it is empty.
            if (mFromType == 1) {
                List<Map<String, String>> maps = new ArrayList<>();
                if (mCurrentSelectList.size() == 0) {
                    ToastUtil.show(mThis, getString(R.string.im_please_select_user));
                    return;
                }
                for (int i = 0; i < mCurrentSelectList.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", mCurrentSelectList.get(i).id);
                    map.put("name", mCurrentSelectList.get(i).name);
                    map.put("pic", mCurrentSelectList.get(i).getPic());
                    map.put("hospitalId", "");
                    map.put("hospitalName", "");
                    map.put("departId", "");
                    map.put("departments", "");
                    map.put("title", "");
                    maps.add(map);
                }
                intent.putExtra("json", JsonMananger.beanToJson(maps));
            } else {
                intent.putExtra("select", JsonMananger.beanToJson(mCurrentSelectList));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Rebuilds the adapter list from userSourceList and sets each member's canStatus and selected
     * flags from speakList and guestList. It keeps members whose canStatus is 0, sorts them by
     * pinyin and derives the sidebar letters. It runs after paging and whenever the search box is
     * cleared.
     */
    private void refreshGroupInfo() {
        List<String> letters = new ArrayList<String>();

        List<GroupInfo2Bean.Data.UserInfo> list = new ArrayList<GroupInfo2Bean.Data.UserInfo>();

        for (int i = 0; i < userSourceList.size(); i++) {
            GroupInfo2Bean.Data.UserInfo member = userSourceList.get(i);
            String thisLetter = getSortLetter(member.name);
            // Members with role 1 or 2 share a single-space section letter instead of their name's
            // letter.
            if (member.role == 1 || member.role == 2) {
                member.sortLetters = " ";
            } else {
                member.sortLetters = thisLetter;
            }
            // In single-speaker mode the guest check runs before the speaker check. An id on both
            // lists is first set to -1, then to 0 and selected, so it ends up selectable.
            if (mMaxCount == 1) {
                //只能选择一个主讲
                //1、在嘉宾名单中的成员不能选择
                for (int j = 0; j < guestList.size(); j++) {
                    if (member.id.equals(guestList.get(j))) {
                        member.canStatus = -1;
                        break;
                    }
                }
                //2、已在主讲名单中的成员标记为已选
                for (int j = 0; j < speakList.size(); j++) {
                    if (member.id.equals(speakList.get(j))) {
                        member.selected = true;
                        member.canStatus = 0;
                        // The contains check keeps a second run of this method from adding the
                        // same member to the selection again.
                        if (!mCurrentSelectList.contains(member)) {
                            mCurrentSelectList.add(member);
                        }
                        break;
                    }
                }
            } else {
                // In guest mode the creator gets -1, and continue skips the list add below, so the
                // creator never appears in the unfiltered list.
                if (member.id.equals(mCreatorId)) {
                    member.canStatus = -1;
                    continue;
                }
                //3、在主讲人列表中的成员不能选择
                for (int j = 0; j < speakList.size(); j++) {
                    if (member.id.equals(speakList.get(j))) {
                        member.canStatus = -1;

                        break;
                    }
                }
                //4、已在嘉宾列表中的成员标记为已选
                for (int j = 0; j < guestList.size(); j++) {
                    if (member.id.equals(guestList.get(j))) {
                        member.selected = true;
                        member.canStatus = 0;
                        if (!mCurrentSelectList.contains(member)) {
                            mCurrentSelectList.add(member);
                        }
                        break;
                    }
                }

            }
            // Only canStatus 0 reaches the adapter. Members set to -1 above, or left with any
            // other value, are dropped from the unfiltered list.
            if (member.canStatus == 0) {
                list.add(member);
            }
        }
        Collections.sort(list, pinyinComparator);
        // Letters are taken in sorted order without repeats, so sorted keys " ", A, A, B give the
        // sidebar [" ", A, B].
        for (int i = 0; i < list.size(); i++) {
            if (!letters.contains(list.get(i).sortLetters)) {
                letters.add(list.get(i).sortLetters);
            }
        }
        sideBar.setCharacters(letters.toArray(new String[letters.size()]));
        sideBar.requestLayout();
        sideBar.invalidate();

        // setBottomSelect runs after the preselected members were added, so the counter includes
        // them.
        adapter.updateListView(list);
        setBottomSelect();
    }

    /**
     * Fetches one page and calls itself again from onSuccess until paging ends. Requests therefore
     * run strictly one after another, with the cursor fields updated in between.
     */
    private void getAllUserList() {
        SessionGroup req = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    List<UserInfo> list = JSON.parseArray(msg, UserInfo.class);
                    if (list == null) {
                        list = new ArrayList<UserInfo>();
                    }
                    userSourceList.addAll(list);
                    // 如果没有更多数据，则刷新界面
                    if (list.size() == 0 || list.size() < limit || groupInfo.userCount == 0) {
                        load_txt.setText(getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        refreshGroupInfo();
                        load_view.setVisibility(View.GONE);
                    } else {
                        // The cursor for the next request comes from the last member of this page.
                        joinTime = String.valueOf(list.get(list.size() - 1).joinTime);
                        lastUserId = list.get(list.size() - 1).id;
                        load_txt.setText(getString(R.string.im_loading, userSourceList.size(), groupInfo
                                .userCount));
                        // Percentage of members loaded: with 500 loaded of 1200, 500*100.0 over
                        // 1200 is about 41.7, which the cast shows as 41.
                        double percent = DoubleUtil.div(userSourceList.size() * 100.0, groupInfo
                                .userCount, 1);
                        progressbar.setProgress((int) percent);
                        getAllUserList();
                    }
                } else {
                    // An empty response body also ends paging and shows the members collected so
                    // far.
                    refreshGroupInfo();
                    load_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                // On failure paging stops and the members collected so far are shown.
                ToastUtil.showToast(mThis, error);
                refreshGroupInfo();
                load_view.setVisibility(View.GONE);
            }
        };
        req.getUsersByPage(groupId, joinTime, role, lastUserId, limit, listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single mode, a tap on a selectable row replaces any selection with that one member
        // and returns it at once under "select".
        if (mMaxCount == 1) {
            //只能选择一个人，position是当前选择的主讲
            if (adapter.getItem(position).canStatus == -1) {
                ToastUtils.showToast(this, R.string.im_current_user_is_guest_cannot_choose_the_main_speaker);
            } else {
                adapter.getItem(position).selected = true;
                for (int i = 0; i < adapter.getmList().size(); i++) {
                    if (i != position) {
                        adapter.getmList().get(i).selected = false;
                    }
                }
                adapter.notifyDataSetChanged();
                mCurrentSelectList.clear();
                mCurrentSelectList.add(adapter.getItem(position));
                Intent intent = new Intent();
                intent.putExtra("select", JsonMananger.beanToJson(mCurrentSelectList));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            //选择多个人做为嘉宾，过滤掉主讲人
            if (adapter.getItem(position).canStatus == -1) {
                String mes = getString(R.string.im_current_user_is_main_speaker_cannot_choose_guest);
                if (mFromType == 1) {
                    mes = getString(R.string.im_current_user_cannot_selected);
                }
                ToastUtils.showToast(this, mes);
            } else {
                // At the limit only deselection is allowed. With maxCount 3 and three picked,
                // tapping an unselected row shows the limit toast, while tapping a picked one
                // clears it and drops the count to 2.
                if (mCurrentSelectList.size() >= mMaxCount && adapter.getItem(position).selected == false) {
                    ToastUtil.show(mThis, getString(R.string.im_guest_max_count, mMaxCount));
                    return;
                } else {
                    adapter.getItem(position).selected = !adapter.getItem(position).selected;
                    adapter.notifyDataSetChanged();
                    updateAllSelectStatus(adapter.getItem(position));
                }
            }
        }
    }

    /**
     * Copies the given member's selected flag onto the first entry in userSourceList with the same
     * id. It then redraws the list and toggles the member in mCurrentSelectList.
     */
    public void memberSelect(UserInfo user) {
        for (int i = 0; i < userSourceList.size(); i++) {
            if (userSourceList.get(i).id.equals(user.id)) {
                userSourceList.get(i).selected = user.selected;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateAllSelectStatus(user);
    }

    /**
     * Toggles item in the selection list without reading its selected flag. If contains reports it
     * present, the last entry with the same id is removed; otherwise it is appended. Callers must
     * flip selected in step with this call.
     */
    private void updateAllSelectStatus(UserInfo item) {
        if (mCurrentSelectList.size() > 0) {
            if (mCurrentSelectList.contains(item)) {
                for (int i = mCurrentSelectList.size() - 1; i >= 0; i--) {
                    if (mCurrentSelectList.get(i).id.equals(item.id)) {
                        mCurrentSelectList.remove(i);
                        break;
                    }
                }
            } else {
                mCurrentSelectList.add(item);
            }
        } else {
            mCurrentSelectList.add(item);
        }
        setBottomSelect();
    }

    /**
     * An empty selection clears the counter text; otherwise the count is shown through
     * im_choose_guest_count.
     */
    private void setBottomSelect() {
        if (mCurrentSelectList.size() == 0) {
            tv_select_count.setText("");
        } else {
            tv_select_count.setText(getString(R.string.im_choose_guest_count, mCurrentSelectList.size()));
        }
    }

    private void updateAllList(UserInfo item) {
        memberSelect(item);
    }


    private void initListener() {
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the adapter to the matches from search, sorted by pinyin.
                // Empty text rebuilds the full list through refreshGroupInfo, which also reapplies
                // the canStatus filtering.
                String condition = s.toString();
                if (condition.length() > 0) {
                    fileterList = (ArrayList<UserInfo>) search(condition);
                    mListView.removeHeaderView(headView);
                    Collections.sort(fileterList, pinyinComparator);
                    adapter.updateListView(fileterList);
                    adapter.notifyDataSetChanged();
                    // With no matches, the empty-result layout shows the typed text inserted into
                    // no_search_data.
                    if (fileterList.size() == 0) {
                        no_search_result_layout.setVisibility(View.VISIBLE);
                        no_search_result_txt.setText(String.format(getResources().getString(R.string.no_search_data),
                                condition));
                    } else {
                        no_search_result_layout.setVisibility(View.GONE);
                    }
                } else {
                    no_search_result_layout.setVisibility(View.GONE);
                    refreshGroupInfo();
                }

            }
        });
    }

    /**
     * 根据搜索条件模糊查询
     *
     * @param condition
     */
    private List<UserInfo> search(String condition) {
        List<UserInfo> uList = new ArrayList<UserInfo>();

        // 以数字、“/”或“+”开头的搜索条件
        if (condition.matches("^([0-9]|[/+]).*")) {
            // Hyphens and whitespace are dropped, so "+86 138-0" becomes "+861380"; matching in
            // this branch is case-sensitive.
            condition = condition.replaceAll("\\-|\\s", "");
            for (UserInfo user : userSourceList) {
                // Null names are skipped, and the contains check on uList stops repeats.
                if (user.name != null && user.name.contains(condition) && !uList.contains(user)) {
                    uList.add(user);
                }
            }
        } else {
            // 不区分大小写的中文搜索，强转成小写进行比较
            for (UserInfo user : userSourceList) {
                if (user.name != null && user.name.toLowerCase(Locale.CHINESE).contains(condition.toLowerCase
                        (Locale.CHINESE))
                        && !uList.contains(user)) {
                    uList.add(user);
                }
            }
        }
        // 对查询结果进行排序
        KeyWordComparator cmp = new KeyWordComparator(new KeySearchComparator());
        // The result order is whatever KeyWordComparator.compare returns for the condition, which
        // in the numeric branch is the stripped one. afterTextChanged then sorts the list again by
        // pinyin.
        uList = cmp.compare(uList, condition, 0);
        return uList;
    }

}
