/*
 * List adapter whose rows come from doctor_list_popwindow_item. Each row holds the doctor's
 * picture, name, category and description, plus three consult-option blocks, each made of a
 * layout, a checkbox, a name and a price. View lookups happen once when a row is inflated and are
 * cached in a ViewHolder stored as the row's tag. A recycled row reuses that holder instead of
 * searching its views again. The inflater, mInflater, comes from the parent BaseAdapter.
 */
package com.bellalia.patientcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.common.widget.CircleImageView;

public class DoctorListPopwindowAdapter extends BaseAdapter<String> {
	/**
	 * This is a single field that each getView call overwrites, so it always points to the holder
	 * of the row returned most recently.
	 */
	private ViewHolder holder;

	public DoctorListPopwindowAdapter(Context context) {
		super(context);
	}

	/**
	 * One instance exists per inflated row and lives in that row's tag.
	 */
	class ViewHolder {
		private CircleImageView doctor_img;
		private TextView doctor_name, doctor_cate, doctor_desc,
		photo_text_chat_name, photo_text_chat_price, phone_chat_name, phone_chat_price, point_chat_name, point_chat_price;
		
		private CheckBox photo_text_chat_check, phone_chat_check, point_chat_check;
		
		private LinearLayout photo_text_chat_layout, phone_chat_layout, point_chat_layout;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// No recycled view is available, so a row is inflated. It is inflated with a null parent,
		// which the SuppressLint covers; as a result the root's layout_ attributes from XML are
		// not applied.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.doctor_list_popwindow_item, null);
			holder.doctor_img = (CircleImageView) view
					.findViewById(R.id.doctor_img);
			holder.doctor_name = (TextView) view
					.findViewById(R.id.doctor_name);
			holder.doctor_cate = (TextView) view
					.findViewById(R.id.doctor_cate);
			holder.doctor_desc = (TextView) view
					.findViewById(R.id.doctor_desc);
			
			holder.photo_text_chat_layout = (LinearLayout) view.findViewById(R.id.photo_text_chat_layout);
			holder.photo_text_chat_check = (CheckBox) view.findViewById(R.id.photo_text_chat_check);
			holder.photo_text_chat_name = (TextView) view.findViewById(R.id.photo_text_chat_name);
			holder.photo_text_chat_price = (TextView) view.findViewById(R.id.photo_text_chat_price);
			
			holder.phone_chat_layout = (LinearLayout) view.findViewById(R.id.phone_chat_layout);
			holder.phone_chat_check = (CheckBox) view.findViewById(R.id.phone_chat_check);
			holder.phone_chat_name = (TextView) view.findViewById(R.id.phone_chat_name);
			holder.phone_chat_price = (TextView) view.findViewById(R.id.phone_chat_price);
			
			holder.point_chat_layout = (LinearLayout) view.findViewById(R.id.point_chat_layout);
			holder.point_chat_check = (CheckBox) view.findViewById(R.id.point_chat_check);
			holder.point_chat_name = (TextView) view.findViewById(R.id.point_chat_name);
			holder.point_chat_price = (TextView) view.findViewById(R.id.point_chat_price);
			
			view.setTag(holder);
		} else {
			// Recycled row: the holder saved by setTag earlier is read back.
			holder = (ViewHolder) view.getTag();
		}

		return view;
	}

}
