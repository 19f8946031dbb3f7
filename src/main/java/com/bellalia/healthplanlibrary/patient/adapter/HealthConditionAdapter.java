/*
 * Binds each AnswerDetailData into a question row: the question name with a （多选） suffix for
 * question type 4, the answers in a nested non-scrolling list, an optional preview of the first
 * question picture with a picture count, and an optional tips block. Each bind creates a new
 * HealthConditionItemAdapter and hands it the whole AnswerDetailData, so it can color answers and
 * show answer pictures, before filling it with answer strings. Tapping the picture area opens
 * MultiImageViewerActivity with all question picture URLs, starting at index 0.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionAdapter extends BaseAdapter<AnswerDetailData> {
	private ViewHolder holder;

	public HealthConditionAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_condition_item, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.layout_tips = (LinearLayout) convertView.findViewById(R.id.layout_tips);
			holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
			holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
			holder.tv_imgnum = convertView.findViewById(R.id.tv_imgnum);
			holder.health_condition_item_list = (NoScrollerListView) convertView.findViewById(R.id.health_condition_item_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AnswerDetailData answerDetailData = dataSet.get(position);
		// A fresh nested adapter is built on every bind rather than kept in the holder, so a
		// recycled row never shows the answers of its previous question. setAnswerDetailData comes
		// first because the nested getView reads it for every answer.
		HealthConditionItemAdapter healthConditionItemAdapter = new HealthConditionItemAdapter(mContext);
		healthConditionItemAdapter.setAnswerDetailData(answerDetailData);
		// Type "4" uses the answerStrs list as it is. Other types prefer the single answer string
		// wrapped in a one-element list and fall back to answerStrs only when answer is null. When
		// both are null, setDataSet is not called.
		if (answerDetailData.getQuestionType() != null && answerDetailData.getQuestionType().equals("4")) {
			healthConditionItemAdapter.setDataSet(answerDetailData.getAnswerStrs());
		} else {
			if (answerDetailData.getAnswer() != null) {
				List<String> dArrList = new ArrayList<>();
				dArrList.add(answerDetailData.getAnswer());
				healthConditionItemAdapter.setDataSet(dArrList);
			} else {
				if (answerDetailData.getAnswerStrs() != null) {
					healthConditionItemAdapter.setDataSet(answerDetailData.getAnswerStrs());
				}
			}
		}
		holder.health_condition_item_list.setAdapter(healthConditionItemAdapter);
		if (answerDetailData.getQuestionType() != null && answerDetailData.getQuestionType().equals("4")) {
			holder.tv_item_name.setText(answerDetailData.getQuestionName() + "（多选）");
		} else {
			holder.tv_item_name.setText(answerDetailData.getQuestionName());
		}
		List<String> questionPicUrls = answerDetailData.getQuestionPicUrls();
		// The count label reflects the full list size while only the first URL is loaded; three
		// URLs, for example, show 3张图.
		if (questionPicUrls != null && questionPicUrls.size() > 0) {
			holder.layout_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(questionPicUrls.get(0), holder.img_question, CommonUitls.getOptions());
			holder.tv_imgnum.setVisibility(View.VISIBLE);
			holder.tv_imgnum.setText(questionPicUrls.size() + "张图");
			// An alpha of 100 out of 255, about 39%, makes the count label's background
			// translucent.
			holder.tv_imgnum.getBackground().setAlpha(100);
		} else {
			holder.layout_img.setVisibility(View.GONE);
		}
		// The listener is attached again on every bind so it captures the current row's
		// answerDetailData, not the data the recycled view was first built for.
		holder.layout_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
				intent.putExtra("position", 0);
				// FLAG_ACTIVITY_NEW_TASK lets the activity start from mContext even when that
				// context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast requires getQuestionPicUrls to return an ArrayList at runtime.
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) answerDetailData.getQuestionPicUrls());
				mContext.startActivity(intent);
			}
		});
		// Tips appear only when the string is non-empty; otherwise the whole tips block is hidden
		// with GONE.
		if (!TextUtils.isEmpty(answerDetailData.getTips())) {
			holder.layout_tips.setVisibility(View.VISIBLE);
			holder.tv_tips.setText(answerDetailData.getTips());
		} else {
			holder.layout_tips.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		NoScrollerListView health_condition_item_list;
		ImageView img_question;
		TextView tv_imgnum;
		FrameLayout layout_img;
		// 提示
		LinearLayout layout_tips;
		TextView tv_tips;
	}

}
