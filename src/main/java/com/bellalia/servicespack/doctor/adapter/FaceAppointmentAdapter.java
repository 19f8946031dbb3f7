/*
 * Binds face-to-face appointment records into recycler rows with the patient name, creation time
 * and a "来源" source line. When patient info is present, the row also shows an age/sex badge and a
 * circular avatar. getAgeStr turns a birthday timestamp into a whole-year age by comparing today's
 * year, month and day with the date text that StringUtils.s_long_2_str produces.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AgeSexUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.FaceAppointmentResponse;

import java.util.Calendar;

public class FaceAppointmentAdapter extends QuickRecyclerAdapter<FaceAppointmentResponse.Data> {

    public FaceAppointmentAdapter(Context context) {
        super(context, R.layout.activity_face_appointment_item);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, FaceAppointmentResponse.Data data, int position) {

        holder.setText(R.id.name_text, data.patientName);
        TextView patient_age = (TextView) holder.getView(R.id.patient_age);

        holder.setText(R.id.time_text, TimeUtils.md_long_2_str(data.createTime));

        String sourceDesc = data.sourceDesc;
        holder.setText(R.id.source_text, "来源  " + sourceDesc);

        if (data.patientInfo != null) {
            patient_age.setVisibility(View.VISIBLE);
            AgeSexUtils.setSexInfo(patient_age, data.patientInfo.getSex(), getAgeStr(data.patientInfo.birthday));

            ImageView img = (ImageView) holder.getView(R.id.head_img);

            GlideUtils.loadCircleHead(context, data.patientInfo.headPicFileName, img);
        } else {
            // INVISIBLE keeps the badge's space in the layout, and clearing the avatar stops a
            // recycled row from showing an earlier patient's picture.
            patient_age.setVisibility(View.INVISIBLE);
            ((ImageView) holder.getView(R.id.head_img)).setImageDrawable(null);
        }
    }

    public static String getAgeStr(long birth) {
        // A birthday of 0 is treated as unknown and yields null.
        if (birth == 0) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int nMonth = now.get(Calendar.MONTH) + 1;
        int nYear = now.get(Calendar.YEAR);
        int nDay = now.get(Calendar.DAY_OF_MONTH);

        String bir = StringUtils.s_long_2_str(birth);
        // The parsing expects the year in characters 0–3, the month in 5–6 and the day in 8–9 of
        // the formatted string.
        int bYear = Integer.parseInt(bir.substring(0, 4));
        int bMonth = Integer.parseInt(bir.substring(5, 7));
        int bDay = Integer.parseInt(bir.substring(8, 10));
        String age = "0";
        // More than one calendar year apart: subtract one if the birthday has not come yet this
        // year. Born 1990-06-15 and checked on 2024-06-10 gives 34 - 1 = 33.
        if (nYear - bYear > 1) {
            if (nMonth > bMonth || (nMonth == bMonth && nDay >= bDay)) {
                age = ((nYear - bYear)) + "";
            } else {
                age = ((nYear - bYear) - 1) + "";
            }

        } else if (nYear - bYear == 1) {
            // Exactly one calendar year apart: the age is "1" only once the birthday is reached;
            // otherwise it stays "0".
            if (nMonth > bMonth || (nMonth == bMonth && nDay >= bDay)) {
                age = (nYear - bYear) + "";
            }
        } else if (nYear - bYear == 0) {
            age = (nYear - bYear) + "";
        } else {
            // A birth year after the current year gives an empty string.
            age = "";
        }
        return age;
    }
}
