/*
 * Lets the user pick one of three join settings, shown as activatable rows, and returns the pick
 * when the screen closes. The start value comes from the intent, each tap redraws the rows, and
 * finish sends back the current value.
 */
package com.bellalia.agoravideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.activities.ImBaseActivity;

public class VMeetingJoinTypeActivity extends ImBaseActivity implements View.OnClickListener{
    private ViewHolder mHolder;
    private int tempJoinSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_join_type);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        // Taken from the "classId" extra, or 1 when the extra is absent.
        tempJoinSetting = getIntent().getIntExtra("classId",1);
        updateJoinMenuForTemp();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_auto) {
            tempJoinSetting = 1;
            updateJoinMenuForTemp();
        } else if (viewId == R.id.layout_ask) {
            tempJoinSetting = 3;
            updateJoinMenuForTemp();
        } else if (viewId == R.id.layout_disallow) {
            tempJoinSetting = 2;
            updateJoinMenuForTemp();
        }
    }
    
    private void updateJoinMenuForTemp() {
        int[] layoutIds = {R.id.layout_auto, R.id.layout_disallow, R.id.layout_ask};
        int id;
        // Values outside 1..3 become 1 and are stored back, so finish also returns 1 for them.
        if(tempJoinSetting <= 0 || tempJoinSetting > 3) {
            tempJoinSetting = 1;
        }

        // Array order is auto, disallow, ask: a setting of 3 gives index 2, which activates
        // layout_ask alone.
        id = layoutIds[tempJoinSetting - 1];
        for(int i : layoutIds) {
            mHolder.getView(i).setActivated(i == id);
        }
    }
    
    @Override
    public void finish() {
        Intent intent = new Intent();
        // Runs on any finish, back included, so the caller always gets RESULT_OK with the current
        // setting.
        intent.putExtra("android.intent.extra.RETURN_RESULT", tempJoinSetting);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
