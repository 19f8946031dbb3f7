/*
 * Shows a list of strings as one text tag per row; setList swaps in the list and refreshes, and a
 * null list shows no rows.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;

import java.util.List;

public class DrugDetailTagAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call and only used within that call.
	 */
	private ViewHolder		holder;
	private Context			context;
	private List<String>	dataSet;

	public DrugDetailTagAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<String> list) {
		// Keeps the caller's list itself, so later changes to it show on the next redraw.
		dataSet = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSet == null ? 0 : dataSet.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the position as text, not the tag; getView reads the list directly.
		return position + "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_drug_detail_tag, null);
			holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tag_btn.setText(dataSet.get(position));

		return convertView;
	}

	class ViewHolder {
		TextView	tag_btn;
	}

}
