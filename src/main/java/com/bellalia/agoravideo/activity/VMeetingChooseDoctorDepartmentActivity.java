/*
 * Lets the user pick meeting participants from a server-side user list and returns the picks to
 * the caller. The list can be narrowed with department, area and hospital-level filters, or
 * searched by typed name. Filter option lists are loaded once at start, each with a locally built
 * "all" entry prepended. Hiding the filter panel through refreshForShowingIndex re-runs the
 * filtered query through fetchForFilter, while typing runs a name-only query. Picks are kept in
 * two places that must stay in step: the chosenUsers map keyed by userId, used for lookups and the
 * count, and the ordered list inside ChosenAdapter, which is what onRightClick returns. When the
 * intent flag forCompany is set, the filter tabs are hidden and fetchResult uses a different
 * endpoint.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.DepartmentMeetingUser;
import com.bellalia.agoravideo.entity.FilterArea;
import com.bellalia.agoravideo.entity.FilterDepartment;
import com.bellalia.agoravideo.entity.FilterHospitalLevel;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.PageTemplate;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.activities.ImBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VMeetingChooseDoctorDepartmentActivity extends ImBaseActivity implements View.OnClickListener{
    /**
     * Holder over the root layout; every view lookup, text change and visibility change for the
     * screen goes through it.
     */
    private ViewHolder mHolder;
    private EditText etSearch;
    private DepartmentParentAdapter mDepartmentParentAdapter;
    private DepartmentChildAdapter mDepartmentChildAdapter;
    private AreaAdapter mAreaAdapter;
    private LevelAdapter mLevelAdapter;
    private UserAdapter mUserAdapter;
    private ChosenAdapter mChosenAdapter;

    //用于过滤的
    // 显示哪个筛选项目, -1表示不显示
    private int showingFilterIndex = -1;
    /**
     * Locally built entries that stand for no restriction, and this code never sets their ids.
     * makeDepartmentFilter and fetchForFilter treat a null id as this unrestricted choice. Each
     * fetched option list gets its entry prepended as row 0.
     */
    private FilterDepartment virtualDepartmentAll;
    /**
     * The parent pick decides which children are listed, and makeDepartmentFilter decides which of
     * the two picks is sent as deptId.
     */
    private FilterDepartment chosenDepartmentParent;
    private FilterDepartment chosenDepartmentChild;
    private FilterArea virtualAreaAll;
    private FilterArea chosenArea;
    private FilterHospitalLevel virtualLevelAll;
    private FilterHospitalLevel chosenLevel;

    /**
     * Picked users keyed by userId. Membership here drives the check icon in UserAdapter and the
     * count on the confirm button, and it must match the rows in ChosenAdapter's list.
     */
    private HashMap<String, DepartmentMeetingUser> chosenUsers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vmeeting_choose_doctor_department);

        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));

        // Read before any fetch, because it decides whether the filter tabs are set up and which
        // search URL fetchResult uses.
        forCompany = getIntent().getBooleanExtra("forCompany", false);
        if(forCompany){
            mHolder.setText(R.id.tv_search_hint,getString(R.string.vmeeting_doctor_department_search_hint));
            mHolder.setText(R.id.title,getString(R.string.vchat_choose_department));
        }

        etSearch = (EditText) mHolder.getView(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the result list instead of querying. Any other text runs a
                // name-only search with every filter null, marked as searching so the saved filter
                // result survives for the cancel button.
                if(TextUtils.isEmpty(s)){
                    mUserAdapter.update(null);
                }else {
                    fetchResult(s.toString(),null,null,null,true);
                }
            }
        });

        // Must run before the adapters draw and before fetchForFilter, because both dereference
        // the chosen fields that only this method first sets.
        initVirtual();
        mDepartmentParentAdapter = new DepartmentParentAdapter(mThis);
        mDepartmentChildAdapter = new DepartmentChildAdapter(mThis);
        ListView lvParent = (ListView) mHolder.getView(R.id.lv_filter_department_parent);
        ListView lvChild = (ListView) mHolder.getView(R.id.lv_filter_department_child);
        lvChild.setAdapter(mDepartmentChildAdapter);
        lvParent.setAdapter(mDepartmentParentAdapter);

        mAreaAdapter = new AreaAdapter(mThis);
        ListView lvArea = (ListView) mHolder.getView(R.id.lv_filter_area);
        lvArea.setAdapter(mAreaAdapter);

        mLevelAdapter = new LevelAdapter(mThis);
        ListView lvLevel = (ListView) mHolder.getView(R.id.lv_filter_hospital_level);
        lvLevel.setAdapter(mLevelAdapter);

        mUserAdapter = new UserAdapter(mThis);
        ListView lvUserFiltered = (ListView) mHolder.getView(R.id.lv_user_filtered);
        lvUserFiltered.setAdapter(mUserAdapter);

        mChosenAdapter  = new ChosenAdapter(mThis);
        ListView lvChosen = (ListView) mHolder.getView(R.id.lv_chosen);
        lvChosen.setAdapter(mChosenAdapter);

        // In company mode no option lists are fetched and the tabs get no click handlers, so the
        // filters stay on the virtual "all" entries for the query below.
        if(forCompany){
            mHolder.setVisible(R.id.layout_filter_tab_line,false);
        }else{
            fetchDepartmentList();
            fetchAreaList();
            fetchLevelList();
            initTabClick();
        }

        // Seeds the picks from the caller before the first query, so results arriving later
        // already show those users as checked.
        initStartData();
        fetchForFilter();
    }

    private void initStartData(){
        // The caller passes its current picks under the "classId" extra as a list of maps with
        // "userId" and "name" keys; a missing extra leaves nothing picked. A userId repeated in
        // the input keeps one map entry but two list rows.
        ArrayList<HashMap<String, String>> chosenData = (ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra("classId");

        if (chosenData == null)
            return;

        List<DepartmentMeetingUser> chosenList = new ArrayList<>();

        for (HashMap<String, String> user: chosenData) {
            DepartmentMeetingUser chosen = new DepartmentMeetingUser();
            chosen.userId = user.get("userId");
            chosen.name = user.get("name");

            chosenUsers.put(chosen.userId, chosen);
            chosenList.add(chosen);
        }

        updateChosenNum();

        mHolder.setVisible(R.id.layout_chosen, chosenUsers.size() > 0);
        mChosenAdapter.update(chosenList);
    }

    private void initTabClick(){
        // Tab i toggles panel i: tapping the tab that is already open sets the index to -1 and
        // closes the panel, while tapping another tab switches to it. Index i refers to the same
        // position in filterTabIdArr and filterContentIdArr.
        for (int i = 0; i < filterTabIdArr.length; i++) {
            final int finalI = i;
            ((ViewGroup)mHolder.getView(filterTabIdArr[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showingFilterIndex == finalI){
                        showingFilterIndex = -1;
                    }else{
                        showingFilterIndex = finalI;
                    }
                    refreshForShowingIndex();
                }
            });
        }
    }

    //虚拟的自己加的
    private void initVirtual(){
        // Area "all" uses the national label, and department and level use the generic all label.
        // Both department picks start on the same shared object.
        virtualAreaAll = new FilterArea();
        virtualAreaAll.name = getString(R.string.vchat_national);
        chosenArea = virtualAreaAll;

        virtualDepartmentAll = new FilterDepartment();
        virtualDepartmentAll.name = getString(R.string.vchat_all);
        chosenDepartmentChild = chosenDepartmentParent = virtualDepartmentAll;

        virtualLevelAll = new FilterHospitalLevel();
        virtualLevelAll.level = getString(R.string.vchat_all);
        chosenLevel = virtualLevelAll;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_go_search) {
            etSearch.setText(null);
            mHolder.setVisible(R.id.layout_no_search, false);
            mHolder.setVisible(R.id.layout_searching, true);

            mHolder.setVisible(R.id.layout_filter, false);
            mHolder.setVisible(R.id.iv_divider_for_filter, false);
            // An open filter panel is closed through refreshForShowingIndex, which also starts a
            // filtered fetch; when no panel is open, nothing is fetched here.
            if(showingFilterIndex != -1) {
                showingFilterIndex = -1;
                refreshForShowingIndex();
            }

            etSearch.requestFocus();
            KeyboardUtils.showSoftInput(mThis);

            mUserAdapter.update(null);
        } else if (id == R.id.btn_search_cancel) {
            CommonUtils.hideKeyboard(mThis);
            mHolder.setVisible(R.id.layout_searching, false);
            mHolder.setVisible(R.id.layout_no_search, true);

            mHolder.setVisible(R.id.iv_divider_for_filter, true);
            // Shows the last filtered result again, which search responses never overwrite,
            // instead of sending a new request.
            mUserAdapter.update(mFilteredResult);
        } else if (id == R.id.layout_filter) {
            confirmFilter();
        }
    }

    /**
     * Hides the panel and, through refreshForShowingIndex with -1, re-queries with the current
     * filter picks. Each option adapter calls this after a pick.
     */
    private void confirmFilter(){
        mHolder.setVisible(R.id.layout_filter, false);
        showingFilterIndex = -1;
        refreshForShowingIndex();
    }

    @Override
    public void onRightClick(View v) {
        // Picks are returned in ChosenAdapter order, newest first because new picks are inserted
        // at the front, and each is tagged isDepartment "true". The userId and name keys match
        // what initStartData reads back. The list is an ArrayList, so the cast to Serializable
        // holds.
        List<HashMap<String, String>> userList = new ArrayList<>();
        List<DepartmentMeetingUser> chosenUserList = mChosenAdapter.getData();

        for (DepartmentMeetingUser user: chosenUserList) {
            HashMap<String, String> item = new HashMap<>();

            item.put("userId", user.userId);
            item.put("name", user.name);
            item.put("isDepartment", "true");

            userList.add(item);
        }

        Intent i = new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, (Serializable) userList);
        setResult(RESULT_OK, i);
        finish();
    }

    //筛选Tab
    private int[] filterTabIdArr = new int[]{
            R.id.layout_choose_department,
            R.id.layout_choose_area,
            R.id.layout_choose_level,
    };
    //筛选Tab对应的内容
    private int[] filterContentIdArr = new int[]{
            R.id.layout_department_list,
            R.id.lv_filter_area,
            R.id.lv_filter_hospital_level,
    };
    /**
     * Index -1 hides the panel and starts a filtered query; any other index shows the panel. The
     * loop then shows only the content view at the open index, turns its tab arrow up and turns
     * all other arrows down. Each tab layout must have a TextView as its first child to receive
     * the arrow drawable.
     */
    private void refreshForShowingIndex(){
        if(showingFilterIndex == -1){
            mHolder.setVisible(R.id.layout_filter,false);
            //收的时候confirm
            fetchForFilter();
        }else{
            mHolder.setVisible(R.id.layout_filter,true);
        }

        for (int i = 0; i < filterTabIdArr.length; i++) {
            int drawableId;
            if(showingFilterIndex == i){
                mHolder.setVisible(filterContentIdArr[i],true);
                drawableId = R.drawable.arrow_triangle_up;
            }else{
                mHolder.setVisible(filterContentIdArr[i],false);
                drawableId = R.drawable.arrow_triangle_down;
            }
            ViewGroup layout = (ViewGroup) mHolder.getView(filterTabIdArr[i]);
            TextView tv = (TextView) layout.getChildAt(0);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableId, 0);
        }
    }

    /**
     * Loads the department tree once, with children carried inside each parent entry. When parsing
     * yields a list, the virtual "all" is inserted as row 0; a null parse result is passed to the
     * adapter as null.
     */
    private void fetchDepartmentList(){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                List<FilterDepartment> data = JSON.parseArray(response, FilterDepartment.class);
                if(data != null){
                    data.add(0,virtualDepartmentAll);
                }
                mDepartmentParentAdapter.update(data);
            }
        };
        String url = VChatUrls.getAllDepartment();
        DCommonRequestV2 stringRequest = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(mThis).add(stringRequest);
    }

    /**
     * Same pattern as the department list, with the national entry at row 0 and id "0" sent as the
     * only request parameter.
     */
    private void fetchAreaList(){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                List<FilterArea> data = JSON.parseArray(response, FilterArea.class);
                if(data != null){
                    data.add(0,virtualAreaAll);
                }
                mAreaAdapter.update(data);
            }
        };
        String url = VChatUrls.getAllArea();
        DCommonRequestV2 stringRequest = new DCommonRequestV2(Request.Method.GET, url, listener);
        HashMap<String,String> params = new HashMap<>();
        params.put("id", "0");
        stringRequest.setParams(params);
        VolleyUtil.getQueue(mThis).add(stringRequest);
    }

    /**
     * Same pattern again for hospital levels, with the virtual "all" level at row 0.
     */
    private void fetchLevelList(){
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                List<FilterHospitalLevel> data = JSON.parseArray(response, FilterHospitalLevel.class);
                if(data != null){
                    data.add(0,virtualLevelAll);
                }
                mLevelAdapter.update(data);
            }
        };
        String url = VChatUrls.getAllHospitalLevel();
        DCommonRequestV2 stringRequest = new DCommonRequestV2(Request.Method.GET, url, listener);
        VolleyUtil.getQueue(mThis).add(stringRequest);
    }

    /**
     * Parent column: a row is highlighted when its id equals the chosen parent's id. Because
     * TextUtils.equals treats two nulls as equal, the virtual entry is highlighted while it is the
     * pick.
     */
    private class DepartmentParentAdapter extends CommonAdapterV2<FilterDepartment>{

        public DepartmentParentAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_doctor_department_filter, position);

            final FilterDepartment entity = getItem(position);

            holder.setText(R.id.tv_name, entity.name);
            holder.getView(R.id.tv_name).setActivated(TextUtils.equals(entity.id, chosenDepartmentParent.id));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the current parent returns early, so the child column and the
                    // child pick are not reset.
                    if(chosenDepartmentParent != null && TextUtils.equals(chosenDepartmentParent.id,entity.id)){
                        return;
                    }
                    chosenDepartmentParent = entity;
                    notifyDataSetChanged();

                    // The child column always starts with the virtual "all", and the child pick is
                    // reset to it, so a new parent filters on its own until a child is tapped. A
                    // parent with no children gives a one-row list and is applied at once. For
                    // example, three children give four rows, and the panel stays open for a child
                    // tap.
                    List<FilterDepartment> list = new ArrayList<>();
                    if(entity.children != null){
                        list.addAll(entity.children);
                    }
                    list.add(0,virtualDepartmentAll);
                    chosenDepartmentChild = virtualDepartmentAll;
                    mDepartmentChildAdapter.update(list);

                    refreshDepartmentText();

                    if(list.size() == 1){
                        confirmFilter();
                    }
                }
            });

            return holder.getConvertView();
        }
    }

    /**
     * Any child tap, including a tap on the current child, applies the filter and re-queries.
     */
    private class DepartmentChildAdapter extends CommonAdapterV2<FilterDepartment>{

        public DepartmentChildAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_doctor_department_filter, position);

            final FilterDepartment entity = getItem(position);

            holder.setText(R.id.tv_name, entity.name);
            holder.getView(R.id.tv_name).setActivated(TextUtils.equals(entity.id, chosenDepartmentChild.id));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenDepartmentChild = entity;
                    notifyDataSetChanged();

                    refreshDepartmentText();

                    confirmFilter();
                }
            });

            return holder.getConvertView();
        }
    }
    /**
     * The tab label follows the same rule as the query: it shows the child name when a child with
     * an id is picked, otherwise the parent name.
     */
    private void refreshDepartmentText(){
        FilterDepartment department = makeDepartmentFilter();
        mHolder.setText(R.id.tv_choose_department,department.name);
    }

    // 科室选中的需要二级再加一级，否则就一级
    private FilterDepartment makeDepartmentFilter(){
        // A child with an id wins; the virtual child has none, so the parent is used. For example,
        // parent "Surgery" with child "all" sends Surgery's id, and with both on "all" the virtual
        // entry itself is returned.
        FilterDepartment dptc = null;
        if(chosenDepartmentChild.id != null){
            dptc = chosenDepartmentChild;
        }else{
            dptc = chosenDepartmentParent;
        }
        return dptc;
    }

    /**
     * An area tap updates the pick and the tab label and re-queries at once, because areas have
     * only one level.
     */
    private class AreaAdapter extends CommonAdapterV2<FilterArea>{

        public AreaAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_doctor_department_filter, position);

            final FilterArea entity = getItem(position);

            holder.setText(R.id.tv_name, entity.name);
            holder.getView(R.id.tv_name).setActivated(TextUtils.equals(entity.id, chosenArea.id));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenArea = entity;
                    notifyDataSetChanged();
                    mHolder.setText(R.id.tv_choose_area,chosenArea.name);
                    confirmFilter();

                }
            });

            return holder.getConvertView();
        }
    }

    /**
     * Rows show the level text. The highlight compares ids, while fetchForFilter sends the level
     * text.
     */
    private class LevelAdapter extends CommonAdapterV2<FilterHospitalLevel>{

        public LevelAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_doctor_department_filter, position);

            final FilterHospitalLevel entity = getItem(position);

            holder.setText(R.id.tv_name, entity.level);
            holder.getView(R.id.tv_name).setActivated(TextUtils.equals(entity.id, chosenLevel.id));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenLevel = entity;
                    notifyDataSetChanged();
                    mHolder.setText(R.id.tv_choose_level,chosenLevel.level);
                    confirmFilter();
                }
            });

            return holder.getConvertView();
        }
    }

    /**
     * The level is sent as its display text rather than its id, and as null while the virtual
     * "all" (no id) is picked. The department goes through makeDepartmentFilter, and the area is
     * sent by chosenArea.id.
     */
    public void fetchForFilter(){
        String level = chosenLevel.id == null ? null : chosenLevel.level;
        fetchResult(null,makeDepartmentFilter().id, chosenArea.id,level,false);
    }

    /**
     * Result of the last filtered query, kept so that cancelling a name search can show it again
     * without a request.
     */
    private List<DepartmentMeetingUser> mFilteredResult;
    private void fetchResult(String name,String deptId,String provinceId,String level,final boolean isSearching){
        // The progress dialog shown here is dismissed in onDone, which runs for both success and
        // error.
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                PageTemplate<DepartmentMeetingUser> data = JSON.parseObject(response, new TypeReference<PageTemplate<DepartmentMeetingUser>>(){});

                // Only filtered queries update the saved result, but both kinds replace what the
                // list shows.
                if(!isSearching)
                    mFilteredResult = data.pageData;
                mUserAdapter.update(data.pageData);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis,msg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };

        // Company mode sends the same parameters to a different endpoint.
        String url = forCompany ? VChatUrls.searchCompanyUserList():VChatUrls.searchDepartmentUserList();
        DCommonRequestV2 stringRequest = new DCommonRequestV2(Request.Method.GET, url, listener);
        HashMap<String,String > params = new HashMap<>();
        // Criteria this call does not set are put as null. A single page is requested: index 0, up
        // to 500 users.
        params.put("name",name);
        params.put("deptId",deptId);
        params.put("provinceId",provinceId);
        params.put("level",level);
        params.put("pageIndex","0");
        params.put("pageSize","500");
        stringRequest.setParams(params);
        VolleyUtil.getQueue(mThis).add(stringRequest);
    }

    /**
     * Results list: the check icon shows whether the row's userId is in chosenUsers, so calling
     * notifyDataSetChanged after any pick change redraws the icons.
     */
    private class UserAdapter extends CommonAdapterV2<DepartmentMeetingUser> {
        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_doctor_department_result,position);

            final DepartmentMeetingUser entity = getItem(position);

            holder.setText(R.id.tv_name, entity.name);
            int checkResource = R.drawable.matisse_check_view_unselected;
            if (chosenUsers.get(entity.userId) != null)
                checkResource = R.drawable.matisse_check_view_selected;

            holder.setImageResource(R.id.iv_check, checkResource);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the row. A new pick goes into the map and at the front of the
                    // list that ChosenAdapter.getData returns, then the chosen strip is shown and
                    // the count refreshed. A userId already picked is removed instead.
                    if (chosenUsers.get(entity.userId) == null) {
                        chosenUsers.put(entity.userId, entity);
                        mUserAdapter.notifyDataSetChanged();

                        mChosenAdapter.getData().add(0, entity);
                        mChosenAdapter.notifyDataSetChanged();
                        mHolder.setVisible(R.id.layout_chosen, true);
                        updateChosenNum();
                    } else {
                        removeChosenItem(entity);
                    }
                }
            });

            return holder.getConvertView();
        }
    }

    /**
     * Strip of picked users. Only the delete icon is clickable, and it removes through the same
     * path as un-checking a result row.
     */
    private class ChosenAdapter extends CommonAdapterV2<DepartmentMeetingUser> {
        public ChosenAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_doctor_department_chosen,position);

            final DepartmentMeetingUser entity = getItem(position);

            holder.setText(R.id.tv_name, entity.name);
            holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeChosenItem(entity);
                }
            });

            return holder.getConvertView();
        }
    }

    /**
     * Looks up by userId and removes the object stored in the map, which both add paths also put
     * in the chosen list. This lets a caller pass a result-row object that is not the one in the
     * list. An unknown userId does nothing.
     */
    private void removeChosenItem(DepartmentMeetingUser entity){
        DepartmentMeetingUser removeItem = chosenUsers.get(entity.userId) ;
        if (removeItem == null)
            return;
        chosenUsers.remove(entity.userId);

        List<DepartmentMeetingUser> chosenList = mChosenAdapter.getData();
        chosenList.remove(removeItem);

        // Both lists redraw: the results to clear the check icon, and the strip to drop the row.
        // The strip is hidden once nothing is picked.
        mUserAdapter.notifyDataSetChanged();
        mChosenAdapter.notifyDataSetChanged();
        if (chosenUsers.size() == 0) {
            mHolder.setVisible(R.id.layout_chosen, false);
        }

        updateChosenNum();
    }

    /**
     * The confirm button text is a format string filled with the number of entries in chosenUsers.
     */
    private void updateChosenNum(){
        mHolder.setText(R.id.btn_confirm, getString(R.string.vmeeting_doctor_department_confirm, chosenUsers.size()));
    }

    /**
     * Set once in onCreate from the intent; true hides the filters and switches fetchResult to the
     * company endpoint.
     */
    private boolean forCompany;
}
