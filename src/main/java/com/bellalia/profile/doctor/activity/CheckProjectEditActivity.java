/*
 * Shows the current check items in a list, lets the user add to them through CheckProjectActivity,
 * and returns the final list to the caller. The list field is shared with CheckProjectEditAdapter.
 * An add round trip replaces the field with the list CheckProjectActivity returns, and the confirm
 * button sends whichever list the field then holds back in "extra_data".
 */
package com.bellalia.profile.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.profile.R;
import com.bellalia.profile.common.activity.BaseActivity;
import com.bellalia.profile.doctor.adapter.CheckProjectEditAdapter;
import com.bellalia.profile.model.CheckItemInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckProjectEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Identifies the add screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_CHECK = 202;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty so the adapter always receives a list, even when no extra is passed.
     */
    private ArrayList<CheckItemInfo> list = new ArrayList<>();
    private TextView addText;
    private CheckProjectEditAdapter mEditAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_check_project_edit);
        // initView must run before initData, because initData sets the adapter on the RecyclerView
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        TextView title = getViewById(R.id.title);
        title.setText("编辑检查建议");
        TextView commit = getViewById(R.id.new_create);
        commit.setText("确定");
        commit.setVisibility(View.VISIBLE);


        mRecyclerView = getViewById(R.id.swipe_target);
        addText = getViewById(R.id.addText);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.back_btn).setOnClickListener(this);
        commit.setOnClickListener(this);
        addText.setOnClickListener(this);
    }

    private void initData() {
        List<CheckItemInfo> localList = getIntent().getParcelableArrayListExtra("extra_data");
        if (localList != null && localList.size() > 0) {
            // Copied into the field rather than kept, so the field stays the same object the
            // adapter is built with.
            list.addAll(localList);
        }
        mEditAdapter = new CheckProjectEditAdapter(this, list);
        mRecyclerView.setAdapter(mEditAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.new_create) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("extra_data", list);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.addText) {
            Intent intent = new Intent();
            intent.setClass(this, CheckProjectActivity.class);
            // The whole list is passed so CheckProjectActivity can restore saved times and return
            // every entry, not only the added ones.
            intent.putParcelableArrayListExtra("extra_data", list);
            startActivityForResult(intent, REQUEST_CODE_ADD_CHECK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_CHECK:
                if (data == null) {
                    return;
                }
                if (list != null && list.size() > 0) {
                    // Empties the object the adapter held before the returned list takes its place
                    // in both the field and the adapter.
                    list.clear();
                }
                list = data.getParcelableArrayListExtra("extra_data");
                mEditAdapter.setList(list);
                break;

            default:
                break;
        }
    }
}
