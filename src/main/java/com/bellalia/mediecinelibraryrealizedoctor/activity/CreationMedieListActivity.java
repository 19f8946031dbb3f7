/*
 * Shows the chosen drugs in a list titled 用药单, with a back button that only closes the screen. The
 * rows come from MedicineList's chosen drugs through ChoicedItemadapter.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoicedItemadapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;

/**
 * 完成用药单: the drug list just saved, shown when no screen waits for it.
 */
public class CreationMedieListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_medie_list);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("用药单");
        findViewById(R.id.btn_back).setOnClickListener(this);
        ChoicedItemadapter adapter = new ChoicedItemadapter(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // The list is filled once, when the screen is created, so drugs chosen or changed later
        // show only when the screen is opened again.
        adapter.refreshData(MedicineList.getMedicineList().getShopingcard(this));
    }

    @Override
    public void onClick(View v) {
        // btn_back is the only view this screen listens to, so any other click does nothing.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
