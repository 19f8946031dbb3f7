/*
 * Shows each string of the data set as a tag button with a "+ " prefix, so "fever" shows "+
 * fever". Children are looked up once per inflated view and the holder is kept as its tag; the
 * holder field only ever holds the row bound last.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;

public class IllDescTagAdapter extends BaseAdapter<String> {

	private ViewHolder holder;

	public IllDescTagAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ill_desc_tag, null);
			holder = new ViewHolder();
			holder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tagBtn.setText("+ " + dataSet.get(position));

		return convertView;
	}

	class ViewHolder {
		TextView tagBtn;
	}

}
