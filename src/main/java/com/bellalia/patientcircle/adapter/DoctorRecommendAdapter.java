/*
 * ListView adapter for recommended doctors, each row showing a round head image, a name and a
 * department taken from PageData. Head images load through Universal Image Loader's shared
 * instance, using display options built once in the constructor. A null or empty picture URL sets
 * the default head directly and skips the loader. A null list counts as zero rows.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.DoctorRecommendResponse.Data.PageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DoctorRecommendAdapter extends android.widget.BaseAdapter {

	private List<PageData> mPageDataList = new ArrayList<PageData>();
	private Context mContext;
	
	// ImageLoader 定义成单例
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once per adapter and reused by every displayImage call.
	 */
	private DisplayImageOptions options;
	
	public DoctorRecommendAdapter(Context context,List<PageData> pageDataList) {
		mContext = context;
		mPageDataList = pageDataList;
		
		// RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888.
		// resetViewBeforeLoading clears a recycled view's old picture before the new load starts.
		// A corner radius of 360 makes typical head images round, and ic_default_head covers an
		// empty URI, a failed load and the loading state.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(360))	// 圆角
		.showImageForEmptyUri(R.drawable.ic_default_head)
		.showImageOnFail(R.drawable.ic_default_head)
		.showImageOnLoading(R.drawable.ic_default_head)
		.build();	
	}

	@Override
	public int getCount() {
		return mPageDataList == null ? 0 : mPageDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPageDataList == null ? null : mPageDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_recommend, null);
			holder = new ViewHolder();
			holder.ivHead = (CircleImageView) convertView.findViewById(R.id.ivHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvExpert = (TextView) convertView.findViewById(R.id.tvExpert);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PageData pageData = mPageDataList.get(position);
		
		// For a null entry nothing is bound, and a recycled row keeps its previous text and image.
		if (pageData != null) {
			String head = pageData.headPicFileName;
			String name = pageData.name;
			String expert = pageData.departments;
			
			holder.tvName.setText(name);
			holder.tvExpert.setText(expert);
			if (!TextUtils.isEmpty(head)) {
				imageLoader.displayImage(head, holder.ivHead, options);
			} else {
				holder.ivHead.setImageResource(R.drawable.ic_default_head);
			}
		}
		
		return convertView;
	}

	private class ViewHolder {
		public CircleImageView ivHead;
		public TextView tvName;
		public TextView tvExpert;
	}
	
}
