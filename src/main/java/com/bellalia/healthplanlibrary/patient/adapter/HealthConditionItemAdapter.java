/*
 * Binds the answer strings of one question into rows. Each answer is colored by the level at the
 * same index in the parent AnswerDetailData, and the answer picture at that index is shown when
 * there is one. setAnswerDetailData must be called before the list is drawn, since getView reads
 * levels and picture URLs for every row. Tapping a row's picture opens MultiImageViewerActivity
 * with only that one URL.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionItemAdapter extends BaseAdapter<String> {
	private ViewHolder holder;
	/**
	 * Parent question whose levels and answerPicUrls lists are indexed in step with the answer
	 * strings in dataSet.
	 */
	private AnswerDetailData answerDetailData;

	public AnswerDetailData getAnswerDetailData() {
		return answerDetailData;
	}

	public void setAnswerDetailData(AnswerDetailData answerDetailData) {
		this.answerDetailData = answerDetailData;
	}

	public HealthConditionItemAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_condition_item_item, null);
			holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.img_result = (ImageView) convertView.findViewById(R.id.img_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String data = dataSet.get(position);
		holder.tv_answer.setText(data);
		// Level "1" gives green_39cf63, "2" gives orange_ffab48 and "3" gives orange_fe6a43; any
		// other value, or a null or empty levels list, falls back to green. For example, levels
		// ["1","3"] color answer 0 green and answer 1 fe6a43.
		if (answerDetailData.getLevels() != null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("1")) {
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
		} else if (answerDetailData.getLevels() != null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("2")) {
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
		} else if (answerDetailData.getLevels() != null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("3")) {
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
		} else {
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
		}
		final List<String> answerPicUrls = answerDetailData.getAnswerPicUrls();

		// A picture shows only when the list exists, has an entry at this position, and that entry
		// is not an empty string. With URLs ["a",""] and three answers, only answer 0 gets a
		// picture. Every other case sets GONE so a recycled row drops its old picture.
		if (answerPicUrls != null && answerPicUrls.size() > 0) {
			if (position <= answerPicUrls.size() - 1) {
				if (!(answerPicUrls.get(position).equals(""))) {
					ImageLoader.getInstance().displayImage(answerPicUrls.get(position), holder.img_result, CommonUitls.getOptions());
					holder.img_result.setVisibility(View.VISIBLE);
				} else {
					holder.img_result.setVisibility(View.GONE);
				}
			} else {
				holder.img_result.setVisibility(View.GONE);
			}
		} else {
			holder.img_result.setVisibility(View.GONE);
		}
		// position and answerPicUrls are captured per bind, so a tap opens this row's picture; a
		// GONE image receives no clicks.
		holder.img_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				List<String> dArrList = new ArrayList<>();
				// A one-element list is passed so the viewer shows only this answer's picture.
				dArrList.add(answerPicUrls.get(position));
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) dArrList);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_answer;
		ImageView img_result;
	}
}
