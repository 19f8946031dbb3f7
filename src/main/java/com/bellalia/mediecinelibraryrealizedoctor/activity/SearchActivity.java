/*
 * Search screen that shows past keywords as tags and opens SearchResultActivity for a keyword. The
 * history is a serialized list of MedicineInfo, with each keyword in its search field. It is read
 * and written through ChoiceMedicineLogic under the key "search". Views are wired in the
 * overridden setContentView, which onCreate triggers. The keyboard search action and the iv_search
 * button run forSearch, which records the keyword and then navigates. A tag tap navigates
 * directly, and btn_clear wipes the stored and shown history.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.medicine.view.ClearEditText;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugTagAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseDrugSelectActivity implements View.OnClickListener 
{

    private DrugTagAdapter drugTagAdapter;
    private TagCloudLayout tagCloudLayout;
    ClearEditText et_search;// 搜索框
    Button btn_clear;// 清除按钮
    /**
     * After setList this object stays the adapter's data. forSearch and btn_clear clear and refill
     * it in place, so notifyDataSetChanged shows the change.
     */
    List<MedicineInfo> listSearchWord;// 存放数据的list
    RelativeLayout rl_history;// 搜索历史
    LinearLayout no_content_info;// 无搜索历史
    LinearLayout rl_nofound;
    TextView tv_alert;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Calling setContentView runs the override below, which does all the view setup.
        setContentView(R.layout.activity_search);

    }
    
    @Override
    public void setContentView(int layoutResID)
    {
        // The layout must be inflated before any findViewById call below.
        super.setContentView(layoutResID);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.search_tag);
        rl_history = (RelativeLayout)findViewById(R.id.rl_history);
        no_content_info = (LinearLayout)findViewById(R.id.no_content_info);
        tv_alert = (TextView)findViewById(R.id.tv_alert);
        // Fallback list, kept as is if reading the stored history throws.
        listSearchWord = new ArrayList<MedicineInfo>();// 文字存放搜索的关键字
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);// 返回
        rl_nofound = (LinearLayout)findViewById(R.id.rl_nofound);// 没搜索结果
        et_search = (ClearEditText) findViewById(R.id.search_edit);// 搜索框
        btn_clear = (Button) findViewById(R.id.btn_clear);// 删除
        btn_clear.setOnClickListener(this);// 添加监听器
        et_search.setOnClickListener(this);
        rl_history.setVisibility(View.VISIBLE);
        try {
            // Loads the saved history. A null result goes to the empty-history branch; an
            // exception leaves the empty list from above.
            String storedHistory = ChoiceMedicineLogic.getObject(SearchActivity.this, "search");
            listSearchWord = ChoiceMedicineLogic.deSerialization(storedHistory, false);
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a null history shows the no-history view. A non-null but empty list shows the clear
        // button with no tags.
        if (listSearchWord == null) {// 本地没有存有搜索关键字
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.GONE);
            listSearchWord = new ArrayList<MedicineInfo>();// 文字存放搜索的关键字
            no_content_info.setVisibility(View.VISIBLE);

        } else {
            rl_history.setVisibility(View.VISIBLE);// 显示
            btn_clear.setVisibility(View.VISIBLE);
            no_content_info.setVisibility(View.GONE);
        }

        drugTagAdapter = new DrugTagAdapter(this);
        drugTagAdapter.setList(listSearchWord);
        tagCloudLayout.setAdapter(drugTagAdapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false still lets
                // the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(SearchActivity.this);
                    forSearch();
                }
                return false;
            }
        });
        drugTagAdapter.setDrugTagClickListener(new DrugTagAdapter.DrugTagClickListener() {
            @Override
            public void onTagClick(MedicineInfo medicineInfo) {
                // Tags with an empty keyword are ignored. A tag tap searches straight away without
                // touching the stored history.
                if(!TextUtils.isEmpty(medicineInfo.search)){
                    hideSoftInput(SearchActivity.this);
                    et_search.setText(medicineInfo.search);
                    jumpToSearchResultActivity(medicineInfo.search);
                }


            }
        });
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        et_search.requestFocus();
        et_search.setFocusable(true);
        // The keyboard is shown once, 998 ms after resume, and the timer cancels itself after
        // running.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, 0);
                timer.cancel();
            }
        }, 998);
    }

    @Override
    public void onClick(View view)
    {
        // The superclass handles the click first, then the ids below are checked.
        super.onClick(view);
        if(view.getId()==R.id.tv_cancel_search){
            hideSoftInput(SearchActivity.this);
            finish();
        } else if(view.getId()==R.id.iv_search){
            forSearch();//查询
        } else if(view.getId()==R.id.btn_clear){
            btn_clear.setVisibility(View.GONE);// 隐藏
            no_content_info.setVisibility(View.VISIBLE);// 显示
            try {
                // Overwrites the stored history and empties the shown list in place. An exception
                // leaves the tags unchanged, though the clear button is already hidden.
                ChoiceMedicineLogic.saveObject(SearchActivity.this, "", "search");
                listSearchWord.clear();
                drugTagAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void jumpToSearchResultActivity(String keyword){

        Intent intent = new Intent(this,SearchResultActivity.class);
        intent.putExtra("keyword",keyword);
        intent.putExtra("drugSelectServiceType",drugSelectServiceType);
        intent.putExtra("drugSelectMode",drugSelectMode);
        // Passes the inherited service type and select mode along. onActivityResult does nothing
        // extra for request code 2.
        startActivityForResult(intent, 2);
    }
    
    /**
     * 搜索
     */
    public void forSearch()
    {
        // Blank or whitespace-only input does nothing. The keyword is trimmed before it is
        // compared and stored.
        if(!TextUtils.isEmpty(et_search.getText().toString().trim()))
        {
            String keyword = et_search.getText().toString().trim();
            try
            {
                // Reloads the stored history into the shown list so the duplicate check runs
                // against what is saved.
                String storedHistory = ChoiceMedicineLogic.getObject(SearchActivity.this, "search");
                List<MedicineInfo> storedWords = ChoiceMedicineLogic.deSerialization(storedHistory , false);
                listSearchWord.clear();
                if (storedWords != null) {
                    listSearchWord.addAll(storedWords);
                }
                if(listSearchWord == null)
                {
                    listSearchWord = new ArrayList<MedicineInfo>();
                }
                boolean flag = false;
                // Duplicates are matched by exact text, and an existing keyword keeps its place.
                // With history "a","b", searching "b" leaves it as is, while "c" makes it
                // "a","b","c".
                for (int i = 0; i < listSearchWord.size(); i++) {
                    if (listSearchWord.get(i).search!=null){
                        if (listSearchWord.get(i).search.equals(keyword+"")) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    MedicineInfo searchinformation = new MedicineInfo();
                    searchinformation.search = keyword + "";
                    listSearchWord.add(searchinformation);
                }
                drugTagAdapter.notifyDataSetChanged();
                if(listSearchWord != null && listSearchWord.size() > 0)
                {
                    // The whole list is saved back each time, which replaces the stored history.
                    ChoiceMedicineLogic.saveObject(SearchActivity.this, ChoiceMedicineLogic.serialize(listSearchWord), "search");
                }
           
                // Navigation sits inside the try, so a read or write failure above stops the
                // search from opening the results.
                jumpToSearchResultActivity(keyword);

            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
     
    }
    /**
     * Subscribes to bottom-view change events on the main thread, but does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {
    }
}
