/*
 * Backs an expandable list of follow-up template groups. Each group row shows the group name, its
 * count and an arrow for the expanded state; each child row shows a template with an add button.
 * Data arrives only through setList, and until then every count is 0. Child taps go to the owning
 * FollowLibActivity: the button to addFollowDoctor, the row body to itemNameClick.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowLibActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryFollowTemplate;

import java.util.List;

public class FollowupExpandAdapter extends BaseExpandableListAdapter {
	private ViewHolder holder;
	/**
	 * Recreated on every getChildView call and used only within that call.
	 */
	private ChildViewHolder childholder;
	private LayoutInflater mInflater;
	private List<QueryFollowTemplate> list;
	private Context mContext;
	private FollowLibActivity activity;

//	描述随访分组
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_num;
		ImageView item_arrow;
	}

	class ChildViewHolder {
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_send;
		LinearLayout layout_item;
	}

	public FollowupExpandAdapter(Context context,FollowLibActivity activity) {
		this.mContext = context;
		this.activity = activity;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
    public  boolean isChildSelectable(int nGroupPos, int nChildPos)  
    {  
        // All children report selectable, so taps on child rows are delivered to the list.
        return true;  
    }
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (list != null) {
			return list.get(groupPosition).getCareTemplates().get(childPosition);
		}
		else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list or a group without templates counts as 0 children, so such a group still
		// shows its header but cannot expand to anything.
		if (list == null || list.get(groupPosition).getCareTemplates() == null) {
			return 0;
		}
		return list.get(groupPosition).getCareTemplates().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(list != null){
			return list.get(groupPosition);
		}else{
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		if(list != null){
			return list.size();
		}else{
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_lib_group_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
			holder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QueryFollowTemplate template = list.get(groupPosition);
		holder.tv_item_name.setText(template.getGorupName());
		holder.tv_item_num.setText(String.valueOf(template.getCountNum()));
		// The arrow drawable follows isExpanded, so the same recycled group view flips correctly
		// when a group opens or closes.
		if(isExpanded){
			holder.item_arrow.setBackgroundResource(R.drawable.expand_list_buttom);
		}else{
			holder.item_arrow.setBackgroundResource(R.drawable.expand_list_rigth);
		}
		
		return convertView;
		
	}

	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, 
			View convertView,ViewGroup parent){
		
		// A fresh row is inflated on every call rather than reusing convertView, so the child
		// holder is never stored as a tag.
		childholder = new ChildViewHolder();
		View view = mInflater.inflate(R.layout.health_care_lib_item_layout, null);
		childholder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		childholder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
		childholder.tv_send = (TextView) view.findViewById(R.id.tv_send);
		childholder.layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
		
		QueryFollowTemplate template = list.get(groupPosition);
		FollowItem items = list.get(groupPosition).getCareTemplates().get(childPosition);
		// Copies the group's id onto the child item, because the add-button handler sees only the
		// item through the view tag and must send both template and group ids.
		items.setGroupId(template.getGroupId());
		childholder.tv_item_name.setText(items.getCareName());
		childholder.tv_send.setText("添加");
		childholder.tv_item_desc.setVisibility(View.GONE);
		
		// Status 0 gives an enabled "Add" button, and status 1 a disabled, greyed "Added" one. Any
		// other status keeps the "Add" text set above with the layout's own styling.
		if (items.getStatus() == 0) {//未添加
			childholder.tv_send.setText("添加");
			childholder.tv_send.setEnabled(true);
			childholder.tv_send.setBackgroundResource(R.drawable.patient_selector_btn_start);
			childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if (items.getStatus() == 1) {//已添加
			childholder.tv_send.setText("已添加");
			childholder.tv_send.setEnabled(false);
			childholder.tv_send.setBackgroundResource(R.drawable.selector_btn_press);
			childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
		}
		childholder.tv_send.setTag(items);
		childholder.tv_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FollowItem items = (FollowItem) v.getTag();
//				添加
				if (activity != null) {
					activity.addFollowDoctor(items.getTemplateId(), items.getGroupId());
				}
			}
		});
		childholder.layout_item.setTag(items);
		childholder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity != null) {
					FollowItem items = (FollowItem) v.getTag();
					activity.itemNameClick(items);
				}
			}
		});
		return view;
		
	}
	
	public List<QueryFollowTemplate> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; call notifyDataSetChanged afterwards for the list to redraw
	 * with the new groups.
	 */
	public void setList(List<QueryFollowTemplate> list) {
		this.list = list;
	}

}
