/*
 * Binds one doctor search result: a round portrait, the name with the query highlighted, the
 * departments, and a title and hospital line. Items that are not MyDoctorItem are ignored. Tapping
 * the row opens the doctor's info screen through the router with the doctor's user id, then logs a
 * tracking event that carries that id.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.MyDoctorItem;
import com.bellalia.router.medical.proxy.MedicalPaths;

import bellalia.aspectjx.track.TrackProcessKt;

//医生
public class DoctorHolder extends RecyclerView.ViewHolder {
    ImageView head_img;
    TextView name_text;
    TextView job_text;
    TextView hospital_text;

    public DoctorHolder(View itemView) {
        super(itemView);
        head_img = itemView.findViewById(R.id.head_img);
        name_text = itemView.findViewById(R.id.name_text);
        job_text = itemView.findViewById(R.id.job_text);
        hospital_text = itemView.findViewById(R.id.hospital_text);
    }

    public void setDoctorData(final Context context, Object item, String text) {
        // A non-matching item leaves whatever the previous bind set, including the click handler.
        if (!(item instanceof MyDoctorItem)) {
            return;
        }
        final MyDoctorItem bean = (MyDoctorItem) item;
        GlideUtils.loadCircleHead(context, bean.headPicFileName, head_img);
        name_text.setText(SpannableStringUtils.getHighString(bean.name, text));
        job_text.setText(bean.departments);
        // Example: title "Chief" and hospital "City" give "Chief / City". A null part is shown as
        // empty text.
        hospital_text.setText((bean.title == null ? "" : bean.title) + " / " + (bean.hospital == null ? "" : bean.hospital));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor's userId is passed as the friend id that the info screen opens for.
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(bean.userId)
                        .start(context);

                // The event is sent after the screen starts, labelled with the search results page
                // and the doctor item, plus the doctorId parameter.
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("doctorId", bean.userId);

                TrackProcessKt.trackInfo(v, "搜索结果页", "医生item", params);

            }
        });


    }
}
