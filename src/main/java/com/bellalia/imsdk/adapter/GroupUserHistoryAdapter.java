/*
 * Renders group members as list rows, each with a circular avatar, name, check box, divider and
 * role badge, reusing views through a tag-stored ViewHolder. Whether the app runs under one
 * specific package name is checked once in the constructor; in that case members with userType 3
 * get a doctor suffix appended to their name. The divider is hidden on the last row, and the badge
 * text and background depend on the member's role.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

public class GroupUserHistoryAdapter extends BaseAdapter<GroupInfo2Bean.Data.UserInfo> {

	private ViewHolder holder;
	private Activity mActivity;
	/**
	 * Fixed for the adapter's lifetime, since it is only set in the constructor.
	 */
	private boolean isPatientProject;
	public GroupUserHistoryAdapter(Context mContext, Activity mActivity) {
		super(mContext);
		this.mActivity = mActivity;
		this.isPatientProject = false;
		// isPatientProject reads mContext, so this check has to follow the super call that
		// receives the context.
		if(isPatientProject()){
			isPatientProject = true;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_im_group_user_history, null);
			holder.iv_avatar = getViewById(convertView, R.id.iv_avatar);
			holder.tv_name = getViewById(convertView, R.id.tv_name);
			holder.iv_check = getViewById(convertView, R.id.iv_check);
			holder.split_view = getViewById(convertView, R.id.split_view);
			holder.tv_manager = getViewById(convertView, R.id.tv_manager);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupInfo2Bean.Data.UserInfo info = dataSet.get(position);
		GlideUtils.loadCircle(mContext, info.pic,holder.iv_avatar,R.drawable.ic_default_circle_head);
		// The contains check stops a name that already has the suffix from getting it twice; for
		// example a userType 3 member named "Li" is shown as "Li" plus the doctor string, while
		// one whose name already contains that string is shown unchanged.
		if(!info.name.contains(mContext.getString(R.string.im_doctor))&&info.userType==3&&isPatientProject){
			holder.tv_name.setText(info.name+mContext.getString(R.string.im_doctor));
		}else{
			holder.tv_name.setText(info.name);
		}
		// Set on every bind so a recycled row never keeps the previous member's check state.
		holder.iv_check.setChecked(info.selected);
		// Only the final row drops its divider; with 5 members, position 4 is GONE and positions 0
		// to 3 are VISIBLE.
		if(dataSet.size()-1 == position){
			holder.split_view.setVisibility(View.GONE);
		}else{
			holder.split_view.setVisibility(View.VISIBLE);
		}
		// Role 1 gets the owner badge and role 2 the manager badge; any other role hides the badge
		// so a reused view does not show a stale one.
		if (info.role == 1) {
			holder.tv_manager.setText(mContext.getString(R.string.im_group_owner));
			holder.tv_manager.setVisibility(View.VISIBLE);
			holder.tv_manager.setBackgroundResource(R.drawable.im_corner_group_owner_bg);
		} else if (info.role == 2) {
			holder.tv_manager.setText(mContext.getString(R.string.im_manager));
			holder.tv_manager.setVisibility(View.VISIBLE);
			holder.tv_manager.setBackgroundResource(R.drawable.im_corner_manager_bg);
		} else {
			holder.tv_manager.setVisibility(View.GONE);
		}


		return convertView;
	}

	public class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
		CheckBox iv_check;
		View split_view;
		TextView tv_manager;
	}
	/**
	 * TextUtils.equals also returns false when the package name is null.
	 */
	private boolean isPatientProject() {
		return TextUtils.equals(mContext.getPackageName(), "com.bellalia.yhzj");
	}
}
