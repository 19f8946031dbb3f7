/*
 * Shows a community introduction passed by the caller in the "content" extra, under a fixed title,
 * with a back button that closes the screen.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.patientcommunity.R;

public class IntroduceActivity extends BaseActivity {
    private TextView tv_content;
    private TextView tv_title;
    private Button btn_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_introduce);
        initView();

    }

    private void initView() {

        tv_content = (TextView) getViewById(R.id.content);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("社区简介");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the extra is missing, getStringExtra returns null and the text view shows nothing.
        String content = getIntent().getStringExtra("content");
        tv_content.setText(content);


    }
}
