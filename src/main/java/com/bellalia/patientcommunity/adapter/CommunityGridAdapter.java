/*
 * Binds CommunityModel items to grid cells that show a name and a circular avatar loaded with
 * Glide. Cells are recycled through a ViewHolder kept in the view's tag, and the holder field is
 * reassigned on every bind.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.CommunityModel;

public class CommunityGridAdapter extends BaseAdapter<CommunityModel>{

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public CommunityGridAdapter(Context context) {
		super(context);
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_community_grid, null);
			holder.item_txt_name=(TextView) convertView.findViewById(R.id.item_txt_name);
			holder.item_iv_avatar=(ImageView) convertView.findViewById(R.id.item_iv_avatar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

			CommunityModel item=dataSet.get(position);
			
			// The short name is used when it is non-empty; otherwise the full name is shown, so a
			// missing short name falls back instead of leaving a blank label.
			if(!TextUtils.isEmpty(item.getShortName())){
				holder.item_txt_name.setText(item.getShortName());
			}else{
				holder.item_txt_name.setText(item.getName());
			}
			
			// CenterCrop runs before the circle transform, so the image fills a square before it
			// is clipped; the grey circle is shown both while loading and when the load fails.
			Glide.with(mContext)
			.load(item.getHeadImage())
			.placeholder(R.drawable.corner_circle_grey_bg)
			.error(R.drawable.corner_circle_grey_bg)
			.transform(new CenterCrop(),new GlideCircleHoopTransform(mContext))
			.into(holder.item_iv_avatar);
		
		return convertView;
	}

	

	private ViewHolder holder;

	class ViewHolder {
		TextView item_txt_name;
		ImageView item_iv_avatar;
	}



}
