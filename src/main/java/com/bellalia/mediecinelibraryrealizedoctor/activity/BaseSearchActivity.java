package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoiceItemNumInterface;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoiceMedicineSetStangDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoicedItemadapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 带搜索框和已选药品栏的选药基类: the search box opens the search results for its keyword, the
 * bottom bar (vBottom) counts the chosen drugs and opens them in a popup over the gray layer.
 */
public abstract class BaseSearchActivity extends BaseActivity implements View.OnClickListener,
        HttpManager.OnHttpListener<Result> {

    /**
     * Told when the chosen drugs change outside the list: true when they were all cleared, false
     * when the rows should take their numbers from the chosen drugs again.
     */
    public interface CleanAllRefreshinferface {
        void refreshClear(boolean type);
    }

    protected int mMode;
    protected ChoiceMedicineSetStangDrugAdapter mChoiceMedicineSetStangDrugAdapter;
    /** The chosen drugs, shown from the bottom bar. */
    protected PopupWindow mMedSuggPopWindow;
    /** Given to the list adapters: a changed number goes into the chosen drugs. */
    protected ChoiceItemNumInterface choice;

    private TextView mBuyCarNum;
    private ChoicedItemadapter mBuyCarAdapter;

    public abstract CleanAllRefreshinferface getInterface();

    /**
     * Wires the search box, the bottom bar and the number callback; call after the layout is set.
     */
    protected void initdata() {
        final EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mBuyCarNum = (TextView) findViewById(R.id.tv_buy_car_num);
        findViewById(R.id.vBottom).setOnClickListener(this);
        choice = new ChoiceItemNumInterface() {
            @Override
            public void getList(List<MedicineInfo> list) {
                for (MedicineInfo info : list) {
                    DrugBox.getInstance().onDrugNumberChange(info);
                }
                getBuyCarData(true, false);
            }
        };
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    /**
     * Reads the chosen drugs. showNum: the bottom bar shows their count; refreshList: the list
     * rows take their numbers from them.
     */
    protected void getBuyCarData(boolean showNum, boolean refreshList) {
        List<MedicineInfo> buyCar = MedicineList.getMedicineList().getShopingcard(this);
        if (showNum) {
            mBuyCarNum.setText(String.valueOf(buyCar.size()));
        }
        if (mBuyCarAdapter != null) {
            mBuyCarAdapter.refreshData(buyCar);
        }
        if (refreshList) {
            getInterface().refreshClear(false);
        }
    }

    private void showBuyCarPopWindow() {
        if (mMedSuggPopWindow == null) {
            View content = View.inflate(this, R.layout.pop_buy_car, null);
            ListView listView = (ListView) content.findViewById(R.id.lv_buy_car);
            mBuyCarAdapter = new ChoicedItemadapter(this);
            listView.setAdapter(mBuyCarAdapter);
            content.findViewById(R.id.tv_clear_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MedicineList.getMedicineList().clearShopingcard();
                    getBuyCarData(true, false);
                    getInterface().refreshClear(true);
                    mMedSuggPopWindow.dismiss();
                }
            });
            mMedSuggPopWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mMedSuggPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    findViewById(R.id.gray_layout).setVisibility(View.GONE);
                }
            });
        }
        mBuyCarAdapter.refreshData(MedicineList.getMedicineList().getShopingcard(this));
        findViewById(R.id.gray_layout).setVisibility(View.VISIBLE);
        View bottom = findViewById(R.id.vBottom);
        // Shown just above the bottom bar.
        mMedSuggPopWindow.showAtLocation(bottom, Gravity.BOTTOM, 0, bottom.getHeight());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vBottom) {
            if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
                mMedSuggPopWindow.dismiss();
            } else {
                showBuyCarPopWindow();
            }
        }
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onSuccess(ArrayList<Result> results) {
    }

    @Override
    public void onFailure(Exception e, String msg, int errorNo) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }
}
