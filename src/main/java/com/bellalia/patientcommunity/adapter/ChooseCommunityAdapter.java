/*
 * Displays ColumnModel communities to choose from, each with a rounded background image, a name
 * and an introduction. The list passed to the constructor is the one getItemCount and binding
 * read. A click on a row forwards the model, the view and the position to the inherited item
 * listener and is reported to ViewTrack.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.ColumnModel;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseCommunityAdapter extends BaseRecyclerAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list by reference, so
	 * getItemCount calls size() on whatever list the caller passed in.
	 */
	private ArrayList<ColumnModel> mAdapterList = new ArrayList<ColumnModel>();
	private Context mContext;

	public ChooseCommunityAdapter(Context context, ArrayList<ColumnModel> columnList) {
		mContext = context;
		mAdapterList = columnList;
	}

	@Override
	public int getItemCount() {
		return mAdapterList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_community_item, parent, false);
		return new ItemHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Returns early for a null holder, before the cast below.
		if (holder == null) {
			return;
		}
		final ColumnModel data = mAdapterList.get(position);
		// The cast relies on onCreateViewHolder creating only ItemHolder instances.
		ItemHolder itemHolder = (ItemHolder) holder;
        // loadCornerPic takes the image view before the URL and uses ic_default_bg_photo as its
        // default drawable.
        GlideUtils.loadCornerPic(mContext,itemHolder.bgImage,data.getImage(),R.drawable.ic_default_bg_photo);
		itemHolder.titleText.setText(data.getName());
		itemHolder.subtitleText.setText(data.getIntroduction());
		// The listener captures this row's model and position at bind time and passes both, along
		// with the clicked view, to the callback.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			// join point describing onClick, reported to ViewTrack for click tracking
			private final JoinPoint.StaticPart clickPart;

			{
				Factory factory = new Factory("ChooseCommunityAdapter.java", getClass());
				clickPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick",
								"com.bellalia.patientcommunity.adapter.ChooseCommunityAdapter$1", "android.view.View", "v", "",
								"void"), 56);
			}

			@Override
			public void onClick(View view) {
				JoinPoint point = Factory.makeJP(clickPart, this, this, view);
				// Reporting in finally tracks the click even when the item listener throws.
				try {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(data, view, position);
					}
				} finally {
					ViewTrack.aspectOf().onClick(point);
				}
			}
		});
	}

	private static class ItemHolder extends RecyclerView.ViewHolder {
		ImageView bgImage;
		TextView titleText;
		TextView subtitleText;

		public ItemHolder(View convertView) {
			super(convertView);
			bgImage = (ImageView) convertView.findViewById(R.id.bgImage);
			titleText = (TextView) convertView.findViewById(R.id.titleText);
			subtitleText = (TextView) convertView.findViewById(R.id.subtitleText);
		}
	}
}
