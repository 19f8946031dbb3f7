/*
 * Shows the room number of a scheduled meeting and shares that meeting through VMeetingUtils from
 * a send button. The meeting arrives serialized in the "classId" extra, and the screen closes at
 * once without it.
 */
package com.bellalia.agoravideo.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.activities.ImBaseActivity;

/**
 * 会议预约成功页
 */
public class VMeetingOrderedActivity extends ImBaseActivity implements View.OnClickListener {

    private VMeetingInfoVO mInfo;

    private ViewHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_ordered);
        // The cast assumes the extra holds a VMeetingInfoVO; any other Serializable type throws
        // ClassCastException here.
        mInfo = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        // Finishing and returning before the holder is built keeps fillInfo from running with a
        // null mInfo.
        if (mInfo == null) {
            finish();
            return;
        }
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        fillInfo();
    }

    private void fillInfo() {
        mHolder.setText(R.id.tv_room_id, mInfo.meetingNumber);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            share();
        }
    }

    private void share() {
        VMeetingUtils.share(mInfo, mThis);
    }
}
