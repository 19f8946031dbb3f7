/*
 * Shows the members of one chat group and lets a user with enough rank remove them. onCreate runs
 * initView, which calls init to read the group record and its cached members and to find the
 * viewer's role. It then sets up search and, if the record exists, has getAllUserList page the
 * full member list from the server. userSourceList holds members as received. refreshGroupInfo
 * turns it into the sorted userAllList that feeds the adapter, the sidebar letters and the title
 * count. In checkbox mode taps select members for a bulk delete; otherwise a tap passes the member
 * to the SDK message handler, and a long press offers a single delete.
 */
package com.bellalia.imsdk.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.IMGroupSortAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.GroupUserInfoDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.GroupUserPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.bellalia.imsdk.entity.UpdateGroup2Bean;
import com.bellalia.imsdk.entity.event.GroupInfo;
import com.bellalia.imsdk.entity.event.GroupInfoEvent;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.im.utils.KeySearchComparator;
import com.bellalia.patientcircle.utils.KeyWordComparator;
import com.bellalia.im.utils.PinyinComparator;
import com.bellalia.imsdk.views.SideBar;
import com.bellalia.pinyin.GB2Alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IMGroupChatUsersActivity extends ImBaseActivity implements View.OnClickListener {
    /**
     * Intent boolean key; when true the list shows checkboxes, the bottom bar with count and
     * confirm is shown, and refreshGroupInfo marks which members may be selected.
     */
    public static final String CHECK_BOX_STATUS = "check_box_status";
    /**
     * Intent boolean key; when true the title shows the delete-member text and refreshGroupInfo
     * leaves the title's member count unwritten.
     */
    public static final String FROM_IM_DETAIL = "from_im_delete";

    private static final String TAG = IMGroupChatUsersActivity.class.getSimpleName();

    private SideBar sideBar;
    private TextView dialog;
    private IMGroupSortAdapter adapter;
    private ClearEditText et_search;
    private String groupId = null;
    /**
     * Set in onDestroy and read by the background save in getAllUserList, both before it is queued
     * and again inside the task, so a closed screen skips writing the member table.
     */
    private boolean stopThread = false;
    private RelativeLayout no_search_result_layout;
    private TextView no_search_result_txt;
    private LinearLayout bottom_lay;
    private Button btn_back;
    /**
     * Unsorted members: the cached list from the group record first, then each server page
     * appended. Search, refresh and the database save all read from here.
     */
    List<GroupInfo2Bean.Data.UserInfo> userSourceList;
    private PinyinComparator pinyinComparator;

    private ProgressBar progressbar;
    private LinearLayout load_view;
    private TextView load_txt;
    /**
     * Page size for getUsersByPage; a page shorter than this ends the paging loop.
     */
    private int limit = 250;// 每页加载最大人数
    /**
     * Role value sent unchanged with every page request.
     */
    private String role = "3";
    /**
     * joinTime and lastUserId form the paging cursor; both start empty for the first page and are
     * then taken from the last member of each full page.
     */
    private String joinTime = "";
    private String lastUserId = "";
    private ChatGroupDao dao;
    private ChatGroupPo groupInfo;

    private boolean showCheckBoxStatus;

    private ListView mListView;
    /**
     * Sorted list built by refreshGroupInfo; the adapter is reset to it when the search box is
     * cleared.
     */
    List<GroupInfo2Bean.Data.UserInfo> userAllList;
    private ArrayList<GroupInfo2Bean.Data.UserInfo> fileterList;
    private List<GroupInfo2Bean.Data.UserInfo> userInfos;
    /**
     * userId and index are set by a long press and later read by executeUpdateTask, which takes
     * the target from these fields rather than from its argument.
     */
    private String userId;
    private int index;
    private TextView tv_select_count;
    private TextView tv_confirm;
    private int mUserCount;
    private TextView tv_title;
    private boolean mFromImDelete;
    /**
     * Viewer's own role as found in the cached member list; stays 3 when the viewer is not found
     * there. It decides who may be managed or deleted.
     */
    private int mCurrentUserRole = 3;
    private ImMsgHandler msgHandler;
    /**
     * Role passed in the intent (default 3); in checkbox mode a value of 2 makes admins
     * unselectable.
     */
    private int mUserRole;

    /**
     * Members ticked in checkbox mode, in tap order; the confirm button joins their ids for
     * deleteUserList.
     */
    private List<GroupInfo2Bean.Data.UserInfo> mCurrentSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_chat_user_list);

        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());

        showCheckBoxStatus = getIntent().getBooleanExtra(CHECK_BOX_STATUS, false);
        mUserRole = getIntent().getIntExtra("intent_user_role", 3);
        mFromImDelete = getIntent().getBooleanExtra(FROM_IM_DETAIL, false);
        // initView calls init, which loads groupInfo. When the group record is missing, init calls
        // finish but onCreate still continues, so the guard keeps paging from running without a
        // group.
        initView();
        initListener();
        if (groupInfo != null) getAllUserList();
    }


    private void initView() {
        bottom_lay = (LinearLayout) this.findViewById(R.id.bottom_lay);
        tv_select_count = (TextView) this.findViewById(R.id.tv_select_count);
        tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        et_search = (ClearEditText) this.findViewById(R.id.et_search);// 搜索框
        no_search_result_layout = (RelativeLayout) this.findViewById(R.id.no_search_result_layout);
        no_search_result_txt = (TextView) this.findViewById(R.id.no_search_result_txt);

        load_txt = (TextView) this.findViewById(R.id.load_txt);
        progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
        load_view = (LinearLayout) this.findViewById(R.id.load_view);
        load_view.setVisibility(View.VISIBLE);// 显示加载进度条

        btn_back = (Button) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.tv_title);

        adapter = new IMGroupSortAdapter(this, showCheckBoxStatus);
        dialog = (TextView) this.findViewById(R.id.dialog);
        mListView = (ListView) this.findViewById(R.id.lv_contacts);
        mListView.setAdapter(adapter);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setTextView(dialog);
        sideBar.setListView(mListView, adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In checkbox mode a row with canStatus -1 ignores taps; any other row flips its
                // selected flag and is added to or removed from mCurrentSelectList.
                if (showCheckBoxStatus) {//多选
                    if (adapter.getItem(position).canStatus == -1) {//不可选
                        return;
                    } else {
                        adapter.getItem(position).selected = adapter.getItem(position).selected ? false : true;
                        adapter.notifyDataSetChanged();
                        updateAllSelectStatus(adapter.getItem(position));
                    }
                } else {
                    if (ImUtils.isFastDoubleClick()) return;
                    UserInfo info = adapter.getItem(position);
                    // managerStatusType 2 marks a member the viewer outranks. An owner (1)
                    // outranks everyone but other owners; an admin (2) outranks only roles other
                    // than 1 and 2. For example, an admin tapping another admin gets 0.
                    if (mCurrentUserRole == 1 && info.role != 1) {
                        info.managerStatusType = 2;
                    } else if (mCurrentUserRole == 2 && (info.role != 1 && info.role != 2)) {
                        info.managerStatusType = 2;
                    } else {
                        info.managerStatusType = 0;
                    }
                    // The group id is put on the item so the handler knows which group the member
                    // belongs to.
                    info.gid = groupId;
                    msgHandler.clickUserItem(info);
                }
            }
        });
        // 长按删除用户
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final UserInfo info=adapter.getItem(position);
                userId = info.id;
                // Position in the adapter's current list, which is the filtered list while a
                // search is active; executeUpdateTask removes the row at this index.
                index = position;
                // Same rank rule as the tap handler. A long press on a member the viewer does not
                // outrank shows nothing, and plain members never get the dialog.
                if (mCurrentUserRole == 1) {
                    if (info.role != 1) {
                        deleteDialog(info.id,info.name);
                    }
                } else if (mCurrentUserRole == 2) {
                    if (info.role != 1 && info.role != 2) {
                        deleteDialog(info.id,info.name);
                    }
                }
                // Returning true consumes the press so the tap handler does not also fire.
                return true;
            }
        });
        if(showCheckBoxStatus) {
            bottom_lay.setVisibility(View.VISIBLE);
        }
        // init must run after the adapter, list and sidebar exist, because it registers the
        // sidebar's letter listener.
        init();
        if(mFromImDelete){
            tv_title.setText(getString(R.string.im_delete_group_member));
        }
    }

    public void deleteDialog(final String uid, String uname) {
        MessageDialog dialog = new MessageDialog(this, getString(R.string.im_sure_delete, uname));

        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delUser(uid);// 删除用户
            }
        });

        dialog.show();
    }// 删除以点击的用户成员

    public void delUser(final String userId1) {
        // The argument is not used; the request is built from the userId field set by the long
        // press.
        executeUpdateTask();
    }

    public void deleteUserList(String userId1) {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(mThis);
        String url = PollingURLs.delGroupUser();
        Map<String, String> param = new HashMap<>();
        param.put("gid", groupId);
        param.put("fromUserId", ImUtils.getLoginUserId());
        // toUserId may carry several ids joined with "|", as built by the confirm button.
        param.put("toUserId", userId1);
        ImCommonRequest stringRequest = new ImCommonRequest(url, param,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        mDialog.dismiss();
                        BaseResponse response = GJson.parseObject(result, BaseResponse.class);
                        if (response.isSuccess()) {
                            // A successful bulk delete closes the screen instead of updating the
                            // list.
                            finish();
                        } else {
                            ToastUtil.showToast(mThis, response.getResultMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(mThis);
            }
        });
        // 20 second timeout, no retries and a backoff multiplier of 0, so a slow delete is not
        // sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0.0F));
        queue.add(stringRequest);
    }


    /**
     * 删除以点击的用户
     */
    private void executeUpdateTask() {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(mThis);
        Map<String, String> param = new HashMap<String, String>();
        param.put("gid", groupId);
        param.put("fromUserId", ImUtils.getLoginUserId());
        String url = PollingURLs.delGroupUser();
        param.put("toUserId", userId);
        // 将id传一个就去群用户里执行删除以点击的用户
        ImCommonRequest stringRequest = new ImCommonRequest(url, param,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Log.w(TAG, "executeUpdateTask():onResponse():result:" + result);
                        mDialog.dismiss();
                        UpdateGroup2Bean response = GJson.parseObject(result, UpdateGroup2Bean.class);
                        if (response != null) {
                            // Only resultCode 1 counts as success; other codes show the server
                            // message, and an unparsable response does nothing beyond dismissing
                            // the dialog.
                            if (response.resultCode == 1) {
                                UpdateGroup2Bean.data userId1 = response.data;
                                // Drops the row at the long-pressed index from the adapter's list
                                // so it disappears at once, before the full rebuild below.
                                adapter.getmList().remove(index);
                                adapter.notifyDataSetChanged();

                                ToastUtil.showToast(mThis, getString(R.string.im_delete_user_success));
                                GroupInfo info = new GroupInfo();
                                info.setUserId(userId);
                                GroupInfoEvent event = new GroupInfoEvent("modify_refresh", info);
                                // Posts a modify_refresh event carrying the removed user's id so
                                // that other subscribers can update.
                                EventBus.getDefault().post(event);
                                // The removed member is also taken out of the source list so that
                                // the rebuild reflects the removal. This updates the title count, the
                                // sidebar letters and userAllList.
                                for (int i = userSourceList.size() - 1; i >= 0; i--) {
                                    if (userId.equals(userSourceList.get(i).id)) {
                                        userSourceList.remove(i);
                                    }
                                }
                                refreshGroupInfo();
                            } else {
                                ToastUtil.showToast(mThis, response.resultMsg);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(mThis);
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0.0F));
        queue.add(stringRequest);
    }

    private void init() {
        dao = new ChatGroupDao();
        groupId = getIntent().getStringExtra("key_groupId");
        // The group must already be stored locally; without it the screen closes with a data-loss
        // toast and the rest of init is skipped.
        groupInfo = dao.queryForId(groupId);
        if (null == groupInfo) {
            finish();
            ToastUtil.showToast(mThis, getString(R.string.im_error_group_data_loss));
            return;
        }
        pinyinComparator = new PinyinComparator();//初始化拼音比较器
        // groupUsers holds the cached member list as JSON; a null parse result becomes an empty
        // list so the following steps still work.
        List<UserInfo> userInfoList = JSON.parseArray(groupInfo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (userInfoList == null) {
            userInfoList = new ArrayList<>();
        }
        userSourceList = new ArrayList<>();
        userSourceList.addAll(userInfoList);

        // Finds the logged-in user in the cached list to learn their role; the first match wins.
        for (int i = 0; i < userInfoList.size(); i++) {
            if (DcUserDB.getUserId().equals(userInfoList.get(i).id)) {
                mCurrentUserRole =userInfoList.get(i).role;
                break;
            }
        }

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first row of that section; -1 means no row has
                // that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    private String getSortLetter(String inputString) {
        GB2Alpha gb2Alpha = new GB2Alpha();
        return gb2Alpha.String2Alpha(inputString);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {//返回
            onBackClick();
        } else if (viewId == R.id.tv_confirm) {//确认删除
            // With nothing selected a toast is shown instead of sending a request.
            if (mCurrentSelectList.size() == 0) {
                ToastUtil.show(this, getString(R.string.im_you_have_not_selected_a_member_to_delete));
            } else {
                // Ids are joined with "|" between entries and none at the end, e.g. a, b, c gives
                // "a|b|c".
                StringBuffer toUserId = new StringBuffer();
                for (int i = 0; i < mCurrentSelectList.size(); i++) {
                    toUserId.append(mCurrentSelectList.get(i).id);
                    if (i < mCurrentSelectList.size() - 1) {
                        toUserId.append("|");
                    }
                }
                deleteUserList(toUserId.toString());
            }
        }
    }

    /**
     * 分页从接口获取群成员列表
     */
    private void getAllUserList() {
        SessionGroup sessionGroup = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String result) {
                // An empty result string is treated as the end of the list (see the else branch
                // below).
                if (!TextUtils.isEmpty(result)) {
                    userInfos = JSON.parseArray(result, GroupInfo2Bean.Data.UserInfo.class);
                    // A null parse becomes an empty page, which ends the loop.
                    if (userInfos == null) {
                        userInfos = new ArrayList<>();
                    }
                    userSourceList.addAll(userInfos);
                    // Paging stops on an empty page, a page shorter than limit, or a group count
                    // of 0. With 600 members, pages of 250, 250 and 100 arrive and the third one
                    // stops it.
                    if (userInfos.size() == 0 || userInfos.size() < limit || groupInfo.userCount == 0) {
                        load_txt.setText(getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        refreshGroupInfo();
                        load_view.setVisibility(View.GONE);
                        // The save runs on the thread pool and is skipped if the screen has
                        // already been destroyed.
                        if (!stopThread) {
                            DcThreadPool.excute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!stopThread) {
                                        List<GroupUserPo> groupUsers = new ArrayList<>();
                                        for (int i = 0; i < userSourceList.size(); i++) {
                                            UserInfo userInfo = userSourceList.get(i);
                                            // Every member in userSourceList, cached ones
                                            // included, is copied into a GroupUserPo tagged with
                                            // this group id and saved in one call.
                                            GroupUserPo groupUserPo = new GroupUserPo(userInfo.id, userInfo.pic, userInfo.name, userInfo.userType,
                                                    userInfo.role, userInfo.userName);
                                            groupUserPo.groupId = groupId;
                                            groupUsers.add(groupUserPo);
                                        }
                                        GroupUserInfoDao.saveUserList(IMGroupChatUsersActivity.this, groupUsers);
                                    }
                                }
                            });
                        }
                    } else {
                        // The last member of this full page becomes the cursor for the next
                        // request.
                        joinTime = userInfos.get(userInfos.size() - 1).joinTime + "";
                        lastUserId = userInfos.get(userInfos.size() - 1).id;
                        load_txt.setText(getString(R.string.im_loading, userSourceList.size(), groupInfo.userCount));

                        // Progress is the percentage loaded, e.g. 500 of 1200 gives about 41.7,
                        // and the int cast yields 41. This branch runs only when userCount is
                        // nonzero, so the division never divides by zero.
                        double div = DoubleUtil.div(userSourceList.size() * 100.0, groupInfo.userCount, 1);
                        int result2 = (int) div;
                        progressbar.setProgress(result2);

                        // The next page is requested from inside this callback, so pages load one
                        // after another rather than in parallel.
                        getAllUserList();
                    }
                } else {
                    // With no data the list is built from what has been collected so far and the
                    // loading view is hidden.
                    refreshGroupInfo();
                    load_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
                // On error the members already loaded are still shown.
                refreshGroupInfo();
                load_view.setVisibility(View.GONE);
            }
        };

        sessionGroup.getUsersByPage(groupId, joinTime, role, lastUserId, limit, listener);

    }

    private void initListener() {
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
                String filterStr = s.toString();
                // A non-empty query replaces the adapter's list with the sorted matches; clearing
                // the box restores the full sorted list.
                if (filterStr.length() > 0) {
                    fileterList = (ArrayList) search(filterStr);
                    // Matches are sorted again with the pinyin comparator after search has
                    // returned its ordering.
                    Collections.sort(fileterList, pinyinComparator);
                    adapter.updateListView(fileterList);
                    adapter.notifyDataSetChanged();
                    // No matches shows the empty-result panel with the query inserted into its
                    // text.
                    if (fileterList.size() == 0) {
                        no_search_result_layout.setVisibility(View.VISIBLE);
                        String text = String.format(getResources().getString(R.string.no_search_data), filterStr);
                        no_search_result_txt.setText(text);
                    } else {
                        no_search_result_layout.setVisibility(View.GONE);
                    }

                } else {
                    no_search_result_layout.setVisibility(View.GONE);
                    adapter.updateListView(userAllList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 搜索方法
     *
     * @param keyword 搜索的关键字
     */
    private List<UserInfo> search(String keyword) {
        List<UserInfo> result = new ArrayList<>();
        KeyWordComparator comparator = new KeyWordComparator(new KeySearchComparator());
        // A query starting with a digit, '/' or '+' is treated as a number. Dashes and whitespace
        // are stripped, e.g. "138-0013 8000" becomes "13800138000", and names are then matched by
        // exact substring.
        if (keyword.matches("^([0-9]|[/+]).*")) {
            keyword = keyword.replaceAll("\\-|\\s", "");
            for (UserInfo userInfo : userSourceList) {
                if (userInfo.name != null && userInfo.name.contains(keyword)) {
                    if (!result.contains(userInfo)) {
                        result.add(userInfo);
                    }
                }
            }
        } else {
            for (UserInfo userInfo : userSourceList) {
                // Other queries match names by substring ignoring case. Members without a name are
                // skipped, and entries already in the result are not added twice.
                if (userInfo.name != null && userInfo.name.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))) {
                    if(!result.contains(userInfo)){
                        result.add(userInfo);
                        continue;
                    }
                }
            }
        }
        // The list returned is the one produced by KeyWordComparator from the matches and the
        // keyword.
        return comparator.compare(result, keyword, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick, the same path as the back button, and is consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells a pending member save to skip its work.
        stopThread = true;//停止线程
    }

    private void setBottomSelect() {
        // An empty selection clears the count text; otherwise the formatted string shows how many
        // are chosen.
        if (mCurrentSelectList.size() == 0) {
            tv_select_count.setText("");
        } else {
            tv_select_count.setText(getString(R.string.im_choice_member, mCurrentSelectList.size()));
        }
    }

    private void updateAllSelectStatus(GroupInfo2Bean.Data.UserInfo item) {
        if (mCurrentSelectList.size() > 0) {
            // Membership is tested with contains, but removal matches by id, and only the first
            // matching entry found from the end is removed. A member not yet present is appended.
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
     * 刷新群成员列表显示
     */
    private void refreshGroupInfo() {
        List<String> sslist = new ArrayList<>();
        if (userSourceList == null) {
            userSourceList = new ArrayList<>();
        }
        // The title shows the member count only when there are members and the screen is not in
        // delete mode.
        if (userSourceList.size() > 0 && !mFromImDelete) {
            tv_title.setText(getString(R.string.im_group_member, userSourceList.size()));
        }
        List<UserInfo> sortList = new ArrayList<>();
        List<UserInfo> ownerList = new ArrayList<>();
        List<UserInfo> adminList = new ArrayList<>();
        List<UserInfo> memberList = new ArrayList<>();

        for (int i = 0; i < userSourceList.size(); i++) {
            UserInfo user = userSourceList.get(i);
            String sortLetter = getSortLetter(user.name);
            // Owners (role 1) and admins (role 2) get a blank sort letter, and every other member
            // gets the letter derived from their name.
            if (user.role == 1) {
                user.sortLetters = " ";
                // In checkbox mode owners are never selectable, admins are unselectable only when
                // mUserRole is 2, and plain members are always selectable.
                if (showCheckBoxStatus) {
                    user.canStatus = -1;//不可选
                }
                ownerList.add(user);
            } else if (user.role == 2) {
                user.sortLetters = " ";
                if (showCheckBoxStatus) {
                    if (mUserRole == 2) {//管理者
                        user.canStatus = -1;// 不可选管理员
                    } else {
                        user.canStatus = 0;
                    }
                }
                adminList.add(user);
            } else {
                user.sortLetters = sortLetter;
                if (showCheckBoxStatus) {
                    user.canStatus = 0;
                }
                memberList.add(user);
            }
        }
        sortList.addAll(ownerList);
        sortList.addAll(adminList);
        sortList.addAll(memberList);
        // The owner, admin, member grouping is only the starting order; the pinyin comparator sets
        // the final order of the whole list.
        Collections.sort(sortList, pinyinComparator);
        // 根据a-z进行排序源数据
        adapter.updateListView(sortList);
        // userAllList points to this same sorted list that the adapter shows.
        userAllList = sortList;
        // Sidebar letters are the distinct sortLetters in order of first appearance in the sorted
        // list, so the blank letter of owners and admins is included when any are present.
        for (int i = 0; i < sortList.size(); i++) {
            if (!sslist.contains(sortList.get(i).sortLetters)) {
                sslist.add(sortList.get(i).sortLetters);
            }
        }
        String[] arr = new String[sslist.size()];
        arr = sslist.toArray(arr);
        sideBar.setCharacters(arr);
        // The sidebar is re-measured and redrawn so that the new letter set appears.
        sideBar.requestLayout();
        sideBar.invalidate();
    }
}
