/*
 * Binds each QueryPack to a row that shows only its name, reusing cached row views through the
 * view tag.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowupFragment;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack;

@SuppressLint("InflateParams")
public class FollowupAdapter extends BaseAdapter<QueryPack> {
	private ViewHolder holder;
	private FollowupFragment fragment;
	private boolean sendFlag;
	private String from;

	/**
	 * Created once per inflated row, then read back from the tag when the row is recycled.
	 */
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_send;
		View line_layout;
	}

	public FollowupAdapter(Context context, FollowupFragment fragment, boolean flag, String from) {
		super(context);
		this.sendFlag = flag;
		this.fragment = fragment;
		this.from = from;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_follow_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QueryPack template = dataSet.get(position);
		// The description is hidden on every bind, so recycled rows never show one.
		holder.tv_item_desc.setVisibility(View.GONE);
		holder.tv_item_name.setText(template.getName());

		return convertView;
	}

}
