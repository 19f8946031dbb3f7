/*
 * Lets the user pick several users of a chat group and submit them through the add-manager
 * request. On creation it reads the group record from the local database, then fetches the group's
 * users page by page, showing progress, before filling the list. Taps in the list, taps in the
 * horizontal strip of picks, and results from the search screen all update the selected flags and
 * mSelectList, after which initAdapterHorizontalData refreshes the strip and the confirm button.
 * Confirming sends the picked ids and, on success, returns them as the activity result.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.MemberHorizontalAdapter;
import com.bellalia.imsdk.adapter.MultiManagerAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/*添加成员页面*/
public class AddMemberActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * memberList collects every page fetched by getAllUserList and is what the list adapter and
     * the search screen receive.
     */
    private List<GroupInfo2Bean.Data.UserInfo> memberList,managerList;
    private RelativeLayout search_ray;
    private ListView member_list;
    /**
     * Rebuilt from mSelectList on each confirm press; the success callback returns this same list
     * to the caller.
     */
    private ArrayList<String> ids;
    private MultiManagerAdapter mAdapter;
    private String groupId;
    /**
     * Current picks, kept in the same order as the strip's items, since removals delete at the
     * same index in both.
     */
    private ArrayList<GroupInfo2Bean.Data.UserInfo> mSelectList;
    private LinearLayout load_view;
    private TextView load_txt;
    private ChatGroupPo chatGroupPo;
    private ProgressBar progressbar;
    /**
     * Matched in onActivityResult to recognise the search screen's result.
     */
    protected static final int REQUEST_CODE_SEARCH = 9001;

    /**
     * A page shorter than this ends the paging loop.
     */
    private int limit = 250;//拉取该群的群成员时，每次拉取的数量
    /**
     * Sent unchanged with every page request.
     */
    private String role = "3";
    /**
     * joinTime and lastUserId form the paging cursor: empty for the first request, then taken from
     * the last user of each full page.
     */
    private String joinTime = "";
    private String lastUserId = "";
    private Button btn_add;
    private TextView tv_cancel;

    private MemberHorizontalAdapter addAdapter;
    private RecyclerView mSelectedRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.im_add_member_activity);
        groupId = getIntent().getStringExtra("intent_extra_group_id");
        // The group record supplies userCount for the loading progress, so the screen closes
        // before any setup if it is missing.
        chatGroupPo = new ChatGroupDao().queryForId(groupId);
        if(null == chatGroupPo){
            this.finish();
            return;
        }
        initView();
        // initData must run before getAllUserList because the paging callbacks append to
        // memberList.
        initData();
        getAllUserList();
    }

    private void initView(){
        load_view = getViewById(R.id.load_view);
        // The loading overlay stays up until paging ends through success, an empty response or an
        // error.
        load_view.setVisibility(View.VISIBLE);
        load_txt = getViewById(R.id.load_txt);
        progressbar = getViewById(R.id.progressbar);
        btn_add = getViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        // Starts disabled and grey, the same state initAdapterHorizontalData applies when nothing
        // is selected.
        btn_add.setEnabled(false);
        btn_add.setBackgroundResource(R.drawable.im_corner_grey_btn);
        btn_add.setTextColor(Color.parseColor("#aaaaaa"));

        tv_cancel = getViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        search_ray = (RelativeLayout) getViewById(R.id.search_ray);
        search_ray.setOnClickListener(this);
        member_list = (ListView) getViewById(R.id.member_list);
        member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GroupInfo2Bean.Data.UserInfo  userInfo = mAdapter.getItem(i);
                memberListClick(userInfo);
            }
        });
        mAdapter = new MultiManagerAdapter(this,this);
        member_list.setAdapter(mAdapter);

        EmptyView.setViewData(this,member_list);

        mSelectedRecycler = (RecyclerView) findViewById(R.id.selected_recycler);

        mSelectedRecycler.setLayoutManager(new LinearLayoutManager(AddMemberActivity.this, RecyclerView.HORIZONTAL, false));
        addAdapter = new MemberHorizontalAdapter(this);
        mSelectedRecycler.setAdapter(addAdapter);

        addAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View v, int pos) {
                // The strip hands back a user id string, so matching below is by id rather than by
                // object.
                String userId = (String) item;
                // Searching from the end and removing at the same index in addAdapter keeps the
                // strip aligned with mSelectList.
                for (int i=mSelectList.size()-1;i>=0;i--){
                    if(mSelectList.get(i).id.equals(userId)){
                        mSelectList.remove(i);
                        addAdapter.removeData(i);
                        break;
                    }
                }
                // Clears the flag on the first member with that id so the list row shows as
                // unselected again.
                for (int i=0;i<memberList.size();i++){
                    if(memberList.get(i).id.equals(userId)){
                        memberList.get(i).selected = false;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                initAdapterHorizontalData();
            }
        });

    }
    private void initData(){
        mSelectList = new ArrayList<>();
        memberList = new ArrayList<>();
        // Empties the stored "member_list" entry; onClick writes the current memberList into it
        // just before opening search.
        SharedPreferenceUtil.putString(this,"member_list","");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_cancel){
            finish();
        }else if(id == R.id.search_ray){
            // The full member list travels through shared preferences while the current selection
            // goes as an intent extra.
            SharedPreferenceUtil.putString(this,"member_list", JsonMananger.beanToJson(memberList));
            Intent intent = new Intent(this, ManagerSearchActivity.class);
            intent.putExtra("selectList", JsonMananger.beanToJson(mSelectList));
            intent.putExtra("singleType",false);
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }else if(id == R.id.btn_add){
            SessionGroup sessionGroup = new SessionGroup(this);
            ids = new ArrayList<>();
            for(GroupInfo2Bean.Data.UserInfo userInfo : mSelectList){
                ids.add(userInfo.id);
            }

            SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

                @Override
                public void onSuccess(String result) {
                    ToastUtil.showToast(mThis,getString(R.string.im_group_add_manager_success));

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("ids", ids);
                    intent.putExtra("selectList", JsonMananger.beanToJson(mSelectList));
                    // The caller receives both the plain ids and the selected users as JSON.
                    AddMemberActivity.this.setResult(RESULT_OK,intent);
                    AddMemberActivity.this.finish();
                }

                @Override
                public void onError(String msg) {
                    // On failure the screen stays open with its selection intact, so the user can
                    // press again.
                    ToastUtil.showToast(mThis,msg);
                }
            };
            sessionGroup.addManager(ids,groupId,listener);
        }
    }

    /**
     * Builds the button label from the selection size: with 3 picks it reads the confirm text plus
     * "(3)", enabled with white text; with 0 it is the plain text, disabled and grey.
     */
    private void initAdapterHorizontalData(){
        StringBuilder addText = new StringBuilder();
        addText.append(getString(R.string.button_sure_default));

        if(mSelectList.size() == 0){
            btn_add.setEnabled(false);
            btn_add.setBackgroundResource(R.drawable.im_corner_grey_btn);
            btn_add.setTextColor(Color.parseColor("#aaaaaa"));
        }else{
            addText.append("(");
            addText.append(mSelectList.size());
            addText.append(")");
            btn_add.setEnabled(true);
            btn_add.setBackgroundResource(R.drawable.im_corner_confirm_btn);
            btn_add.setTextColor(Color.parseColor("#ffffff"));
        }
        btn_add.setText(addText.toString());
        addAdapter.notifyDataSetChanged();
    }

    public void memberListClick(GroupInfo2Bean.Data.UserInfo userInfo){
        // Flips the flag on the tapped entry first; the branch below follows its new value.
        userInfo.selected = !userInfo.selected;
        mAdapter.notifyDataSetChanged();

        // A newly selected user not already in mSelectList is appended; otherwise the entry with
        // the same id is removed from both mSelectList and the strip at the same index.
        if(userInfo.selected && !mSelectList.contains(userInfo)){
            mSelectList.add(userInfo);
            addAdapter.addData(mSelectList);
        }else if(null != mSelectList && mSelectList.size() > 0){
            for(int i = mSelectList.size() - 1; i >= 0; i--){
                GroupInfo2Bean.Data.UserInfo model = mSelectList.get(i);
                if(null != model && model.id.equals(userInfo.id)){
                    mSelectList.remove(i);
                    addAdapter.removeData(i);
                    break;
                }
            }
        }
        // 顶部添加管理
        initAdapterHorizontalData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_SEARCH){ // 选中用户
            if(resultCode != RESULT_OK){
                return;
            }

            // The returned "data" JSON list replaces the whole selection rather than being merged
            // into it.
            if(data.hasExtra("data")){
                List<GroupInfo2Bean.Data.UserInfo> selectedList = JsonMananger.jsonToList(data.getStringExtra("data"), GroupInfo2Bean.Data.UserInfo.class);;
                //对两个数组进行比对
                mSelectList = (ArrayList<GroupInfo2Bean.Data.UserInfo>) selectedList;
                // An empty result clears the flag on every adapter entry and on the memberList
                // entry at the same index, and empties the strip.
                if(selectedList.size() == 0){
                    if(mAdapter.getDataSet().size() > 0){
                        for(int i = 0;i<mAdapter.getDataSet().size();i++){
                            mAdapter.getDataSet().get(i).selected = false;
                            memberList.get(i).selected = false;
                        }
                    }
                    addAdapter.removeAll();
                }else{
                    addAdapter.removeAll();
                    // Otherwise every member is reset, then marked again when its id appears in
                    // the returned list; the size check skips adapter indexes past its end. With
                    // members A, B, C and a result of [C], only C ends up selected.
                    for(int i = 0;i<memberList.size();i++){
                        if(i < mAdapter.getDataSet().size()) mAdapter.getDataSet().get(i).selected = false;
                        memberList.get(i).selected = false;
                        for(int j = 0;j<selectedList.size();j++){
                            if(selectedList.get(j).id.equals(memberList.get(i).id)){
                                memberList.get(i).selected = true;
                                if(i < mAdapter.getDataSet().size()) mAdapter.getDataSet().get(i).selected = true;
                                break;
                            }
                        }
                    }
                    // The strip is refilled from the new mSelectList after being emptied above.
                    addAdapter.addData(mSelectList);
                }
                //更新适配器
                mAdapter.notifyDataSetChanged();
                initAdapterHorizontalData();
            }
        }
    }


    /***
     * 分页获取群的所有成员
     */
    private void getAllUserList(){
        // Each call requests one page after the cursor; a full page makes the success callback
        // call this method again, so requests run one after another until a short page, an empty
        // response or an error.
        SessionGroup session = new SessionGroup(this);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(result, GroupInfo2Bean.Data.UserInfo.class);
                    if (list == null) list = new ArrayList<>();
                    memberList.addAll(list);
                    // Paging ends on the first page under the limit: for 600 users the pages are
                    // 250, 250 and 100, and the third stops the loop.
                    if(list.size() == 0 || list.size() < limit){//加载完毕
                        load_txt.setText(getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        mAdapter.addData(memberList);
                        mAdapter.notifyDataSetChanged();
                        load_view.setVisibility(View.GONE);
                    }else{
                        // The last user of this page becomes the cursor for the next request.
                        joinTime = list.get(list.size()-1).joinTime+"";
                        lastUserId = list.get(list.size()-1).id;
                        load_txt.setText(getString(R.string.im_loading, memberList.size(), chatGroupPo.userCount));
                        // Progress is the loaded count as a percentage of the group's userCount:
                        // 500 loaded of 1000 gives 50.0, so the bar shows 50.
                        double process = DoubleUtil.div(memberList.size() * 100.0, chatGroupPo.userCount, 1);
                        progressbar.setProgress((int)process);
                        getAllUserList();
                    }
                }else{
                    // An empty response ends paging and shows whatever pages were already loaded.
                    mAdapter.addData(memberList);
                    mAdapter.notifyDataSetChanged();
                    load_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                // On error the partial list gathered so far is still shown after dismissing the
                // dialog and showing the message.
                mDialog.dismiss();
                ToastUtil.showToast(mThis,msg);
                mAdapter.addData(memberList);
                mAdapter.notifyDataSetChanged();
                load_view.setVisibility(View.GONE);
            }
        };
        // The cursor fields, role and limit are read at call time, so each recursive call uses the
        // values set by the previous page.
        session.getUsersByPage(groupId, joinTime, role,lastUserId,limit , listener);
    }

}
