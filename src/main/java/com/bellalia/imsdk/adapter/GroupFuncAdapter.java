/*
 * Binds a list of GroupFunctionModel rows (title, subtitle and an on/off switch) to recycled
 * views, keeping each row's sub-views in a ViewHolder stored as the view's tag. Each switch change
 * is forwarded to the hosting activity's switchBtn together with the row's function key and
 * position, but only when that activity is an ImGroupManagerActivity.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ImGroupManagerActivity;
import com.bellalia.imsdk.entity.GroupFunctionModel;

public class GroupFuncAdapter extends BaseAdapter<GroupFunctionModel> {

	/**
	 * Holds whichever row was bound last; getView overwrites it on every call, so it carries no
	 * per-row state.
	 */
	private ViewHolder holder;
	private Activity mActivity;
	public GroupFuncAdapter(Context mContext,Activity activity) {
		super(mContext);
		this.mActivity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_group_manager_function, null);
			holder.im_manager_group_ray = getViewById(convertView, R.id.im_manager_group_ray);
			holder.tv_group_title = getViewById(convertView, R.id.tv_group_title);
			holder.tv_group_subtitle = getViewById(convertView, R.id.tv_group_subtitle);
			holder.is_group_switch = getViewById(convertView, R.id.is_group_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GroupFunctionModel mBean = dataSet.get(position);
		holder.tv_group_title.setText(mBean.getTitle());
		holder.tv_group_subtitle.setText(mBean.getSubTitle());
		holder.is_group_switch.setChecked(mBean.isSwitchOpen(),false);
		// A fresh listener is attached on every bind so the captured mBean and position always
		// match the row a recycled view currently shows, not the row it showed before.
		holder.is_group_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With any other host activity a toggle only changes the switch on screen and
				// nothing is reported.
				if(mActivity instanceof ImGroupManagerActivity){
					((ImGroupManagerActivity) mActivity).switchBtn(buttonView,isChecked,mBean.getFunctionKey(),position);
				}
			}
		});
		if(mBean.isSwitchOpen()){
			holder.is_group_switch.setChecked(true,false);
		}else{
			holder.is_group_switch.setChecked(false,false);
		}

		return convertView;
	}

	public class ViewHolder {
		RelativeLayout im_manager_group_ray;
		TextView tv_group_title;
		TextView tv_group_subtitle;
		UISwitchButton is_group_switch;

	}
}
