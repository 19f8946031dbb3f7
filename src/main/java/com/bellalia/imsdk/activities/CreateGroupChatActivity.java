/*
 * Lets the user pick contacts from a server-loaded list, then either opens a new single or group
 * chat, invites them into an existing group, or hands the selection back to the caller as a
 * result. initView reads the intent extras, builds the adapter and a SessionGroup with the shared
 * callback, then starts fetchIdList, which chains into fetchGroupUserInfo to fill the list. Item
 * clicks keep two parallel selection lists, ids and user objects, in step. The right menu decides
 * what happens to the selection, and SessionGroup reports back through callback with a result
 * code.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.CreateGroupChatAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.CommonUserPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.router.imdemo.proxy.IMDemoPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupChatActivity extends ImBaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private Button back_btn;
    private TextView right_menu,title;
    private CreateGroupChatAdapter mAdapter;
    private ListView lv_contacts;
    private String mUserType;
    /**
     * Ids of the selected users; changed only together with mCommonUserList, so both lists always
     * have the same size and order.
     */
    private List<String> mSelectedList;
    private List<CommonUserPo> mCommonUserList;

    //单人聊天
    private boolean mSingle;

    //新建or添加 true:创建,false:邀请用户入群
    private boolean mCreate;
    private int  mCount;

    //判断群是否需要邀请确认
    private boolean inviteConfirm;
    /**
     * Together with inviteConfirm and isManager, the value 8 decides whether an invite goes to the
     * server or back to the caller.
     */
    private int sessionType;
    //是否是管理员
    private boolean isManager;
    /**
     * 0.不做特殊处理
     * 1.视频会议
     */
    private int mFromType;

    SessionGroup groupTool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_create_group_chat);
        initView();

        // Created after initView, which only registers listeners and queues requests, so the lists
        // exist before any click or item tap can reach them.
        mSelectedList = new ArrayList<>();
        mCommonUserList = new ArrayList<>();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);

        right_menu = (TextView) findViewById(R.id.right_menu);
        right_menu.setOnClickListener(this);

        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        lv_contacts.setOnItemClickListener(this);

        mUserType = getIntent().getStringExtra("userType");
        mSingle = getIntent().getBooleanExtra("radio",false);

        mCreate = getIntent().getBooleanExtra("create",true);
        // Falls back to Integer.MAX_VALUE when the caller sends no "count".
        mCount = getIntent().getIntExtra("count",Integer.MAX_VALUE);
        inviteConfirm = getIntent().getBooleanExtra("inviteConfirm", false);
        isManager = getIntent().getBooleanExtra("isManager",  false);
        sessionType = getIntent().getIntExtra("sessionType", 0);
        // The title follows the mode: create plus radio gives the single-chat title, create alone
        // the group title, otherwise the invite title; fromType 1 then overrides all three.
        if(mCreate){
            if(mSingle){
                title.setText(getString(R.string.im_create_single_chat));
            }else{
                title.setText(getString(R.string.im_create_group_chat));
            }
        }else{
            title.setText(getString(R.string.im_invite_user_to_group));
        }

        mFromType = getIntent().getIntExtra("fromType",0);
        if(mFromType==1){//视频会议
            title.setText(getString(R.string.im_create_a_video_conference));
        }

        mAdapter = new CreateGroupChatAdapter(this);
        lv_contacts.setAdapter(mAdapter);
        // The callback must be set before any create or add call, since results arrive only
        // through it.
        groupTool = new SessionGroup(this);
        groupTool.setCallback(callback);
        fetchIdList();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            finish();
        } else if (viewId == R.id.right_menu) {

            // Video conference mode sends nothing to the server: the selected users go back to the
            // caller as a JSON list, with the hospital, department and title fields left as empty
            // strings.
            if(mFromType==1){//视频会议
                List<Map<String, Object>> personData =  new ArrayList<>();
                // Checking the id list is enough, because mCommonUserList grows and shrinks with
                // it.
                if(mSelectedList.size() == 0){
                    ToastUtil.show(mThis,getString(R.string.im_please_select_user));
                }else {
                    for(int i=0;i<mCommonUserList.size();i++){
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("userId", mCommonUserList.get(i).id);
                        map.put("name", mCommonUserList.get(i).name);
                        map.put("pic",  mCommonUserList.get(i).headPic);
                        map.put("hospitalId", "");
                        map.put("hospitalName", "");
                        map.put("departId", "");
                        map.put("departments", "");
                        map.put("title", "");
                        personData.add(map);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("json", JsonMananger.beanToJson(personData));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                if(mCreate){
                    if(mSingle){
                        // A single chat always uses bizType "1_1"; a group chat reads
                        // "group_biztype" from shared preferences and falls back to "1_1".
                        groupTool.createGroup(mSelectedList,"1_1");
                    }else{
                        String bizType = SharedPreferenceUtil.getString(this, "group_biztype", "1_1");
                        groupTool.createGroupChat(mSelectedList, bizType);
                    }
                }else{
                    addUserToGroup();
                }
            }
        }
    }

    private void addUserToGroup() {
        // A non-manager inviting into a type 8 group that needs confirmation does not add users
        // directly; the ids are returned as "idList" for the caller to handle. The cast holds
        // because mSelectedList is created as an ArrayList.
        if(isManager == false && inviteConfirm && sessionType == 8){
            Intent data = new Intent();
            data.putStringArrayListExtra("idList", (ArrayList<String>)mSelectedList);
            setResult(RESULT_OK, data);
            finish();
        }else{
            // Otherwise the users are added on the server to the group named by the
            // "intent_extra_group_id" extra, and the callback later reports code 3.
            groupTool.addGroupUser(mSelectedList,
                    getIntent().getStringExtra("intent_extra_group_id"));
        }
    }

    /**
     * First of two chained requests. It posts userType with pageSize 300 and preMaxUserId 0, and
     * no later page is requested here.
     */
    private void fetchIdList(){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onDone() {}

            @Override
            public void onSuccess(String result) {
                List<String> data = JSON.parseArray(result,String.class);
                // A null or empty id list stops the chain, so the contact list stays empty.
                if(data!=null && data.size()>0){
                    fetchGroupUserInfo(data);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userType", mUserType);
        params.put("pageSize", "300");
        params.put("preMaxUserId", "0");

        DCommonRequestV2 idListRequest = new DCommonRequestV2(Request.Method.POST, PollingURLs.getIdList(),listener);
        idListRequest.setJsonObject(params);
        // Queued on the Volley queue built from the SDK context rather than the activity.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(idListRequest);
    }

    /**
     * Posts the whole id list as a "userId" array and appends the answer to the adapter.
     */
    private void fetchGroupUserInfo(List<String> idList){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onDone() {}

            @Override
            public void onSuccess(String result) {
                List<CommonUserPo> users = JSON.parseArray(result,CommonUserPo.class);
                // Users with an empty name are dropped, so for example 5 returned users with 2
                // blank names show as 3 rows.
                if(users==null || users.size()==0) return;
                List<CommonUserPo> imUsers = new ArrayList<>();
                for(CommonUserPo user: users){
                    if(TextUtils.isEmpty(user.name) == false){
                        imUsers.add(user);
                    }
                }
                mAdapter.addData(imUsers);
                mAdapter.notifyDataSetChanged();
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("userId", idList);

        DCommonRequestV2 fetchGroupUserInfoRequest = new DCommonRequestV2(Request.Method.POST, PollingURLs.authUserInfo(),listener);
        fetchGroupUserInfoRequest.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(fetchGroupUserInfoRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The flag is flipped first, so the code below reads the new state of the tapped row.
        mAdapter.getItem(position).selected = !mAdapter.getItem(position).selected;

        // In single mode at most one user stays selected. With A selected, tapping B clears both
        // lists, unmarks A and adds B. Tapping B again unmarks it and, with the lists already
        // empty, removes nothing.
        if (mSingle){
            mSelectedList.clear();
            mCommonUserList.clear();
            for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                if (i != position) {
                    mAdapter.getItem(i).selected = false;
                }
            }
        }

        if(mAdapter.getItem(position).selected){
            // The contains check keeps an id from being added twice.
            if(!mSelectedList.contains(mAdapter.getItem(position).id)){
                mSelectedList.add(mAdapter.getItem(position).id);
                mCommonUserList.add(mAdapter.getItem(position));
            }
        }else{
            if(mSelectedList.contains(mAdapter.getItem(position).id)){
                mSelectedList.remove(mAdapter.getItem(position).id);
                // Removes the same adapter item instance that was added when the row was selected.
                mCommonUserList.remove(mAdapter.getItem(position));
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Code 1 follows a create and opens the new chat, code 2 does nothing, and code 3 follows an
     * add and returns the number of selected users.
     */
    protected SessionGroup.SessionGroupCallback callback = new SessionGroup.SessionGroupCallback() {

        @Override
        public void onGroupInfoFailed(String error) {}

        @Override
        public void onGroupInfo(GroupInfo2Bean.Data data, int code) {
            switch(code){
                case 1:
                    final ChatGroupDao dao = new ChatGroupDao();
                    // If the group is already in the local database, the chat opens at once. If
                    // not, its info is fetched and saved before the chat opens.
                    ChatGroupPo group = dao.queryForId(data.gid);
                    if(group!=null){
                        if(mSingle){
                            IMDemoPaths.ActivityPatientSingleChat.create()
                                    .setIntent_extra_group_id(data.gid)
                                    .setIntent_extra_group_name(data.gname)
                                    .start(mThis);
                        }else{
                            PatientCirclePaths.ActivityCommunityGroupChat.create()
                                    .setIntent_extra_group_id(data.gid)
                                    .setIntent_extra_group_name(data.gname)
                                    .start(mThis);
                        }
                        finish();
                    }else{
                        // A separate SessionGroup with the newer callback does the fetch; if it
                        // fails, nothing happens and the activity stays open.
                        SessionGroup session = new SessionGroup(mThis);
                        session.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                            @Override
                            public void onGroupInfo(ChatGroupPo group, int code) {
                                dao.saveGroup(group);
                                if(mSingle){
                                    IMDemoPaths.ActivityPatientSingleChat.create()
                                            .setIntent_extra_group_id(data.gid)
                                            .setIntent_extra_group_name(data.gname)
                                            .start(mThis);
                                }else{
                                    PatientCirclePaths.ActivityCommunityGroupChat.create()
                                            .setIntent_extra_group_id(data.gid)
                                            .setIntent_extra_group_name(data.gname)
                                            .start(mThis);
                                }
                                finish();
                            }

                            @Override
                            public void onGroupInfoFailed(String error) {

                            }
                        });
                        session.getGroupInfoNew(data.gid);
                    }

                    break;
                case 2:{

                }break;
                case 3:{
                    Intent intent = new Intent();
                    // The selection list is still intact here, so its size is the number of users
                    // just invited.
                    intent.putExtra("count",mSelectedList.size());
                    setResult(RESULT_OK,intent);
                    finish();
                }break;
            }
        }
    };
}
