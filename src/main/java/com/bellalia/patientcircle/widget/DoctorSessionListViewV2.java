/*
 * Session list view whose only change from SessionListViewV2 is the row adapter: it overrides the
 * protected __getAdapter factory so the chat-group list it is given is shown through
 * PatientDoctorSessionListAdapterV2 instead of the inherited default.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.bellalia.common.utils.Logger;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.projectshare.widget.SessionListViewV2;

import java.util.List;

public class DoctorSessionListViewV2 extends SessionListViewV2 {
    private static final String TAG = "DoctorSessionListViewV2";

    public DoctorSessionListViewV2(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DoctorSessionListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DoctorSessionListViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Empty hook; every constructor calls it right after its super constructor, passing along the
     * arguments it received, so subclass-specific setup has one place to go.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    protected BaseAdapter __getAdapter(List<ChatGroupPo> datas) {
        Logger.d("yehj", "DoctorSessionListView ------>>__getAdapter");
        // context is an inherited field; each call builds a fresh adapter over the given datas
        // list.
        return new PatientDoctorSessionListAdapterV2(context, datas);
    }
}
