/*
 * A list adapter that shows each HomePageVo's content title in a single TextView. Rows are reused
 * through a ViewHolder stored as the view tag.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.HomePageVo;

public class TopSetAdapter extends BaseAdapter<HomePageVo> {
	private LayoutInflater mLayoutInflater;
	private ViewHolder holder;

	public TopSetAdapter(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated without a parent, and its holder is stored as the tag so reused
		// rows skip the view lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_set_top, null);

			holder.tv_item_title = (TextView) getViewById(convertView, R.id.tv_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the item at this position from dataSet; its content must be non-null for the title
		// call.
		final HomePageVo vo = dataSet.get(position);
		holder.tv_item_title.setText(vo.getContent().getTitle());
		return convertView;

	}

	public class ViewHolder {

		TextView tv_item_title;
	}
}
