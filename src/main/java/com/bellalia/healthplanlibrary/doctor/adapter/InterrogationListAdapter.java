/*
 * Shows each FindActiveListByDoctorItem's title in a ListView row. A new row is inflated only when
 * no recycled view is passed in; otherwise the ViewHolder kept in the view's tag is reused.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorItem;

public class InterrogationListAdapter extends BaseAdapter<FindActiveListByDoctorItem> {
	  /**
	   * Holds the holder of the row bound most recently; getView reassigns it on every call rather
	   * than keeping one per row.
	   */
	  private ViewHolder holder;

	public InterrogationListAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.interrogation_item_layout,null);

			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_send = (ImageView) convertView.findViewById(R.id.tv_send);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the title text is bound per position, so getItem must return a non-null item for
		// each position.
		holder.tv_item_name.setText(getItem(position).getTitle());

		return convertView;
	}

	class ViewHolder {
		 TextView tv_item_name;
		 ImageView tv_send;
	}
}
