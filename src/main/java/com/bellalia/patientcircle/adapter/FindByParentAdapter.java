/*
 * Binds each department in the adapter's list to one row, showing its name and reusing any row
 * view the list hands back for recycling.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.Dept;

/**
 * One row per department, showing its name.
 */
public class FindByParentAdapter extends BaseAdapter<Dept> {

	public FindByParentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the tv_dept_name view, so only a new row is inflated; the
		// text is then reset for every position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_find_by_parent, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_dept_name);
		nameView.setText(getItem(position).getName());
		return convertView;
	}
}
