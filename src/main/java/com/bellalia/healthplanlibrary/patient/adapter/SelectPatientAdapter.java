/*
 * Shows family members as selectable rows with a circular head photo, a name and a check mark. The
 * check mark is visible only while the member's isCheck flag is set. The selection lives only in
 * those flags, which getSelectPatient reads and resetCheck clears.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.FamilyMemberResponse;

import java.util.List;

public class SelectPatientAdapter extends QuickRecyclerAdapter<FamilyMemberResponse.FamilyMember> {

    public SelectPatientAdapter(Context context) {
        super(context, R.layout.health_item_select_patient);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, FamilyMemberResponse.FamilyMember dataForPosition, int position) {
        ImageView imageView = holder.getView(R.id.patient_pic);
        GlideUtils.loadCircleHead(context, dataForPosition.headPicFileName, imageView);
        holder.setText(R.id.patient_name, dataForPosition.name);

        // The same local is reused for the check-mark image. GONE rather than INVISIBLE lets the
        // row collapse that space when the member is unchecked.
        imageView = holder.getView(R.id.iv_select);
        if (dataForPosition.isCheck) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Scans in list order and returns the first checked member, so if several are checked the
     * earliest wins. Returns null when none is checked.
     */
    public FamilyMemberResponse.FamilyMember getSelectPatient() {
        List<FamilyMemberResponse.FamilyMember> list = getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Only the data flags change here. Rows already on screen keep their check mark until they are
     * bound again.
     */
    public void resetCheck() {
        List<FamilyMemberResponse.FamilyMember> list = getList();
        for (int i = 0; i < list.size(); i++) {
           list.get(i).isCheck = false;
        }
    }
}
