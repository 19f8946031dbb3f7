/*
 * Shows a meeting's guests as rows with a circular avatar and a name, and on tap opens the doctor
 * detail page for that guest. setMeetId supplies the meeting id that both tracking calls in the
 * click handler report, so it should be called before rows are tapped. A tap runs in order:
 * guest-login check, tracking, navigation, then a second tracking event.
 */
package com.bellalia.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.live.R;
import com.bellalia.live.model.GuestModel;
import com.bellalia.router.medical.proxy.MedicalPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.HashMap;
import java.util.Map;

public class GuestRecyclerAdapter extends XBaseRecyclerViewAdapter<GuestModel, GuestRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Meeting id used only in tracking payloads; it stays null until setMeetId is called.
     */
    private String meetId;

    public GuestRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.bl_item_guest_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        GuestModel info = getItem(position);
        holder.item_txt_name.setText(info.name);
        GlideUtils.loadCircleHead(mContext, info.url, holder.item_iv_avatar);
        holder.item_ray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //拦截游客登录事件
                if (CommentAppLike.getEntryAdapter().checkGuestLogin(mContext))
                    return;

                addTrackBury();
                //点击医生头像进入医生详情页面
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(info.id).start(mContext);

                // Sent even when meetId is null, in which case liveId is null in the JSON, unlike
                // addTrackBury which skips.
                Map map = new HashMap();
                map.put("liveId", meetId);
                map.put("doctorId", info.id);
                TrackProcessKt.trackInfo("直播详情", "嘉宾", getClass().getName(), JSON.toJSONString(map));

            }
        });

    }

    /**
     * Caches the avatar, name and clickable container found in the row layout, so binding does no
     * view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_avatar;//头像
        TextView item_txt_name;//名称
        RelativeLayout item_ray;


        ViewHolder(View itemView) {
            super(itemView);
            item_iv_avatar = (ImageView) itemView.findViewById(R.id.item_iv_avatar);
            item_txt_name = (TextView) itemView.findViewById(R.id.item_txt_name);
            item_ray = (RelativeLayout) itemView.findViewById(R.id.item_ray);
        }
    }


    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    /**
     * Sends the avatar-click event with the Context's class name as source, and only when meetId
     * is neither null nor empty.
     */
    private void addTrackBury() {
        if (!TextUtils.isEmpty(meetId)) {
            Map map = new HashMap();
            map.put("meetId", meetId);
            TrackProcessKt.trackInfo("直播详情页", "医生头像点击", mContext.getClass().getName(), JSON.toJSONString(map));
        }

    }

}
