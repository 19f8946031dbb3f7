/*
 * Fills a calendar-list row with the patient name and a service line made of a source label chosen
 * by sourceType, followed by "  /  面诊预约".
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.FaceAppointmentResponse;

public class FaceAppointmentCalendarAdapter extends QuickRecyclerAdapter<FaceAppointmentResponse.Data> {

    public FaceAppointmentCalendarAdapter(Context context) {
        super(context, R.layout.activity_face_appointment_calendar_item);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, FaceAppointmentResponse.Data data, int position) {
        holder.setText(R.id.name_text, data.patientName);
        TextView serviceText = (TextView)holder.getView(R.id.service_text);
        StringBuilder sb = new StringBuilder();
        String str = "";
        // sourceType values 1 to 5 each map to a fixed label. Any other value adds no label, so
        // type 9 shows only "  /  面诊预约".
        if(1 == data.sourceType){
            str = "健康关怀";
            sb.append(str);
        }else if(2 == data.sourceType){
            str = "定制诊疗方案";
            sb.append(str);
        }else if(3 == data.sourceType){
            str = "会员贴";
            sb.append(str);
        }else if(4 == data.sourceType){
            str = "扫码报到";
            sb.append(str);
        }else if(5 == data.sourceType){
            str = "图文咨询";
            sb.append(str);
        }
        sb.append("  /  ").append("面诊预约");
        serviceText.setText(sb);
    }
}
