package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The session list of the messages tab, which also keeps the count of unread items waiting
 * outside the sessions.
 */
public class MsgSessionListView extends DoctorSessionListViewV2 {

    private int mPendingUnReadCount;

    public MsgSessionListView(Context context) {
        super(context);
    }

    public MsgSessionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgSessionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updatePendingUnReadCount(int count) {
        mPendingUnReadCount = count;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
