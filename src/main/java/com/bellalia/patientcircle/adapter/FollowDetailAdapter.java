/*
 * Expandable list of follow-up days. Each FollowUpDays group shows its day number and a show/hide
 * label. A group with details has one child row that embeds a NoScrollerListView, filled by a
 * FollowupChildItemAdapter with all of that day's details. setList only stores the reference, so
 * the caller decides when the list is redrawn.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.FollowUpDays;

import java.util.List;

public class FollowDetailAdapter extends BaseExpandableListAdapter {

	/**
	 * holder and childHolder are reassigned on every getGroupView and getChildView call and are
	 * only read within that same call.
	 */
	private ViewHolder holder;
	private List<FollowUpDays> list;
	private Context mContext = null;
	private LayoutInflater mInflater;
	private FollowupChildItemAdapter itemAdapter;
	private ChildViewHolder childHolder;

	public FollowDetailAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (null != list) {
			// Normally called only with childPosition 0, because getChildrenCount reports at most
			// one child per group.
			return list.get(groupPosition).getFollowUpDayDetails().get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reports one child whenever the day has a details list, even an empty one, because all
		// details go into a single nested list view rather than one row each.
		if (null != list && null != list.get(groupPosition).getFollowUpDayDetails()) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (null != list)
			return list.get(groupPosition);

		return null;
	}

	@Override
	public int getGroupCount() {
		if (null != list) {
			return list.size();
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_follow_detail_group_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_expend = (TextView) convertView.findViewById(R.id.tv_expend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FollowUpDays followUpDays = list.get(groupPosition);
		// The day label is built from getDayNum, e.g. day 3 shows 第3天.
		holder.tv_item_name.setText("第" + followUpDays.getDayNum() + "天");

		// The label follows the expansion state that the ExpandableListView passes in, so it flips
		// each time the group opens or closes.
		if (isExpanded) {
			holder.tv_expend.setText("隐藏");
		} else {
			holder.tv_expend.setText("展开");
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (null == convertView) {
			childHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_follow_detail_child_layout, null);
			childHolder.childistView = (NoScrollerListView) convertView.findViewById(R.id.childistView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		// A new child adapter gets the group's full details list on every draw, ignoring
		// childPosition, so a recycled child view always shows the current group's details.
		itemAdapter = new FollowupChildItemAdapter(mContext);
		itemAdapter.setDataSet(list.get(groupPosition).getFollowUpDayDetails());
		childHolder.childistView.setAdapter(itemAdapter);
		itemAdapter.notifyDataSetChanged();

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the group and child positions, so they stay stable only while the list is not
		// reordered between redraws.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {

		TextView tv_item_name;// 天数
		TextView tv_expend;// 展开
	}

	class ChildViewHolder {

		NoScrollerListView childistView;
	}

	public List<FollowUpDays> getList() {
		return list;
	}

	public void setList(List<FollowUpDays> list) {
		this.list = list;
	}

}
