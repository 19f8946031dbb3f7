/*
 * Lets the user filter a group's member list by name and open a member's profile page. init reads
 * the group id and a JSON member list from the launching Intent, then setGroupInfo scans that list
 * for the signed-in user to record their role in the group. Each non-empty edit of the search box
 * runs search over the member list, hands the matches to the adapter and switches between the
 * result list and the empty-result layout. Tapping a result builds a doctor or patient profile
 * Intent, and the stored role decides whether the patient page gets the extra type 2.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.im.adapter.SearchGroupChatAdapter;
import com.bellalia.im.utils.KeySearchComparator;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcircle.utils.KeyWordComparator;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.utils.DoubleUtils;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchGroupUserActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ClearEditText search_edit;
    private TextView cancel_text;
    private ListView lv_contacts;
    private SearchGroupChatAdapter adapter;
    private RelativeLayout no_search_result_layout;
    private TextView no_search_result_txt;
    /**
     * Member list parsed from the Intent; init guarantees it is never null, and it is the only
     * data that search and setGroupInfo read.
     */
    List<GroupInfo2Bean.Data.UserInfo> userList;
    private String groupId = null;
    private boolean isManager = false;
    /**
     * Role of the signed-in user in this group; it stays 0 when that user is not in userList, and
     * then onItemClick adds no type extra.
     */
    private int userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group_user);
        initView();
        // initListener uses search_edit and adapter, which initView creates, so initView has to
        // run before it.
        init();
        initListener();
    }

    private void initListener() {
        search_edit.addTextChangedListener(new TextWatcher() {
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
                String input = s.toString();
                // Empty text skips the whole block, so clearing the box leaves the last results
                // and view visibility as they were.
                if (input.length() > 0) {
                    ArrayList<GroupInfo2Bean.Data.UserInfo> search = (ArrayList<GroupInfo2Bean.Data.UserInfo>) search(input);
                    adapter.updateListView(search);
                    adapter.notifyDataSetChanged();
                    if (search.size() == 0) {
                        no_search_result_layout.setVisibility(View.VISIBLE);
                        lv_contacts.setVisibility(View.GONE);
                    }else{
                        no_search_result_layout.setVisibility(View.GONE);
                        lv_contacts.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void init() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("key_groupId");
        userList = new ArrayList<>();
        // When parsing yields null, the check below replaces it with an empty list so later loops
        // never see null.
        userList = JSON.parseArray(intent.getStringExtra("userList"), GroupInfo2Bean.Data.UserInfo.class);
        if (userList == null) {
            userList = new ArrayList<>();
        }
        setGroupInfo();//这里设置群组信息
    }

    /**
     * 设置群组信息
     */
    private void setGroupInfo() {
        for (int i = 0; i < userList.size(); i++) {
            String id = userList.get(i).id;
            // For each entry with the signed-in user's id the role is copied into userRole; a role
            // of 1 or 2 also sets isManager and ends the scan, otherwise the scan goes on.
            if (id.equals(UserSp.getInstance(context).getUserId(""))) {
                this.userRole = userList.get(i).role;
                if (userRole == 1 || userRole == 2) {
                    isManager = true;
                    return;
                }
            }
        }
    }

    private void initView() {
        search_edit = (ClearEditText) getViewById(R.id.search_edit);
        cancel_text = (TextView) getViewById(R.id.cancel_text);
        cancel_text.setOnClickListener(this);
        lv_contacts = (ListView) getViewById(R.id.lv_contacts);
        lv_contacts.setOnItemClickListener(this);
        no_search_result_layout = (RelativeLayout) getViewById(R.id.no_search_result_layout);
        no_search_result_txt = (TextView) getViewById(R.id.no_search_result_txt);
        adapter = new SearchGroupChatAdapter(this);
        lv_contacts.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_text) {
            // Closes the keyboard tied to the search box before finishing, so it does not stay
            // open over the previous screen.
            hideKeyBoard();
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The profile opens only when isFastDoubleClick reports false, so a rapid second tap
        // starts nothing.
        if (!DoubleUtils.isFastDoubleClick()) {

            Intent intent = null;
            GroupInfo2Bean.Data.UserInfo item = adapter.getItem(position);
            // 判断用户类型  UserType: 1病人  3医生
            if (item.userType == 3) {
                intent = new Intent(this, DoctorInfoActivity.class);
                intent.putExtra("ownerId", UserSp.getInstance(this).getUserId(""));
                intent.putExtra("friendId", item.id);
            } else if (item.userType == 1) {
                intent = new Intent(this, PatientHomePageActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("intent_extra_group_id", groupId);//群组id
                // 判断当前是否是群组管理员
                if (userRole == 1) {
                    if (!item.id.equals(UserSp.getInstance(this).getUserId("")))
                        intent.putExtra("type", 2);

                } else if (userRole == 2 && item.role == 3) {
                    // 判断当前点击成员的身份
                    intent.putExtra("type", 2);
                }
            }
            // A userType other than 1 or 3 leaves intent null, so the tap does nothing.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * 搜索

     * @param input
     */
    private List<GroupInfo2Bean.Data.UserInfo> search(String input) {

        List<GroupInfo2Bean.Data.UserInfo> filterList = new ArrayList<>();
        // Input starting with a digit, '/' or '+' has hyphens and whitespace removed and is
        // matched case-sensitively, e.g. "138-00 1" becomes "138001". Other input is lowercased on
        // both sides with the Chinese locale, so "AnN" matches a name containing "ann".
        if (input.matches("^([0-9]|[/+]).*")) { // 关键词开头是数字或 / +
            // 去掉输入中的-和空格后再搜索
            input = input.replaceAll("\\-|\\s", "");
            for (GroupInfo2Bean.Data.UserInfo user : userList) {
                // The contains check keeps a member from being added twice when userList holds an
                // equal entry more than once.
                if (user.name != null && user.name.contains(input) && !filterList.contains(user)) {
                    filterList.add(user);
                }
            }
        } else { // 关键词开头不是数字的 ,根据姓名查询
            for (GroupInfo2Bean.Data.UserInfo user : userList) {
                if (user.name != null
                        && user.name.toLowerCase(Locale.CHINESE).contains(
                        input.toLowerCase(Locale.CHINESE)) && !filterList.contains(user)) {
                    filterList.add(user);
                }
            }
        }
       // The matches and the keyword, already stripped in the digit case, go to KeyWordComparator,
       // and its returned list is what the caller shows.
       return new KeyWordComparator(new KeySearchComparator()).compare(filterList,input,0);

    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }
}
