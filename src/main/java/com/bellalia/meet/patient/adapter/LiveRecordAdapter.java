/*
 * Renders a group's live sessions as rows showing title, start time, speaker, a link-video badge
 * and a status area. The status code drives both display and clicks. Statuses 0 and 1 mean in
 * progress, and the button joins the room. Status 9 means ended, and the button plays a recording
 * or opens the recording list. Any other value shows as not started with the button hidden.
 * Tapping a row opens a preview screen for result, and setGroupId should be called before clicks
 * that need the group id.
 */
package com.bellalia.meet.patient.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;
import com.bellalia.meet.patient.model.WatchRecordItemModel;
import com.bellalia.meet.patient.ui.LivePreviewActivity;
import com.bellalia.meet.patient.ui.LiveWatchRecordListActivity;
import com.bellalia.meet.patient.utils.ImLiveUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRecordAdapter extends BaseRecyclerAdapter {

    /**
     * Group id passed to both the join call and the preview screen; it stays null until setGroupId
     * is called.
     */
    private String gid;
    private BellaLiaBaseActivity mContext;
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes appear once the
     * adapter is notified.
     */
    private ArrayList<ImMeetingInfoVO> mAdapterList;

    public LiveRecordAdapter(BellaLiaBaseActivity activity,ArrayList<ImMeetingInfoVO> list){
        this.mContext=activity;
        this.mAdapterList=list;
    }
    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.activity_live_record_item,parent,false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordHolder recordHolder=(RecordHolder) holder;
        //分割线
        View dividerLine=recordHolder.dividerLine;
        // Passes true for every row except the last; for example, with three rows, positions 0 and
        // 1 get a divider and position 2 does not.
        showDividerLine(dividerLine,position<getItemCount()-1);

        final ImMeetingInfoVO item=mAdapterList.get(position);
        recordHolder.titleText.setText(item.meetingName);
        recordHolder.timeText.setText(TimeUtils.gg_long_3_str(item.beginTime));
        // Speaker name and avatar come from speakerVo and are cleared when it is absent.
        if (item.speakerVo!=null){
            recordHolder.nameText.setText(item.speakerVo.name);
            GlideUtils.loadCircle(mContext,item.speakerVo.headPicFileName,recordHolder.headImage);
        }else {
            // Both branches set the views because holders are reused; without the else, a recycled
            // row would keep the previous speaker's name and picture.
            recordHolder.nameText.setText("");
            recordHolder.headImage.setImageDrawable(null);
        }

        // Comparing from the literal keeps a null isBind from throwing; any value other than "1"
        // hides the badge.
        recordHolder.linkVideoText.setVisibility("1".equals(item.isBind)?View.VISIBLE:View.GONE);

        setMeetingStatus(recordHolder.meetStatusText,recordHolder.statusImage,recordHolder.goText,
                item.status,item.recordList);

        recordHolder.goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the statuses for which setMeetingStatus shows the button; for any other
                // status the button is hidden, and this click does nothing.
                if (item.status == 1 || item.status == 0) {
                    joinMeeting(item.meetingId, gid);
                }else if (item.status == 9){
                    // An ended session with no recordings has its button disabled, and
                    // requestRecordCount also returns early in that case.
                    requestRecordCount(item);
                }
            }
        });

        //item点击
        recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,LivePreviewActivity.class);
                intent.putExtra("meetingId",item.meetingId);
                intent.putExtra("imGroupId",gid);
                // Request code 9 routes the preview screen's result back to the hosting activity's
                // onActivityResult.
                mContext.startActivityForResult(intent,9);
            }
        });



    }

    /**
     *  加入会议
     * @param meetingId
     * @param imGroupId
     */
    private void joinMeeting(String meetingId, String imGroupId) {

        // On success, the hosting activity is finished, so the user leaves this list once the room
        // is joined. On failure, the message is shown as a toast and the list stays. The current
        // user name from DcUserDB is sent along with the group id.
        VMeetingUtils.joinRoomV3ForIm(meetingId, mContext, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                mContext.finish();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(mContext,message);
            }
        }, imGroupId, DcUserDB.getUserName());
    }

    /**
     * Only stores the id; click listeners read the field when tapped, so rows already bound pick
     * up the new value without a rebind.
     */
    public void setGroupId(String gid) {
        this.gid=gid;
    }

    /**
     * 获取会议录播
     */
    private void requestRecordCount(ImMeetingInfoVO meetingInfoVO) {
        // A null or empty recording list does nothing.
        if (meetingInfoVO.recordList==null||meetingInfoVO.recordList.size()==0){
            return;
        }
        if (meetingInfoVO.recordList.size()==1){
            WatchRecordItemModel itemModel = meetingInfoVO.recordList.get(0);
            // Treats the second field as seconds and scales it to milliseconds, truncated toward
            // zero; for example, "12.5" becomes 12500.
            double time= CommonUtils.parseDouble(itemModel.second);
            long l = (long) (time * 1000);
            ImLiveUtils.jumpWatchRecordLive(mContext, itemModel, l);
        }else {
            // Two or more recordings open the list screen rather than picking one to play.
            jumpRecordList(meetingInfoVO.meetingId,meetingInfoVO.meetingName);
        }

    }

    /**
     * 跳转录播列表
     * @param meetingId
     * @param meetingName
     */
    private void jumpRecordList(String meetingId, String meetingName) {
        Intent intent=new Intent(mContext, LiveWatchRecordListActivity.class);
        intent.putExtra("meetingId",meetingId);
        intent.putExtra("meetingName",meetingName);
        mContext.startActivity(intent);
    }

    /**
     *  会议状态
     * @param tvStatus
     * @param imageStatus
     * @param goText
     * @param status
     */
    private void setMeetingStatus(TextView tvStatus, ImageView imageStatus,TextView goText, int status,
                                  List<WatchRecordItemModel> recordList) {

        //停止动画
        Drawable drawable = imageStatus.getDrawable();
        // Holders are reused, so a row that last showed the running in-progress animation would
        // keep animating after being rebound to another status; stopping it first prevents that.
        if (drawable instanceof AnimationDrawable){
            AnimationDrawable animationDrawable=(AnimationDrawable)drawable;
            if (animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }

        // Statuses 0 and 1 share the in-progress look, and the colours are fully opaque ARGB ints.
        if (status==0||1==status){
            tvStatus.setText("进行中");
            int textColor=0xFF09BB07;
            tvStatus.setTextColor(textColor);

            goText.setVisibility(View.VISIBLE);
            goText.setText("立即观看");
            // Enabled is set again because this recycled button may have been disabled by an ended
            // row without recordings.
            goText.setEnabled(true);

            imageStatus.setImageResource(R.drawable.live_animation_list);
            // The cast requires live_animation_list to be an animation-list drawable; any other
            // drawable type would throw a ClassCastException here.
            AnimationDrawable animationDrawable=(AnimationDrawable) imageStatus.getDrawable();
            if (!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }else if (9==status){
            tvStatus.setText("已结束");
            int textColor=0xFF999999;
            tvStatus.setTextColor(textColor);

            goText.setVisibility(View.VISIBLE);
            // When there is nothing to play, the button stays visible but disabled.
            if (recordList!=null&&recordList.size()>0){
                goText.setText("观看录播");
                goText.setEnabled(true);
            }else {
                goText.setText("无录播");
                goText.setEnabled(false);
            }

            imageStatus.setImageResource(R.drawable.live_icon_complete);
        }else {
            // Every status other than 0, 1 or 9 lands here, including unknown codes.
            tvStatus.setText("未开始");
            int textColor=0xFF3462FF;
            tvStatus.setTextColor(textColor);

            goText.setVisibility(View.GONE);

            imageStatus.setImageResource(R.drawable.live_icon_clock);
        }
    }


    /**
     *  会议信息
     */
    private static class RecordHolder extends RecyclerView.ViewHolder{
        TextView titleText;//直播间名称
        ImageView headImage;//讲师头像
        TextView linkVideoText;//连麦视频
        TextView nameText;//讲师姓名
        TextView whoText;//来自
        TextView timeText;//开始时间
        ImageView statusImage;//会议状态
        TextView meetStatusText;//会议状态
        TextView goText;//状态按钮
        View dividerLine;//分割线


        /**
         * Constructor
         *
         * @param view The itemView.
         */
        public RecordHolder(View view) {
            super(view);
            // All lookups happen once per holder, so each bind reuses these references instead of
            // searching the view tree again.
            titleText=view.findViewById(R.id.titleText);
            headImage=view.findViewById(R.id.headImage);
            linkVideoText=view.findViewById(R.id.linkVideoText);
            nameText=view.findViewById(R.id.nameText);
            whoText=view.findViewById(R.id.whoText);
            timeText=view.findViewById(R.id.timeText);
            statusImage=view.findViewById(R.id.statusImage);
            meetStatusText=view.findViewById(R.id.meetStatusText);
            goText=view.findViewById(R.id.goText);
            dividerLine=view.findViewById(R.id.dividerLine);

        }
    }
}
