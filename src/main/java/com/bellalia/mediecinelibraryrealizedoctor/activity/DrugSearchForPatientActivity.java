/*
 * Runs the drug search screen: it shows saved search history as a tag cloud and hands a keyword to
 * the search result screen. setContentView binds the views, loads history stored under the key
 * "search" through ChoiceMedicineLogic, and wires the tag adapter. A search action on the keyboard
 * runs forSearch, which records the keyword and then opens the results. A tag tap opens the
 * results without touching history. Both paths go through jumpToSearchResultActivity, which also
 * passes the inherited isSupplierDimension flag. The clear button wipes the stored history, and
 * onResume raises the soft keyboard after a delay.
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
import com.bellalia.router.medicineLibraryRealizeDoctor.proxy.MedicineDoctorPaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugSearchForPatientActivity extends BaseDrugSelectActivity implements View.OnClickListener  {
    ClearEditText et_search;
    Button btn_clear;
    RelativeLayout rl_history;
    LinearLayout rl_nofound;
    TextView tv_alert;

    private TagCloudLayout tagCloudLayout;
    private DrugTagAdapter drugTagAdapter;
    List<MedicineInfo> listSearchWord;

    LinearLayout no_content_info;

    /**
     * Launches this screen with the given flag stored as a boolean extra under
     * "isSupplierDimension".
     */
    public static void start(Context context, boolean isSupplierDimension) {
        Intent intent = new Intent(context, DrugSearchForPatientActivity.class);
        intent.putExtra("isSupplierDimension", isSupplierDimension);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search_for_patient);
    }

    /**
     * View binding and history loading live in this override, so they run whenever a layout is
     * set, and onCreate triggers them. Every id looked up below must exist in the layout passed
     * in, or the later listener calls fail on null views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        tagCloudLayout = findViewById(R.id.search_tag);
        rl_history = findViewById(R.id.rl_history);
        no_content_info = findViewById(R.id.no_content_info);
        tv_alert = findViewById(R.id.tv_alert);
        listSearchWord = new ArrayList<>();
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        rl_nofound = findViewById(R.id.rl_nofound);
        et_search = findViewById(com.bellalia.mediecinelibraryrealizedoctor.R.id.search_edit);
        btn_clear = findViewById(com.bellalia.mediecinelibraryrealizedoctor.R.id.btn_clear);
        btn_clear.setOnClickListener(this);

        et_search.setOnClickListener(this);

        rl_history.setVisibility(View.VISIBLE);
        // If reading or deserializing throws, the error is only printed and listSearchWord keeps
        // the empty list created above.
        try {
            String str = ChoiceMedicineLogic.getObject(this, "search");
            listSearchWord = ChoiceMedicineLogic.deSerialization(str, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a null result the empty-state view is shown and the clear button hidden. The list is
        // swapped for an empty one so the adapter, forSearch and the clear button's clear() always
        // have a non-null list.
        if (listSearchWord == null) {
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.GONE);
            listSearchWord = new ArrayList<>();
            no_content_info.setVisibility(View.VISIBLE);
        } else {
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.VISIBLE);
            no_content_info.setVisibility(View.GONE);
        }
        drugTagAdapter = new DrugTagAdapter(this);
        drugTagAdapter.setList(listSearchWord);
        tagCloudLayout.setAdapter(drugTagAdapter);


        // Only IME_ACTION_SEARCH starts a search. Returning false leaves the editor's default
        // handling of the action in place.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    forSearch();
                }
                return false;
            }
        });
        // A tag tap fills the box and opens the results directly; it does not go through
        // forSearch, so history is not re-saved. Tags with an empty search text are ignored.
        drugTagAdapter.setDrugTagClickListener(new DrugTagAdapter.DrugTagClickListener() {
            @Override
            public void onTagClick(MedicineInfo medicineInfo) {
                if(!TextUtils.isEmpty(medicineInfo.search)){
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
        // A new Timer is made on each resume. Its single task runs on the timer's own thread after
        // 998 ms and cancels the timer, so that thread ends after the one keyboard request.
        final Timer timer = new Timer();
        {//延时显示键盘
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_search, 0);
                    timer.cancel();
                }
            }, 998);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cancel hides the keyboard before finishing the screen.
        if (v.getId() == R.id.tv_cancel_search) {
            hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.iv_search) {
            forSearch();
        } else if (v.getId() == R.id.btn_clear) {
            // These visibility changes come before the try, so the empty state shows even if
            // saving the empty history fails.
            btn_clear.setVisibility(View.GONE);
            no_content_info.setVisibility(View.VISIBLE);
            try {
                // An empty string is stored under "search", and the in-memory list is emptied
                // before the tags are refreshed.
                ChoiceMedicineLogic.saveObject(this, "", "search");
                listSearchWord.clear();
                drugTagAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the router call with the keyword and the inherited isSupplierDimension flag and
     * starts it from this activity.
     */
    private void jumpToSearchResultActivity(String keyword) {
        MedicineDoctorPaths.ActivityDrugSearchResultForPatient.create()
                .setKeyword(keyword)
                .setIsSupplierDimension(isSupplierDimension)
                .start(this);
    }

    /**
     * History is re-read from storage rather than taken from the list in memory, and the tags are
     * given the re-read list. The trimmed input is appended only if no entry matches it exactly,
     * case-sensitively, so repeated searches do not add duplicates.
     */
    public void forSearch() {
        // Nothing happens on empty input. Input made only of spaces passes this check and trims to
        // an empty keyword, which is then stored and searched.
        if (!TextUtils.isEmpty(et_search.getText())) {
            String strInput = et_search.getText().toString().trim();
            {
                try {
                    String str = ChoiceMedicineLogic.getObject(this, "search");
                    listSearchWord = ChoiceMedicineLogic.deSerialization(str, false);
                    if (listSearchWord == null) {
                        listSearchWord = new ArrayList<>();
                    }
                    boolean isHave = false;
                    for (int i = 0; i < listSearchWord.size(); i++) {
                        if (listSearchWord.get(i).search != null) {
                            // Example: with history ["aspirin"], the input " aspirin " trims to a
                            // match and nothing is added, while "Aspirin" is appended as a new
                            // entry.
                            if (listSearchWord.get(i).search.equals("" + strInput)) {
                                isHave = true;
                                break;
                            }
                        }
                    }
                    if (!isHave) {
                        MedicineInfo m = new MedicineInfo();
                        m.search = "" + strInput;
                        listSearchWord.add(m);
                    }
                    // After the append above the list holds at least one entry, so the save always
                    // runs on this path.
                    if (listSearchWord != null&&listSearchWord.size()>0) {
                        ChoiceMedicineLogic.saveObject(this, ChoiceMedicineLogic.serialize(listSearchWord), "search");
                    }
                    drugTagAdapter.setList(listSearchWord);
                    jumpToSearchResultActivity(strInput);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
