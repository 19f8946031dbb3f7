/*
 * Shows a static points explanation screen whose title is set in code and whose back control
 * closes it.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;

public class PointExplain extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointexplain);
        tv_title=findViewById(R.id.tv_title);
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title.setText("积分说明");
    }

    @Override
    public void onClick(View v) {
        // Back is the only view wired to this listener, so a click here only finishes the
        // activity.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
