/*
 * Backs a grouped member list in which rows are ordered by sortLetters, and a letter header is
 * shown whenever a row's first letter differs from the row above. updateListView replaces the data
 * and stores each member's group size in its count field, which getView puts into the header text.
 * getView also shows role badges, and it shows selection either with a check icon or with a row
 * background, depending on showCheckBoxStatus. getPositionForSection and getCharFromFirstLetter
 * map letters to rows for fast scrolling.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectGroupMemberSortAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private Activity mActivity;
	private List<GroupInfo2Bean.Data.UserInfo> mList;
	private LayoutInflater mInflater;
	/**
	 * A single holder shared across getView calls and reassigned on every call.
	 */
	ViewHolder viewHolder = null;
	private boolean showCheckBoxStatus = true;

	/**
	 * Leaves mList null until updateListView is called, and getCount reports 0 until then.
	 */
	public SelectGroupMemberSortAdapter(Context mContext, Activity mActivity){
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mActivity = mActivity;
	}

	public SelectGroupMemberSortAdapter(Context mContext, Activity mActivity,boolean showCheckBoxStatus){
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mActivity = mActivity;
		this.showCheckBoxStatus = showCheckBoxStatus;
	}

	/**
	 * A null list becomes an empty list, so getCount and getView work at once.
	 */
	public SelectGroupMemberSortAdapter(Context mContext, List<GroupInfo2Bean.Data.UserInfo> mList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		if(mList == null){
			this.mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		}else{
			this.mList = mList;
		}

	}

	/**
	 * 更新数据,统计每个首字母的成员数
	 * @param list
	 */
	public void updateListView(List<GroupInfo2Bean.Data.UserInfo> list) {
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<>();
		}
		// Counts the members that share each sortLetters value. For example, the letters A, A and
		// B give A=2 and B=1, and a null letter is counted under the null key.
		Map<String, Integer> hashMap = new HashMap<String, Integer>();
		for (int i = 0; i < mList.size(); i++) {
			if (hashMap.containsKey(mList.get(i).sortLetters)) {
				hashMap.put(mList.get(i).sortLetters, hashMap.get(mList.get(i).sortLetters) + 1);
			} else {
				hashMap.put(mList.get(i).sortLetters, new Integer(1));
			}
		}
		// Writes each member's group total into its count field, so the three members above get
		// counts 2, 2 and 1.
		for (int i = 0; i < mList.size(); i++) {
			for (int j = 0; j < hashMap.size(); j++) {
				if (hashMap.containsKey(mList.get(i).sortLetters)) {
					mList.get(i).count = hashMap.get(mList.get(i).sortLetters);
				}
			}
		}
		// Redraws the rows so headers show the new counts.
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public GroupInfo2Bean.Data.UserInfo getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 获得ViewHolder对象
			viewHolder = new ViewHolder();
			// 导入布局并赋值给convertview
			convertView = mInflater.inflate(R.layout.item_all_group_contact, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
			viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.lay_letter = (LinearLayout) convertView.findViewById(R.id.layout_letter);
			viewHolder.tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
			viewHolder.ic_check = (ImageView) convertView.findViewById(R.id.ic_check);
			viewHolder.split_line = convertView.findViewById(R.id.split_line);
			viewHolder.user_info_ray = (RelativeLayout)convertView.findViewById(R.id.user_info_ray);
			// 为view设置标签
			convertView.setTag(viewHolder);
		} else {
			// 取出holder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GroupInfo2Bean.Data.UserInfo userinfo = mList.get(position);
		// A null entry is returned with whatever the recycled view last showed.
		if (userinfo == null) {
			return convertView;
		}
		// 当前字母
		if (position == 0) {
			viewHolder.lay_letter.setVisibility(View.VISIBLE);
		} else {
			// 上一个Item的字母
			String sortStr = userinfo.sortLetters;
			String lastSortStr = mList.get(position -1).sortLetters;
			// The header shows only where the first letter changes. For example, "B" after "A"
			// shows it, and "B" after "B" hides it. Two rows whose letters are both empty or null
			// both give -1, so no header appears between them.
			if (getCharFromFirstLetter(sortStr) != getCharFromFirstLetter(lastSortStr)) {
				viewHolder.lay_letter.setVisibility(View.VISIBLE);
			} else {
				viewHolder.lay_letter.setVisibility(View.GONE);
			}
		}
		// 姓名首字母
		if (userinfo.sortLetters != null) {
			// A single space as the letter marks the managers group, which gets its own title.
			if(userinfo.sortLetters.equals(" ")){
				viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_manager_title, userinfo.count));
			}else{
				viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_list_member_title, userinfo.sortLetters, userinfo.count));
			}
		}
		// 头像
		Glide.with(mContext).load(userinfo.pic)
				.placeholder(R.drawable.head_icon_men)
				.error(R.drawable.head_icon_men).into(viewHolder.iv_avatar);
		// 姓名
		viewHolder.tvName.setText(userinfo.name);
		// Role 1 is shown with the owner badge, role 2 with the manager badge, and any other role
		// with no badge.
		if(userinfo.role == 1){
			viewHolder.tv_manager.setText(mContext.getString(R.string.im_group_owner));
			viewHolder.tv_manager.setVisibility(View.VISIBLE);
			viewHolder.tv_manager.setBackgroundResource(R.drawable.im_corner_group_owner_bg);
		}else if(userinfo.role == 2){
			viewHolder.tv_manager.setText(mContext.getString(R.string.im_manager));
			viewHolder.tv_manager.setVisibility(View.VISIBLE);
			viewHolder.tv_manager.setBackgroundResource(R.drawable.im_corner_manager_bg);
		}else{
			viewHolder.tv_manager.setVisibility(View.GONE);
		}
		if(showCheckBoxStatus){
			viewHolder.ic_check.setVisibility(View.VISIBLE);
			// Only members with canStatus 0 get a selectable icon; any other value shows the
			// disabled icon.
			if(userinfo.canStatus == 0) {
				if (userinfo.selected) {
					viewHolder.ic_check.setImageResource(R.drawable.share_icon_choice_h);
				} else {
					viewHolder.ic_check.setImageResource(R.drawable.share_icon_choice);
				}
			}else {
				viewHolder.ic_check.setImageResource(R.drawable.share_icon_choice_disable);
			}
		}else{
			// Without the check icon, selection is shown by the row background colour instead.
			viewHolder.ic_check.setVisibility(View.GONE);
			if(userinfo.selected){
				viewHolder.user_info_ray.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_select_bg));
			}else{
				viewHolder.user_info_ray.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		LinearLayout lay_letter;
		TextView tv_manager;
		CircleImageView iv_avatar;
		ImageView ic_check;
		View split_line;
		RelativeLayout user_info_ray;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first letter as it stands, without upper-casing it.
		return mList.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first row whose upper-cased first letter equals the section code. For
		// example, section 66 ('B') matches a row whose letter is "b". It returns -1 when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			int firstChar = getCharFromFirstLetter(sortStr);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns -1 for a null or empty string, and otherwise the code of the first character after
	 * upper-casing it in the Chinese locale.
	 */
	public int getCharFromFirstLetter(String str) {
		int result = -1;
		try {
			if(!StringUtils.isEmpty(str)){
				result = str.toUpperCase(Locale.CHINESE).charAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public List<GroupInfo2Bean.Data.UserInfo> getmList(){
		return mList;
	}
}
