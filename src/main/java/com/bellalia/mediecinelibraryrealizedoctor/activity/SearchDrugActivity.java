/*
 * Lets the user type a drug keyword or pick one from a saved history of past searches, then opens
 * SearchDrugResultActivity with that keyword. The history is a list of MedicineInfo stored through
 * ChoiceMedicineLogic under the key "search". setContentView loads it and shows it as tags;
 * forSearch reloads it, adds a new keyword, saves it back and navigates; the clear button
 * overwrites it. All view wiring lives in the overridden setContentView, so onCreate must call it
 * before any listener or onResume can use the fields.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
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

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.medicine.view.ClearEditText;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugTagAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchDrugActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    private TagCloudLayout tagCloudLayout;
    private DrugTagAdapter drugTagAdapter;
    RelativeLayout rl_history;
    ClearEditText et_search;
    Button btn_clear;
    LinearLayout no_content_info;
    /**
     * History entries shown as tags; only each entry's search text is used here, and the adapter
     * is handed this list object.
     */
    List<MedicineInfo> listSearchWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drug);

    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        tagCloudLayout = (TagCloudLayout) this.findViewById(R.id.search_tag);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        no_content_info = (LinearLayout) findViewById(R.id.no_content_info);
        // Default list so listSearchWord is not null if loading the history below throws.
        listSearchWord = new ArrayList<MedicineInfo>();
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        et_search = (ClearEditText) findViewById(R.id.search_edit);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        et_search.setOnClickListener(this);
        rl_history.setVisibility(View.VISIBLE);
        try {
            listSearchWord = ChoiceMedicineLogic.deSerialization(ChoiceMedicineLogic.getObject(this, "search"), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result is treated as no history: the clear button is hidden and the empty-state
        // view shown; otherwise the clear button is shown and the empty view hidden.
        if (listSearchWord == null){
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.GONE);
            listSearchWord = new ArrayList<MedicineInfo>();
            no_content_info.setVisibility(View.VISIBLE);
        }else {
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.VISIBLE);
            no_content_info.setVisibility(View.GONE);
        }
        drugTagAdapter = new DrugTagAdapter(this);
        drugTagAdapter.setList(listSearchWord);
        tagCloudLayout.setAdapter(drugTagAdapter);

        // Only the keyboard's search action runs forSearch; returning false leaves the event to
        // the editor's default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    forSearch();
                }
                return false;
            }
        });
        // Tapping a history tag fills the box with that keyword and opens the results directly,
        // without adding to or reordering the history.
        drugTagAdapter.setDrugTagClickListener(new DrugTagAdapter.DrugTagClickListener() {
            @Override
            public void onTagClick(MedicineInfo medicineInfo) {
                if (!TextUtils.isEmpty(medicineInfo.search)) {
                    et_search.setText(medicineInfo.search);
                    jumpToSearchResultActivity(medicineInfo.search);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the search box at once. The keyboard is requested about one second later
        // on the Timer's own thread, and the timer cancels itself after that single run.
        et_search.requestFocus();
        et_search.setFocusable(true);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, 0);
                timer.cancel();
            }
        }, 998);
    }

    @Override
    public void onClick(View v) {
        // Cancel hides the keyboard before finishing, so it is not left open over the previous
        // screen.
        if (v.getId() == R.id.tv_cancel_search) {
            hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.iv_search) {
            forSearch();
        }else if (v.getId() == R.id.btn_clear) {
            // Clearing updates the views first, then overwrites the stored history and empties the
            // list the adapter holds, so the tags disappear.
            btn_clear.setVisibility(View.GONE);
            no_content_info.setVisibility(View.VISIBLE);
            try {
                ChoiceMedicineLogic.saveObject(this, "", "search");
                listSearchWord.clear();
                drugTagAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //跳转到搜索结果页面
    private void jumpToSearchResultActivity(String keyword) {
        // The keyword travels as the "keyword" extra, which SearchDrugResultActivity reads in its
        // setContentView.
        Intent intent = new Intent(SearchDrugActivity.this, SearchDrugResultActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);

    }

    //点击搜索按钮后调用
    public void forSearch() {
        // The emptiness check runs after trim, so whitespace-only input is ignored.
        String keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        try {
            // The stored history is read again rather than reusing listSearchWord, so the saved
            // copy decides what counts as a duplicate.
            String data = ChoiceMedicineLogic.getObject(this, "search");
            listSearchWord = ChoiceMedicineLogic.deSerialization(data, false);
            if (listSearchWord == null){
                listSearchWord = new ArrayList<MedicineInfo>();
            }
            //判断以前是否搜索过此关键字
            int flag = 0;
            // Matching is exact and case-sensitive: searching "aspirin" twice keeps one tag, while
            // "Aspirin" and "aspirin" become two. New keywords go at the end of the list.
            for (int i = 0; i < listSearchWord.size(); i++) {
                if (listSearchWord.get(i).search != null && listSearchWord.get(i).search.equals(keyword + "")){
                    flag = 1;
                    break;
                }
            }
            if (flag == 0){
                MedicineInfo medicineInfo = new MedicineInfo();
                medicineInfo.search = keyword + "";
                listSearchWord.add(medicineInfo);
            }

            if (listSearchWord != null && listSearchWord.size() > 0) {
                String data1 = ChoiceMedicineLogic.serialize(listSearchWord);
                // The history is stored before navigating, so the new keyword is kept even if the
                // user never returns to this screen.
                ChoiceMedicineLogic.saveObject(this, data1, "search");
            }
            drugTagAdapter.setList(listSearchWord);

            // Navigation sits inside the try, so if reading or saving the history throws one of
            // the caught exceptions, no results page opens.
            jumpToSearchResultActivity(keyword);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view, a new View is made
     * only so there is something to take a window token from.
     */
    public void hideSoftInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = context.getCurrentFocus();
        if (view == null)
            view = new View(context);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
