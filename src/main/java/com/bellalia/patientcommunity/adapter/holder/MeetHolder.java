/*
 * Binds one meeting search result to a row, highlighting the keyword in the meeting name and
 * showing the speaker, cover and a status label, then wires a click that joins the live room or
 * opens the detail page. Views are looked up once in the constructor, and setMeetData runs on each
 * bind, replacing the click listener with one that holds the current bean.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.SearchMeetBean;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;

import bellalia.aspectjx.track.TrackProcessKt;

public class MeetHolder extends RecyclerView.ViewHolder {

    ImageView coverImage;
    TextView titleText;
    TextView statusText;
    TextView whoText;

    public MeetHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.coverImage);
        titleText = itemView.findViewById(R.id.titleText);
        statusText = itemView.findViewById(R.id.statusText);
        whoText =itemView. findViewById(R.id.whoText);
    }

    public void setMeetData(Context context, Object o,String str){
        if (!(o instanceof SearchMeetBean)) return;
        SearchMeetBean bean = (SearchMeetBean) o;
        titleText.setText(SpannableStringUtils.getHighString(bean.meetingName,str));
        // A null speaker gives the label prefix with an empty name instead of a crash.
        whoText.setText("主讲人："+(bean.speakerVo==null?"":bean.speakerVo.name));
        // Only the first cover URL is used, and a null or empty list shows the default book
        // drawable, which is also passed as the load placeholder.
        if (bean.coverList!=null&&bean.coverList.size()>0){
            GlideUtils.loadCornerPic(context,coverImage,bean.coverList.get(0),R.drawable.search_images_book);
        }else{
            coverImage.setImageResource(R.drawable.search_images_book);
        }
        // Status 1 is live now. Status 9 is ended, labelled replay only when recordingProcess
        // equals "1" and otherwise no replay. Any other value shows the upcoming preview label.
        if (bean.status==1) {
            statusText.setText("直播中");
            statusText.setTextColor(0XFF09BB07);
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_meet_icon_ing, 0, 0, 0);
        }else if (bean.status==9){
            statusText.setTextColor(0XFF666666);
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_meet_icon_over, 0, 0, 0);
            if ("1".equals(bean.recordingProcess))
                statusText.setText("直播回放");
            else
                statusText.setText("无回放");
        }else {
            statusText.setText("直播预告");
            statusText.setTextColor(0XFFFF8802);
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_meet_icon_wait, 0, 0, 0);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are stopped here, before navigation and tracking, when checkGuestLogin
                // returns true.
                if (LoginHelper.checkGuestLogin(context)) return;
                // Only a live meeting joins the room directly, while ended and upcoming meetings
                // open the detail activity keyed by meetingId.
                if (bean.status==1){
                    VMeetingUtils.joinRoomV3(bean.meetingId,context);
                }else {
                    BusinessLivePaths.LiveDetailActivity.create()
                            .setKey_live_id(bean.meetingId)
                            .start(context);
                }

                ArrayMap<String,String> arrayMap=new ArrayMap<>();
                arrayMap.put("meetingId",bean.meetingId);
                TrackProcessKt.trackInfo(v,"搜索结果页","直播item",arrayMap);
            }
        });
    }
}
