/*
 * Feeds a two-level expandable list: each item of the data list becomes a group row with its group
 * name and an arrow, and each entry of that item's life scale list becomes a child row with its
 * title. Group and child positions index straight into the data list and the nested list. The ids
 * are just those positions, and hasStableIds reports false. Replacing the list through setData
 * does not notify the widget, so the caller must refresh it afterwards.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorItemData;

import java.util.List;

public class AddInterrogationExpandAdapter extends BaseExpandableListAdapter {

	private List<FindGroupLifeScaleListByDoctorItemData> data;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The holder fields are reassigned on every view call, so they only describe the row currently
	 * being bound, not any earlier row.
	 */
	private ViewHolder holder;
	private ChildViewHolder childholder;
	
	public List<FindGroupLifeScaleListByDoctorItemData> getData() {
		return data;
	}

	public void setData(List<FindGroupLifeScaleListByDoctorItemData> data) {
		this.data = data;
	}
	
	public AddInterrogationExpandAdapter(Context context,
			List<FindGroupLifeScaleListByDoctorItemData> data) {
		mContext = context;
		this.data = data;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getLifeScaleList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group entry or a missing nested list counts as zero children, so such a group
		// expands to nothing instead of throwing.
		if (data.get(groupPosition) == null||data.get(groupPosition).getLifeScaleList()==null)
			return 0;
		return data.get(groupPosition).getLifeScaleList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_add_interrogation_group_layout, null);

			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.item_arrow = (ImageView) convertView
					.findViewById(R.id.item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_name.setText(data.get(groupPosition).getGroupName());
		// The arrow drawable is set again on every bind, one picture while the group is open and
		// another while closed, so a recycled row never keeps the arrow of the group it showed
		// before.
		if (isExpanded)
			holder.item_arrow.setBackgroundResource(R.drawable.expand_list_buttom);
		else
			holder.item_arrow.setBackgroundResource(R.drawable.expand_list_rigth);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Each call inflates its child row from scratch without looking at convertView, and the
		// child holder is never stored as a tag.
		childholder = new ChildViewHolder();
		convertView = mInflater.inflate(
				R.layout.health_add_interrogation_item_layout, null);

		childholder.tv_item_name = (TextView) convertView
				.findViewById(R.id.tv_item_name);
		childholder.tv_send = (ImageView) convertView
				.findViewById(R.id.tv_send);
		
		// Entries of the child list must be GroupLifeScaleList, or reading the title throws
		// ClassCastException.
		childholder.tv_item_name.setText(data.get(groupPosition).getLifeScaleList()
				.get(childPosition).getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports itself selectable, so child clicks on the list reach its
		// listeners.
		return true;
	}

	class ViewHolder {
		TextView tv_item_name;
		/**
		 * 箭头
		 */
		ImageView item_arrow;
	}

	class ChildViewHolder {
		TextView tv_item_name;
		ImageView tv_send;
	}
}
