/*
 * Binds BannerInfoVO items in a RecyclerView to cards with a rounded-corner picture, a title, and
 * a status label chosen by comparing the item's begin and end times with the current clock. The
 * status is computed at bind time, so it changes only when a row is bound again.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.BannerInfoVO;

public class CommunityHotRecycleAdapter extends XBaseRecyclerViewAdapter<BannerInfoVO, CommunityHotRecycleAdapter.ViewHolder> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CommunityHotRecycleAdapter(Context mContext) {
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mLayoutInflater.inflate(R.layout.item_community_hot, parent, false));
	}


	@Override
	public void onBindViewHolderProxy(ViewHolder holder, int position) {
		BannerInfoVO item = getItem(position);
		GlideUtils.loadCornerPic(mContext, holder.item_card, item.getPicUrl(), R.drawable.ic_default_bg_photo, 4);

		holder.item_title.setText(item.getTitle());

		Long current = System.currentTimeMillis();
		//未开始，进行中，已结束
		if (item.getBeginTime() > current && item.getEndTime() > current) {
			holder.item_status.setImageResource(R.drawable.label_icon_nostar);
		} else if (item.getBeginTime() <= current && item.getEndTime() > current) {
			holder.item_status.setImageResource(R.drawable.label_conduct);
		} else {
			holder.item_status.setImageResource(R.drawable.label_icon_end);
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView item_card;
		ImageView item_status;
		TextView item_title;

		ViewHolder(View convertView) {
			super(convertView);
			item_card = convertView.findViewById(R.id.item_card);
			item_title = convertView.findViewById(R.id.item_title);
			item_status = convertView.findViewById(R.id.item_status);
		}
	}
}
