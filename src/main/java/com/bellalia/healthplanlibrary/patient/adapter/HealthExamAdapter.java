/*
 * Renders each answer option of a health-exam question as a list row with a selector, the option
 * text and an optional first picture that opens a full-screen image viewer when tapped. getView
 * chooses the selector from the question data set through setData: when its type is 4 it shows a
 * CheckBox that follows each Question's select flag, and otherwise it shows a lettered
 * RadioButton. For single-choice rows, the checked letter comes from the index given to
 * setSelPostion. The same call also flips that Question's select flag, so both selector styles are
 * driven from one entry point.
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

public class HealthExamAdapter extends BaseAdapter<Question> {
    /**
     * Index of the row whose letter is drawn checked in single-choice mode; -1 matches no row
     * because list positions start at 0.
     */
    private int selPostion = -1;
    private ViewHolder holder;
    /**
     * When true, single-choice rows get muted gray styling and selPostion is never consulted, so
     * no letter is checked by this adapter.
     */
    private boolean flag;
    /**
     * Question-level data; only its type is read here, and null falls back to lettered
     * single-choice rendering.
     */
    private GetFirstQuestionData data;
    public HealthExamAdapter(Context context) {
        super(context);
    }
    public HealthExamAdapter(Context context, boolean flag) {
		super(context);
		this.flag = flag;
	}
    public GetFirstQuestionData getData() {
		return data;
	}
	public void setData(GetFirstQuestionData data) {
		this.data = data;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the holder stored in the view tag, so every view state set below
		// must be reset on each bind.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.health_exam_item_child, null);
			holder.tv_item_letter = (RadioButton) convertView.findViewById(R.id.tv_item_letter);
			holder.tv_item_title = (MeasureTextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_item_muti = (CheckBox) convertView.findViewById(R.id.tv_item_muti);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final Question data =dataSet.get(position);
        // In checkbox mode the RadioButton is hidden and the checkbox mirrors the Question's
        // select flag, which setSelPostion toggles.
        if(getData() != null && getData().getType() == 4){
			holder.tv_item_muti.setVisibility(View.VISIBLE);
			holder.tv_item_letter.setVisibility(View.GONE);

			if(data.isSelect()){
				holder.tv_item_muti.setChecked(true);
			}else{
				holder.tv_item_muti.setChecked(false);
			}

		}else{
			holder.tv_item_muti.setVisibility(View.GONE);
			holder.tv_item_letter.setVisibility(View.VISIBLE);

			// Seq is compared as text, so "1" through "15" map to A through O (seq "3" shows C),
			// and a value such as "03" matches none of them.
			if("1".equals(data.getSeq())){
				holder.tv_item_letter.setText("A");
			}
			if("2".equals(data.getSeq())){
				holder.tv_item_letter.setText("B");
			}
			if("3".equals(data.getSeq())){
				holder.tv_item_letter.setText("C");
			}
			if("4".equals(data.getSeq())){
				holder.tv_item_letter.setText("D");
			}
			if("5".equals(data.getSeq())){
				holder.tv_item_letter.setText("E");
			}
			if("6".equals(data.getSeq())){
				holder.tv_item_letter.setText("F");
			}
			if("7".equals(data.getSeq())){
				holder.tv_item_letter.setText("G");
			}
			if("8".equals(data.getSeq())){
				holder.tv_item_letter.setText("H");
			}
			if("9".equals(data.getSeq())){
				holder.tv_item_letter.setText("I");
			}
			if("10".equals(data.getSeq())){
				holder.tv_item_letter.setText("J");
			}
			if("11".equals(data.getSeq())){
				holder.tv_item_letter.setText("K");
			}
			if("12".equals(data.getSeq())){
				holder.tv_item_letter.setText("L");
			}
			if("13".equals(data.getSeq())){
				holder.tv_item_letter.setText("M");
			}
			if("14".equals(data.getSeq())){
				holder.tv_item_letter.setText("N");
			}
			if("15".equals(data.getSeq())){
				holder.tv_item_letter.setText("O");
			}
			if(flag){
				holder.tv_item_letter.setBackgroundResource(R.drawable.translate);
				holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.exam_bg));
				holder.tv_item_title.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
			}else{
				// Only the row at selPostion is checked and drawn white; every other row is
				// unchecked and tinted again, which clears state left on recycled views.
				if(selPostion==position){
					holder.tv_item_letter.setChecked(true);
					holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.white));
				}else{
					holder.tv_item_letter.setChecked(false);
					holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				}
			}
		}

		holder.tv_item_title.setText(data.getName());
		// Only the first URL is shown as a thumbnail, while the click handler passes the whole
		// list and opens the viewer at index 0.
		List<String> list = data.getPicUrls();
		if(list!=null&&list.size()>0){
			ImageLoader.getInstance().displayImage(list.get(0), holder.item_img, CommonUitls.getOptions());
			holder.item_img.setVisibility(View.VISIBLE);
		}else{
			holder.item_img.setVisibility(View.GONE);
		}
		holder.item_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
				intent.putExtra("position",0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getPicUrls());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder{
		MeasureTextView tv_item_title;
		RadioButton tv_item_letter;
		CheckBox tv_item_muti;
		ImageView item_img;
	}

	public int getSelPostion() {
		return selPostion;
	}
	/**
	 * Stores the highlighted row and flips that Question's select flag, so calling it twice with 2
	 * leaves item 2 unselected while selPostion stays 2. The index must exist in dataSet. Nothing
	 * is redrawn here, so the caller must refresh the list before getView shows the change.
	 */
	public void setSelPostion(int selPostion) {
		this.selPostion = selPostion;

		if(dataSet.get(selPostion).isSelect() == true){
			dataSet.get(selPostion).setSelect(false);
		}else{
			dataSet.get(selPostion).setSelect(true);
		}

	}

}
