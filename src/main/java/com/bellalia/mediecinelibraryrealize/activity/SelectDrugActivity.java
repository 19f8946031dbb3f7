/*
 * Entry screen for picking a drug, with three routes: a search box, a category list, and
 * CollectChoiceMedieActivity. Each route opens an activity from the doctor module with the extra
 * "mode" set to 1. The back area closes the screen.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.ChoiceMedicineActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.CollectChoiceMedieActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;

public class SelectDrugActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTv_title;
    private RelativeLayout mRl_back;
    private RelativeLayout rl_near;
    private RelativeLayout rl_classes;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_drug);
        initView();

    }

    private void initView() {
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText("选择药品");
        mRl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mRl_back.setOnClickListener(this);
        rl_near=(RelativeLayout) findViewById(R.id.rl_near);
        rl_classes=(RelativeLayout) findViewById(R.id.rl_classes);
        et_search=(EditText) findViewById(R.id.et_search);
        rl_near.setOnClickListener(this);
        rl_classes.setOnClickListener(this);
        // A click on the search box opens SearchActivity; nothing typed here is read by this
        // class.
        et_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.et_search) {//搜索
            Intent intent=new Intent(this, SearchActivity.class);
            // All three routes pass the same mode value, 1, to their target.
            intent.putExtra("mode",1);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_classes) {//药品分类
            Intent intent=new Intent(this, ChoiceMedicineActivity.class);
            intent.putExtra("mode",1);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_near) {
            Intent intent=new Intent(this, CollectChoiceMedieActivity.class);
            intent.putExtra("mode",1);
            startActivity(intent);
        }
    }
}
