/*
 * Shows a list of FavorableBean items passed in through the "data" intent extra, with no network
 * request. onCreate reads the extra first, then builds the view and hands the list to
 * FavorableDetailAdapter, so the list must be read before initView.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.FavorableDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.FavorableBean;

import java.util.ArrayList;

public class FavorableDetailActivity extends BaseActivity {

    private ArrayList<FavorableBean> mData;

    private ListView mFavorableListView;
    private FavorableDetailAdapter mFavorableDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
    }

    private void initVariable() {
        // Unchecked cast of the serialized extra; without a "data" extra mData is null and is
        // handed to the adapter as is.
        mData = (ArrayList<FavorableBean>) getIntent().getSerializableExtra("data");
    }

    private void initView() {
        setContentView(R.layout.activity_favorable_detail_layout);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getString(R.string.favorable_detail_title));
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFavorableListView = (ListView) findViewById(R.id.favorable_list_view);
        // The adapter gets the list once here; nothing later in this class changes it or calls
        // notifyDataSetChanged.
        mFavorableDetailAdapter = new FavorableDetailAdapter(this, mData);
        mFavorableListView.setAdapter(mFavorableDetailAdapter);
    }
}
