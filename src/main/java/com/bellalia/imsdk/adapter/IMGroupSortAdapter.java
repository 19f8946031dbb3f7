/*
 * Lists group members grouped by sortLetters, showing a section header on the first row of each
 * letter group. The header text carries that group's member count, and each row also shows a role
 * badge and an optional check icon. updateListView replaces the list, stores each member's group
 * size in its count field and then redraws. Headers compare each row with the one before it, so
 * the list must already be ordered so that equal first letters sit next to each other.
 * SectionIndexer support maps a section number to a row through the upper-cased character code of
 * the first sortLetters character.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IMGroupSortAdapter extends CommonAdapterV2<GroupInfo2Bean.Data.UserInfo> implements
		SectionIndexer {
	/**
	 * The list actually shown, separate from the list handed to the base class; the list
	 * constructor keeps the caller's reference. It stays null in the other two constructors until
	 * updateListView runs, and getCount treats null as empty.
	 */
	private List<GroupInfo2Bean.Data.UserInfo> mList;
	private Context mContext;
	ViewHolder viewHolder = null;
	/**
	 * Only set through the constructor.
	 */
	private boolean showCheckBoxStatus = false;

	LayoutInflater mInflater;

	public IMGroupSortAdapter(Context context) {
		super(context);
		init(context);
	}

	public IMGroupSortAdapter(Context context, List<GroupInfo2Bean.Data.UserInfo> list) {
		super(context, list);
		init(context);
		if (list == null) {
			mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		} else {
			mList = list;
		}
	}
	public IMGroupSortAdapter(Context context, boolean showCheckBoxStatus) {
		super(context);
		init(context);
		this.showCheckBoxStatus = showCheckBoxStatus;
	}
	private void init(Context context){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * The given list is kept by reference and the count field of its elements is overwritten, so
	 * the caller's objects change too.
	 */
	public void updateListView(List<GroupInfo2Bean.Data.UserInfo> list) {
		if (list == null) {
			mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		} else {
			mList = list;
		}
		// Counts members per sortLetters value, with null treated as an ordinary key; for example
		// A, A, B gives {A=2, B=1}.
		Map<String, Integer> hashMap = new HashMap<String, Integer>();
		for(int index = 0; index < mList.size(); index++){
			if (hashMap.containsKey(mList.get(index).sortLetters)){
				int count = hashMap.get(mList.get(index).sortLetters) + 1;
				hashMap.put(mList.get(index).sortLetters,count);
			}else {
				hashMap.put(mList.get(index).sortLetters,new Integer(1));
			}
		}
		// Gives each member the size of its own letter group, so both A members get count 2.
		for(int i = 0 ; i < mList.size() ; i++){
			for(int j = 0 ; j < hashMap.size() ; j++){
				if (hashMap.containsKey(mList.get(i).sortLetters)){
					mList.get(i).count = hashMap.get(mList.get(i).sortLetters);
				}
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public GroupInfo2Bean.Data.UserInfo getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		// 用来跟新联系人中的item，即是对每个item进行处理的
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.im_item_group_contact, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catalog);
			viewHolder.iv_avatar = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			viewHolder.lay_letter = (LinearLayout) view
					.findViewById(R.id.layout_letter);
			viewHolder.tv_manager = (TextView) view
					.findViewById(R.id.tv_manager);
			viewHolder.split_line = view.findViewById(R.id.split_line);
			viewHolder.ic_check = (ImageView) view.findViewById(R.id.ic_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final GroupInfo2Bean.Data.UserInfo info = mList.get(position);
		if (info == null) {
			return view;
		}

		// 首字母与上一项不同时显示分组标题
		if (position == 0) {
			viewHolder.lay_letter.setVisibility(View.VISIBLE);
			// The divider line shows only between rows of the same group and is hidden whenever a
			// header is shown.
			viewHolder.split_line.setVisibility(View.GONE);
		} else {
			String currentLetter = info.sortLetters;
			String previousLetter = mList.get(position - 1).sortLetters;

			// Both letters are upper-cased and only their first characters compared, so "a" and
			// "A" share one header; null and empty both give -1 and fall into the same group.
			if (getCharFromFirstLetter(currentLetter) != getCharFromFirstLetter(previousLetter)) {
				viewHolder.lay_letter.setVisibility(View.VISIBLE);
				viewHolder.split_line.setVisibility(View.GONE);
			} else {
				viewHolder.lay_letter.setVisibility(View.GONE);
				viewHolder.split_line.setVisibility(View.VISIBLE);
			}
		}
		// A single space selects the manager-title format, which takes only the count; a null
		// letter falls back to the member format with an empty letter.
		if (info.sortLetters != null) {
			if (info.sortLetters.equals(" ")) {
				viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_manager_title,info.count));
			} else {
				viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_list_member_title,info.sortLetters ,info.count));
			}
		} else {
			viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_list_member_title, "", info.count));
		}
		// The same default head drawable is used while loading and when loading fails.
		Glide.with(mContext).load(info.pic)
				.placeholder(R.drawable.head_icon_men)
				.error(R.drawable.head_icon_men)
				.into(viewHolder.iv_avatar);
		viewHolder.tvName.setText(info.name);
		if (info.role == 1) {

			viewHolder.tv_manager.setText(mContext.getString(R.string.im_group_owner));
			viewHolder.tv_manager.setVisibility(View.VISIBLE);
			viewHolder.tv_manager.setBackgroundResource(R.drawable.im_corner_group_owner_bg);
		} else if (info.role == 2) {
			viewHolder.tv_manager.setText(mContext.getString(R.string.im_manager));
			viewHolder.tv_manager.setVisibility(View.VISIBLE);
			viewHolder.tv_manager.setBackgroundResource(R.drawable.im_corner_manager_bg);
		} else {
			viewHolder.tv_manager.setVisibility(View.GONE);
		}

		if(showCheckBoxStatus){
			viewHolder.ic_check.setVisibility(View.VISIBLE);
			// Only canStatus 0 reflects selected as pressed or normal; any other value shows the
			// disabled icon regardless of selected.
			if(info.canStatus == 0){
				if(info.selected){
					viewHolder.ic_check.setImageResource(R.drawable.im_icon_choice_press);
				}else{
					viewHolder.ic_check.setImageResource(R.drawable.im_icon_choice_normal);
				}
			}else{
				viewHolder.ic_check.setImageResource(R.drawable.im_icon_choice_disable);
			}
		}else{
			viewHolder.ic_check.setVisibility(View.GONE);
		}

		return view;

	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tv_manager;
		CircleImageView iv_avatar;
		ImageView ic_check;
		LinearLayout lay_letter;
		View split_line;
	}
	@Override
	public int getSectionForPosition(int position) {
		// The section number is the upper-cased character code of the first sortLetters char, for
		// example 'A' gives 65, or -1 for null or empty sortLetters.
		return getCharFromFirstLetter(mList.get(position).sortLetters);
	}

	/**
	 * Returns the character code of the first character after upper-casing with the Chinese
	 * locale, or -1 for null, empty or any exception; for example "b" gives 66.
	 */
	public int getCharFromFirstLetter(String letter) {
		try {
			if (!StringUtils.isEmpty(letter)) {
				letter = letter.toUpperCase(Locale.CHINESE);
				return letter.charAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}


	/**
	 * Linear scan that returns the first row whose first-letter code equals section, or -1 if none
	 * does; for example 66 returns the first "B" row. A null list gives -1, because getCount is
	 * then 0.
	 */
	public int getPositionForSection(int section) {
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
	 * Returns the live list, not a copy.
	 */
	public List<GroupInfo2Bean.Data.UserInfo> getmList() {
		return mList;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
