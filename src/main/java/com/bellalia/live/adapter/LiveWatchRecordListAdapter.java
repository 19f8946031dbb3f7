/*
 * Binds recording items to rows showing a time range or name, a duration and a thumbnail, and on
 * tap plays the item through ImLiveUtils with its duration converted to milliseconds.
 */
package com.bellalia.live.adapter;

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
import com.bellalia.live.R;
import com.bellalia.live.model.WatchRecordItemModel;
import com.bellalia.live.utils.ImLiveUtils;

import java.util.ArrayList;

/**
 * 观看录播列表
 *
 */
public class LiveWatchRecordListAdapter extends BaseRecyclerAdapter {

	/**
	 * Hosting activity, used for inflation, image loading and starting playback.
	 */
	private BellaLiaBaseActivity mContext;
	/**
	 * Caller's list, held by reference rather than copied here.
	 */
	private ArrayList<WatchRecordItemModel> mAdapterList;

	public LiveWatchRecordListAdapter(BellaLiaBaseActivity context, ArrayList<WatchRecordItemModel> list) {
		this.mContext = context;
		this.mAdapterList = list;
	}

	@Override
	public int getItemCount() {
		return mAdapterList.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.bl_activity_watch_record_list_item, parent, false);
		return new RecordHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		RecordHolder recordHolder = (RecordHolder) holder;
		WatchRecordItemModel item = mAdapterList.get(position);
		// Type 2 items show their name; every other type shows start and end time as a range
		// joined by a spaced dash.
		if (item.type == 2){
			// 插播
			recordHolder.timeText.setText(item.name);

		}else {
			// 录播
			recordHolder.timeText.setText(TimeUtils.mdhm_long_3_str(item.recordTime) + "  -  "
					+ TimeUtils.mdhm_long_3_str(item.recordEndTime));
		}
		// Seconds become milliseconds, e.g. 90 gives 90000; the same value feeds the label and the
		// playback call, so both agree.
		final long duration = item.second*1000L;
		recordHolder.durationText.setText("时长：" + TimeUtils.getDuration(duration));
		// The thumbnail URL is derived from the recording URL, with R.drawable.defaultpic passed
		// as the default image.
		GlideUtils.loadCornerPic(mContext, recordHolder.thumbImage,
				CommonUtils.getFirstPlay(item.recordUrl), R.drawable.defaultpic);

		recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImLiveUtils.jumpWatchRecordLive(mContext, item, duration);
			}
		});
	}

	private static class RecordHolder extends RecyclerView.ViewHolder {
		TextView timeText, durationText;
		ImageView thumbImage;

		public RecordHolder(View itemView) {
			super(itemView);
			thumbImage = (ImageView) itemView.findViewById(R.id.thumbImage);
			timeText = (TextView) itemView.findViewById(R.id.timeText);
			durationText = (TextView) itemView.findViewById(R.id.durationText);
		}
	}
}
