/*
 * Shows a read-only group introduction taken from the "content" string extra, and closes when the
 * back button is tapped. The text is set once in initView during onCreate. A missing extra leaves
 * tv_content empty, because setText receives null.
 */
package com.bellalia.imsdk.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.imsdk.R;

import bellalia.aspectjx.track.TrackViewOnClick;

public class ShowGroupIntroduceActivity extends ImBaseActivity implements View.OnClickListener {

    private Button back_btn;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_show_group_introduce);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        String content = getIntent().getStringExtra("content");
        tv_content.setText(content);
    }

    @TrackViewOnClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }

    }
}
