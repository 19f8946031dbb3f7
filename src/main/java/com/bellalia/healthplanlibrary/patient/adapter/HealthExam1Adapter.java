/*
 * Binds the options of an exam question into rows, each with a letter A to O taken from the
 * option's seq, its name, and an optional first picture. The type in GetFirstQuestionData picks
 * the selection style. Type 4 shows a CheckBox driven by each option's own select flag, and other
 * types show a RadioButton driven by the single selPostion index. setSelPostion records a tap by
 * moving selPostion and toggling that option's select flag, so the next bind reflects the tap in
 * either style. The flag from the two-argument constructor draws single-choice rows greyed,
 * without checked state.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionData;
import com.bellalia.healthplanlibrary.patient.http.bean.Question;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.weight.MeasureTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthExam1Adapter extends BaseAdapter<Question> {

	private ViewHolder holder;
	/**
	 * Index last passed to setSelPostion; -1 means no option, so no RadioButton starts checked.
	 */
	private int selPostion = -1;
	/**
	 * When true, single-choice rows are drawn greyed and their checked state is not touched; the
	 * one-argument constructor leaves it false.
	 */
	private boolean flag;
	/**
	 * Question data whose type selects checkbox or radio display; when it is null, rows use the
	 * radio style.
	 */
	private GetFirstQuestionData data;

	public HealthExam1Adapter(Context context) {
		super(context);
	}

	public HealthExam1Adapter(Context context, boolean flag) {
		super(context);
		this.flag = flag;
	}

	public GetFirstQuestionData getData() {
		return data;
	}

	public void setData(GetFirstQuestionData data) {
		this.data = data;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_exam_item1_child, null);
			holder.tv_item_letter = (RadioButton) convertView.findViewById(R.id.tv_item_letter);
			holder.tv_item_title = (MeasureTextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_item_muti = (CheckBox) convertView.findViewById(R.id.tv_item_muti);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Question question = dataSet.get(position);

		// Type 4 hides the radio and shows the checkbox, checked from the option's own select
		// flag, so several options can be checked at once.
		if (getData() != null && getData().getType() == 4) {
			holder.tv_item_muti.setVisibility(View.VISIBLE);
			holder.tv_item_letter.setVisibility(View.GONE);
			if (question.isSelect()) {
				holder.tv_item_muti.setChecked(true);
			} else {
				holder.tv_item_muti.setChecked(false);
			}
			// seq "1" through "15" map to the letters A through O, so seq "3" gives C. Any other
			// seq leaves the text this recycled view already had.
			if ("1".equals(question.getSeq())) {
				holder.tv_item_muti.setText("A");
			}
			if ("2".equals(question.getSeq())) {
				holder.tv_item_muti.setText("B");
			}
			if ("3".equals(question.getSeq())) {
				holder.tv_item_muti.setText("C");
			}
			if ("4".equals(question.getSeq())) {
				holder.tv_item_muti.setText("D");
			}
			if ("5".equals(question.getSeq())) {
				holder.tv_item_muti.setText("E");
			}
			if ("6".equals(question.getSeq())) {
				holder.tv_item_muti.setText("F");
			}
			if ("7".equals(question.getSeq())) {
				holder.tv_item_muti.setText("G");
			}
			if ("8".equals(question.getSeq())) {
				holder.tv_item_muti.setText("H");
			}
			if ("9".equals(question.getSeq())) {
				holder.tv_item_muti.setText("I");
			}
			if ("10".equals(question.getSeq())) {
				holder.tv_item_muti.setText("J");
			}
			if ("11".equals(question.getSeq())) {
				holder.tv_item_muti.setText("K");
			}
			if ("12".equals(question.getSeq())) {
				holder.tv_item_muti.setText("L");
			}
			if ("13".equals(question.getSeq())) {
				holder.tv_item_muti.setText("M");
			}
			if ("14".equals(question.getSeq())) {
				holder.tv_item_muti.setText("N");
			}
			if ("15".equals(question.getSeq())) {
				holder.tv_item_muti.setText("O");
			}
		} else {
			// Any other type, or no data set, uses the radio button.
			holder.tv_item_muti.setVisibility(View.GONE);
			holder.tv_item_letter.setVisibility(View.VISIBLE);
			if ("1".equals(question.getSeq())) {
				holder.tv_item_letter.setText("A");
			}
			if ("2".equals(question.getSeq())) {
				holder.tv_item_letter.setText("B");
			}
			if ("3".equals(question.getSeq())) {
				holder.tv_item_letter.setText("C");
			}
			if ("4".equals(question.getSeq())) {
				holder.tv_item_letter.setText("D");
			}
			if ("5".equals(question.getSeq())) {
				holder.tv_item_letter.setText("E");
			}
			if ("6".equals(question.getSeq())) {
				holder.tv_item_letter.setText("F");
			}
			if ("7".equals(question.getSeq())) {
				holder.tv_item_letter.setText("G");
			}
			if ("8".equals(question.getSeq())) {
				holder.tv_item_letter.setText("H");
			}
			if ("9".equals(question.getSeq())) {
				holder.tv_item_letter.setText("I");
			}
			if ("10".equals(question.getSeq())) {
				holder.tv_item_letter.setText("J");
			}
			if ("11".equals(question.getSeq())) {
				holder.tv_item_letter.setText("K");
			}
			if ("12".equals(question.getSeq())) {
				holder.tv_item_letter.setText("L");
			}
			if ("13".equals(question.getSeq())) {
				holder.tv_item_letter.setText("M");
			}
			if ("14".equals(question.getSeq())) {
				holder.tv_item_letter.setText("N");
			}
			if ("15".equals(question.getSeq())) {
				holder.tv_item_letter.setText("O");
			}

			// flag replaces the selection display: the letter gets the translate background, and
			// the letter, title and row take grey colors.
			if (flag) {
				holder.tv_item_letter.setBackgroundResource(R.drawable.translate);
				holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.exam_bg));
				holder.tv_item_title.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
			} else {
				// Only the row at selPostion is checked, with white letter text; the others are
				// unchecked and use action_bar_bg_color.
				if (selPostion == position) {
					holder.tv_item_letter.setChecked(true);
					holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.white));
				} else {
					holder.tv_item_letter.setChecked(false);
					holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				}
			}

		}

		holder.tv_item_title.setText(question.getName());
		// Only the first picture URL is shown in the row; tapping it opens the viewer on the full
		// list from index 0.
		final List<String> picUrls = question.getPicUrls();
		if (picUrls != null && picUrls.size() > 0) {
			ImageLoader.getInstance().displayImage(picUrls.get(0), holder.item_img, CommonUitls.getOptions());
			holder.item_img.setVisibility(View.VISIBLE);
		} else {
			holder.item_img.setVisibility(View.GONE);
		}
		holder.item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast requires getPicUrls to return an ArrayList at runtime.
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) question.getPicUrls());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public int getSelPostion() {
		return selPostion;
	}

	/**
	 * Sets the radio index and toggles that option's select flag, so calling it twice on the same
	 * position unchecks a type 4 option again. For example, an unselected option 2 becomes
	 * selected and selPostion becomes 2. The position must be a valid index into the data set.
	 */
	public void setSelPostion(int selPostion) {
		this.selPostion = selPostion;
		if ((getDataSet().get(selPostion).isSelect())) {
			getDataSet().get(selPostion).setSelect(false);
		} else {
			getDataSet().get(selPostion).setSelect(true);
		}
	}

	/**
	 * Both letter views come from one layout, and getView makes exactly one of them visible on
	 * each bind.
	 */
	class ViewHolder {
		RadioButton tv_item_letter;
		CheckBox tv_item_muti;
		MeasureTextView tv_item_title;
		ImageView item_img;
	}

}
