/*
 * Binds a list of DoctoreRatios entries into list rows, each showing a doctor's name, title,
 * departments, an 擅长 line and a head image loaded from a URL. Rows are recycled through a
 * ViewHolder kept as the row view's tag, so child views are looked up once per inflated row and
 * then rebound for each position.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctoreRatios;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExpertGroupAdapter extends BaseAdapter<DoctoreRatios> {

	/**
	 * Holder of the row being bound; it is overwritten on every getView call, so it only means
	 * something within that call.
	 */
	private ViewHolder holder;

	public ExpertGroupAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available, so a new row is inflated, its
		// child views are cached in a fresh holder, and the holder is attached as the tag;
		// otherwise the recycled row's holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_edit_doctor_item_layout, null);
			holder.item_img = convertView.findViewById(R.id.item_img);
			holder.item_img_main = convertView.findViewById(R.id.item_img_main);
			holder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_title = convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_groupName = convertView.findViewById(R.id.tv_item_groupName);
			holder.tv_item_cureNum = convertView.findViewById(R.id.tv_item_cureNum);
			holder.tv_item_departments = convertView.findViewById(R.id.tv_item_departments);
			holder.tv_item_disease = convertView.findViewById(R.id.tv_item_disease);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind rather than only at inflation, so a recycled row shows
		// these fields whatever state it was left in.
		DoctoreRatios expertGroup = dataSet.get(position);
		holder.tv_item_name.setText(expertGroup.doctoreName);
		holder.tv_item_title.setText(expertGroup.title);
		holder.tv_item_title.setVisibility(View.VISIBLE);
		holder.tv_item_departments.setText(expertGroup.departments);
		holder.tv_item_departments.setVisibility(View.VISIBLE);
		// An empty or null expertise string shows 暂无 after the 擅长 prefix instead of leaving the
		// text blank.
		if (TextUtils.isEmpty(expertGroup.getExp())) {
			holder.tv_item_disease.setText("擅长：暂无");
		} else {
			holder.tv_item_disease.setText("擅长：" + expertGroup.getExp());
		}
		holder.tv_item_disease.setVisibility(View.VISIBLE);
		// Only groupType 1 shows item_img_main; any other value hides it with GONE, which also
		// frees its layout space.
		if (expertGroup.groupType == 1) {
			holder.item_img_main.setVisibility(View.VISIBLE);
		} else {
			holder.item_img_main.setVisibility(View.GONE);
		}
		// The image goes through the shared ImageLoader singleton, using the head display options
		// from DisplayUtil.
		ImageLoader.getInstance().displayImage(expertGroup.doctorePic, holder.item_img, DisplayUtil.getHeadOptions());
		return convertView;
	}

	/**
	 * Child views of one row, cached so that findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		ImageView item_img;
		ImageView item_img_main;
		TextView tv_item_name;
		TextView tv_item_title;
		TextView tv_item_departments;
		TextView tv_item_cureNum;
		TextView tv_item_disease;
		TextView tv_item_groupName;
	}
}
