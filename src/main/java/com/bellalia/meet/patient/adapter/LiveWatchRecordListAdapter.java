/*
 * Lists the recordings of one meeting, each row showing a rounded thumbnail, the recording's name
 * and its duration. Tapping a row plays that recording through ImLiveUtils, using the same
 * millisecond duration that the row displays.
 */
package com.bellalia.meet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.WatchRecordItemModel;
import com.bellalia.meet.patient.utils.ImLiveUtils;

import java.util.ArrayList;

public class LiveWatchRecordListAdapter extends BaseRecyclerAdapter{
    private BellaLiaBaseActivity mContext;
    /**
     * Kept by reference from the caller, so the caller's later changes appear after the adapter is
     * notified.
     */
    private ArrayList<WatchRecordItemModel> mAdapterList;

    public LiveWatchRecordListAdapter(BellaLiaBaseActivity activity, ArrayList<WatchRecordItemModel> list){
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
        View view= LayoutInflater.from(mContext).inflate(R.layout.activity_watch_record_list_item,parent,false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordHolder recordHolder=(RecordHolder) holder;

        WatchRecordItemModel item=mAdapterList.get(position);

        recordHolder.timeText.setText(item.name);
        // The second string is read as seconds and scaled to milliseconds, truncated toward zero;
        // for example, "90.5" gives 90500, which TimeUtils turns into the duration text.
        double time= CommonUtils.parseDouble(item.second);
        long l = (long) (time * 1000);
        recordHolder.durationText.setText("时长："+TimeUtils.getDuration(l));

        GlideUtils.loadCornerPic(mContext,recordHolder.thumbImage,item.cover,R.drawable.defaultpic);
        // A fresh listener is attached on each bind, so a recycled holder plays the item it
        // currently shows, and the captured l hands playback the duration parsed above.
        recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImLiveUtils.jumpWatchRecordLive(mContext, item, l);
            }
        });

    }

    /**
     *  录播信息
     */
    private static class RecordHolder extends RecyclerView.ViewHolder{
        ImageView thumbImage;//缩略图
        TextView timeText;//时间
        TextView durationText;//时长

        /**
         * Constructor
         *
         * @param view The itemView.
         */
        public RecordHolder(View view) {
            super(view);
            thumbImage=view.findViewById(R.id.thumbImage);
            timeText=view.findViewById(R.id.timeText);
            durationText=view.findViewById(R.id.durationText);
        }
    }
}
