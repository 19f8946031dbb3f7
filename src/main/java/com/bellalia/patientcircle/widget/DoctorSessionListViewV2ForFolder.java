/*
 * Doctor session list limited to a single folder. Its init sets the inherited noUseFolder flag to
 * true, and getData loads rows through the inherited mDao with queryInFolder. The rest of the list
 * behaviour, including the adapter, comes from DoctorSessionListViewV2.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bellalia.imsdk.db.po.ChatGroupPo;

import java.util.List;

public class DoctorSessionListViewV2ForFolder extends DoctorSessionListViewV2 {
    private static final String TAG = "DoctorSessionListViewV2ForFolder";

    public DoctorSessionListViewV2ForFolder(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DoctorSessionListViewV2ForFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DoctorSessionListViewV2ForFolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        noUseFolder = true;
    }

    /**
     * No constructor sets this field, so callers must assign the folder id before the list loads
     * its data.
     */
    public String mFolderId;

    @Override
    protected List<ChatGroupPo> getData() {
        // Passes mFolderId as it is, including null if it was never set.
        return mDao.queryInFolder(mFolderId);
    }
}
