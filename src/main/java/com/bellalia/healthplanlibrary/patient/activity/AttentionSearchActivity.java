/*
 * Lets the user search check suggestions by keyword and pick one, storing the pick under a cache
 * key and then ending the selection flow. A search starts from pull-to-refresh, from the button
 * while it reads 搜索, or on every text change. Each search calls HttpCommClient.searchCheckSuggest
 * with SEARCH_CODE, and the reply reaches mHandler. mHandler greys out results already in the
 * cached CheckProjectActivityAttention list and replaces the adapter contents. Searches started by
 * typing get a fresh wrapper handler each time, so only the newest reply is shown. Tapping an
 * enabled result replaces the selection, refreshes the highlighting, passes the choice to
 * PatientHelper for user type 1, and calls ExitSelHospital.exit().
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.PatientHelper;
import com.bellalia.healthplanlibrary.patient.adapter.CheckItemAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByNameResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.ExitSelHospital;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AttentionSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener,View.OnClickListener,TextWatcher{
    private TextView title;
    private PullToRefreshListView refreshlistview;
    private ClearEditText edit_search;
    private Button btn_search;
    private CheckItemAdapter adapter;
    /**
     * Holds the text of the last search started from the button or pull-to-refresh; searches
     * started by typing use a local copy instead.
     */
    private String keyword;
    /**
     * Names the selection set that is read and written through CommonUitls; it comes from the
     * launching intent and falls back to SelectAttention when that extra is absent or empty.
     */
    private String cacheKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_project_list);
        Intent intent = getIntent();
        if(intent != null){
            cacheKey = intent.getStringExtra("cacheKey");
        }
        if(TextUtils.isEmpty(cacheKey)){
            cacheKey = "SelectAttention";
        }
        // Registers this screen with ExitSelHospital, whose exit() is called once a result is
        // picked.
        ExitSelHospital.getInstance().addActivity(this);
        initView();
    }

    /**
     * Message what value shared by every search request and matched in mHandler.
     */
    public static final int SEARCH_CODE = 12;
    
    @SuppressLint("InflateParams")
	private void initView(){
        title = (TextView)getViewById(R.id.title);
        title.setText("搜索检查建议");
        edit_search = (ClearEditText)getViewById(R.id.edit_search);
        edit_search.setHint("输入检查建议搜索");
        edit_search.addTextChangedListener(this);
        btn_search =  (Button)getViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        adapter = new CheckItemAdapter(this);
        refreshlistview = (PullToRefreshListView)getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setOnRefreshListener(this);
        // Only pull-down from the top is enabled, so the gesture repeats the current search and
        // does not page.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setAdapter(adapter);
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh header is finished at once and mDialog shows progress instead, so an empty
        // keyword returns without leaving the header spinning.
        refreshlistview.onRefreshComplete();
        keyword = edit_search.getText().toString();
        if(TextUtils.isEmpty(keyword)){
            Toast.makeText(context, "检查建议不能为空，请输入", Toast.LENGTH_SHORT).show();
            return;
        }
        if(mDialog != null){
            mDialog.show();
        }
        HttpCommClient.getInstance().searchCheckSuggest(context, mHandler, SEARCH_CODE, keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a pull-to-refresh header, so positions are offset by one
        DiseaseType diseaseType = adapter.getDataSet().get(position - 1);
        // The cached list holds items already chosen elsewhere; here it is only reused as the
        // container for the new single choice.
        Object object = CacheManager.readObject("CheckProjectActivityAttention");
        List<DiseaseType> listData = null;
        if(object != null){
        	listData = (List<DiseaseType>)object;
        }
        // Greyed-out results, which are those already in the cached list, ignore taps.
        if(diseaseType.isDisable())
            return;
        if(!diseaseType.isDisable()){
            // Clearing before adding keeps at most one selected item under cacheKey.
            CommonUitls.clearSelectAttention(cacheKey);
            CommonUitls.addSelectAttention(diseaseType,cacheKey);
            // Whatever the cache held, listData ends up holding only the tapped item; for example,
            // a cached list of three items becomes a one-item list.
            if(listData == null){
            	listData = new ArrayList<>();
            }else if(listData.size() != 0){
            	listData.clear();
            }
            listData.add(diseaseType);
            initBottomView();
        }
        // Only users whose commonUser.userType is "1" have the choice passed to PatientHelper;
        // users of any other type go straight to the exit call.
        if(DcUserDB.getUser().commonUser.userType.equals("1")){
        	PatientHelper.method.updateCheckProject(listData);
        }
        ExitSelHospital.getInstance().exit();
    }
    
    private void initBottomView(){
        // Rebuilds the adapter's highlight set from the ids of the items stored under cacheKey; a
        // null or empty set gives an empty id set, so nothing is highlighted.
        HashSet<DiseaseType> hashSet = CommonUitls.getSelectAttention(cacheKey);
        HashSet<String> ids = new HashSet<String>();
        List<DiseaseType> typeList = new ArrayList<DiseaseType>();
        if(hashSet != null && hashSet.size() > 0){
            Iterator<DiseaseType> it = hashSet.iterator();
            while (it.hasNext()) {
                DiseaseType type = it.next();
                typeList.add(type);
                ids.add(type.getId());
            }
        }
        adapter.setHashset(ids);
        adapter.notifyDataSetChanged();
    }
    
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SEARCH_CODE:
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // arg1 == 1 is a successful reply. Any other value shows the reply object as a
                // message and leaves the list as it is.
                if(msg.arg1 == 1){
                    if(msg.obj != null){
                        DiseaseByNameResponse response = (DiseaseByNameResponse)msg.obj;
                        if(response.isSuccess()){
                            List<DiseaseType> listData = response.getData();
                            // Example: if the cache holds an item with id 5 and the results hold
                            // ids 3 and 5, the result with id 5 is marked disabled, so it is drawn
                            // greyed and onItemClick ignores it.
                            List<DiseaseType> besides = (List<DiseaseType>) CacheManager.readObject("CheckProjectActivityAttention");
                            //设置置灰
                            if(besides != null){
                                if(listData != null){
                                    for(DiseaseType topType : besides){
                                        for(DiseaseType besideType : listData){
                                            if(topType.getId().equals(besideType.getId())){
                                                besideType.setDisable(true);
                                            }
                                        }
                                    }
                                }
                            }
                            // Old results are removed before the new ones are added, so the list
                            // shows only the latest successful reply.
                            if( adapter.getDataSet() != null && !adapter.getDataSet().isEmpty()){
                                
                                adapter.removeAll();
                            }
                            adapter.addData(listData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    UIHelper.ToastMessage(AttentionSearchActivity.this, String.valueOf(msg.obj));
                }
                break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_search:
            // The label doubles as the button's mode: onTextChanged sets it to 取消 when the box is
            // empty and to 搜索 otherwise.
            String edit = btn_search.getText().toString();
            if ("取消".equals(edit)) {
                finish();
            }
            if ("搜索".equals(edit)) {
                keyword = edit_search.getText().toString();
                if(TextUtils.isEmpty(keyword)){
                    Toast.makeText(context, "检查建议不能为空，请输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(mDialog != null){
                    mDialog.show();
                }
                HttpCommClient.getInstance().searchCheckSuggest(context, mHandler, SEARCH_CODE, keyword);
            }
            break;
            
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This local variable shadows the keyword field, so searches started by typing leave that
        // field unchanged.
        String keyword = String.valueOf(s);
        if(TextUtils.isEmpty(keyword)){
            // Dropping the current wrapper means a reply still in flight for earlier text fails
            // the this == searchHandler test and is discarded, so a late result cannot refill a
            // cleared list.
            searchHandler = null;
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            btn_search.setText("取消");
            btn_search.setBackgroundResource(R.drawable.patient_corner_disable_btn);
        } else {
            btn_search.setText("搜索");
            btn_search.setBackgroundResource(R.drawable.button_green);
            if(mDialog != null){
                mDialog.show();
            }
            // Each keystroke starts a new request. With text "a" and then "ab", the reply for "a"
            // arrives at a wrapper that is no longer searchHandler and is dropped, while the reply
            // for "ab" is passed on.
            HttpCommClient.getInstance().searchCheckSuggest(context, newSearchHandler(), SEARCH_CODE, keyword);
        }
    }

    private Handler searchHandler;

    /**
     * Gives each typed search its own reply handler; only replies to the newest one reach mHandler.
     */
    private Handler newSearchHandler(){
        searchHandler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                // This compares the wrapper itself, not a request id, so any wrapper replaced by a
                // later keystroke or nulled by an empty box stops forwarding. Replies to button
                // and refresh searches go to mHandler directly and skip this check.
                if(this == searchHandler){
                    mHandler.handleMessage(msg);
                }
            }
        };
        return searchHandler;
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }

    /**
     * Closes the screen without storing any selection.
     */
    public void onLeftClick(View v) {
        finish();
    }
}
