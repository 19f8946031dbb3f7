/*
 * Shows one confirm-sheet row per entry: the diagnosis date from TimeUtils.china_long_2_str, two
 * spaces and the time-slot text, with the address in the hospital field.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ConfirmSheetListResponse;

public class FaceConfirmSheetAdapter extends QuickRecyclerAdapter<ConfirmSheetListResponse.ConfirmSheet> {

    public FaceConfirmSheetAdapter(Context context) {
        super(context, R.layout.sp_item_face_confirm_sheet);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ConfirmSheetListResponse.ConfirmSheet data, int position) {
        // The date and time slot share one TextView, joined by two spaces.
        holder.setText(R.id.time_text,  TimeUtils.china_long_2_str(data.diagnoseTime) + "  " + data.timeQuantum);
        TextView hospital_text = (TextView) holder.getView(R.id.hospital_text);
        hospital_text.setText(data.address);
    }
}
