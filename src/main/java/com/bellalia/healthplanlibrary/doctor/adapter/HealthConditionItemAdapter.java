/*
 * Binds each answer string to a row that shows the text, colours it by a severity level and may
 * show a picture, both read from the AnswerDetailData at the same index as the row.
 * setAnswerDetailData must be called before any row is drawn, because getView reads that object on
 * every bind with no null check. Tapping a row's picture starts an activity found by its action
 * name inside this app's package and passes only that row's URL.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionItemAdapter extends BaseAdapter<String> {

	/**
	 * Shared by every getView call; it holds the holder of whichever row is being bound at the
	 * moment.
	 */
	private ViewHolder holder;
	private AnswerDetailData answerDetailData ;
	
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

		// A new row is inflated only when the list has no recycled view to give; otherwise the
		// cached holder from the view's tag is reused.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_condition_item_item, null);
			holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.img_result = (ImageView) convertView.findViewById(R.id.img_result);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String answerData = dataSet.get(position);

		holder.tv_answer.setText(answerData);
		
		// Levels is read in parallel with the answers, so a non-empty levels list needs an entry
		// for every row. "0" and "1" give green, "2" yellow and "3" red. Any other value, or a
		// null or empty list, gives green_39cf63. For example, levels ["0","3","2"] at position 2
		// reads "2" and the text turns yellow.
		if (answerDetailData.getLevels()!= null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("0")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green));
		} else if (answerDetailData.getLevels()!= null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("1")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green));
		} else if (answerDetailData.getLevels()!= null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("2")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.yellow));
		} else if (answerDetailData.getLevels()!= null && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("3")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
		}
		
		List<String> picUrls = answerDetailData.getAnswerPicUrls();
		if (picUrls != null && picUrls.size() > 0){
			// The picture shows only when a URL exists at this index and is not empty. With 3
			// answers and 2 URLs, the third row hides its image.
			if (position <= picUrls.size() - 1 && !picUrls.get(position).equals("")){
				ImageLoader.getInstance().displayImage(picUrls.get(position), holder.img_result, CommonUitls.getOptions());
				holder.img_result.setVisibility(View.VISIBLE);
			} else {
				holder.img_result.setVisibility(View.GONE);
			}
		} else {
			holder.img_result.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind, so a recycled row opens the current row's URL
		// and not the one it last showed.
		holder.img_result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

			    intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");

			    // setPackage limits the implicit intent to activities inside this app.
			    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
			    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
			    // The list holds a single URL, so the viewer opens at index 0.
			    intent.putExtra("position", 0);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    ArrayList<String> imageUrls = new ArrayList<String>();
			    imageUrls.add(picUrls.get(position));
			    intent.putStringArrayListExtra("imageUrls", imageUrls);
			    mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_answer ;
		ImageView img_result ;
	}
	
}
