/*
 * Binds each blood check record to a list row showing the visit date, the result text when present
 * and, only for records with images, an upload time and an image grid. getView reuses the row's
 * tagged ViewHolder and fills it from getDataSet() at the given position. It hides the grid and
 * upload time for records without images, so a recycled row keeps no stale pictures. Tapping a
 * grid image opens MultiImageViewerActivity at that index with the record's whole image list.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BloodNormalImgAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.BloodNormalModel;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashSet;

public class BloodNormalAdapter extends BaseAdapter<BloodNormalModel.DataBean> {
	/**
	 * Reassigned on every getView call, so it only ever points at the holder of the row being
	 * bound.
	 */
	private ViewHolder holder;
	private Context mContext;
	private HashSet<String> hashset;

	public BloodNormalAdapter(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once; recycled rows get the same
		// holder back from the tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blood_normal, null);
			holder = new ViewHolder();
			holder.check_time = convertView.findViewById(R.id.check_time);
			holder.check_content = convertView.findViewById(R.id.check_content);
			holder.upload_time = convertView.findViewById(R.id.upload_time);
			holder.imgContent = convertView.findViewById(R.id.imggridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BloodNormalModel.DataBean model = getDataSet().get(position);

		if(model.getImageList()!=null&&model.getImageList().size()>0) {
			//绑定图片
			holder.imgContent.setVisibility(View.VISIBLE);
			holder.upload_time.setVisibility(View.VISIBLE);
			holder.upload_time.setText("上传于："+DateFormat.format("yyyy-MM-dd HH:mm", model.getUpdateTime()));
			// A fresh grid adapter is made for each bind, set on the grid first and then given the
			// image list, so a reused row never shows the previous record's images.
			final BloodNormalImgAdapter imgAdapter = new BloodNormalImgAdapter(mContext);

			holder.imgContent.setAdapter(imgAdapter);
			imgAdapter.setDataSet(model.getImageList());
			imgAdapter.notifyDataSetChanged();

			holder.imgContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(BloodNormalAdapter.this.mContext, MultiImageViewerActivity.class);
					intent.putExtra("position", position);
					// The cast needs getImageList() to return an ArrayList at runtime; any other
					// List type throws ClassCastException when an image is tapped.
					intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) model.getImageList());
					BloodNormalAdapter.this.mContext.startActivity(intent);
				}
			});
		}else{
			holder.imgContent.setVisibility(View.GONE);
			holder.upload_time.setVisibility(View.GONE);
		}


		holder.check_time.setText("检查时间："+DateFormat.format("yyyy-MM-dd",model.getVisitingTime()));

		if(!TextUtils.isEmpty(model.getResults())) {
			holder.check_content.setVisibility(View.VISIBLE);
			holder.check_content.setText(model.getResults());
		}else {
			holder.check_content.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public class ViewHolder {
		TextView  check_time, check_content,upload_time;
		NoScrollGridView imgContent;
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

	
}
