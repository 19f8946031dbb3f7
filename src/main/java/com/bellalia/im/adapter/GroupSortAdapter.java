/*
 * Lists group members by sort letter, with a header above the first member of each letter showing
 * that letter's member count, and tags owners and admins. updateListView replaces the list, counts
 * the members sharing each sortLetters value, writes that count into each member, then refreshes
 * the list, and getView reads those counts for the headers. A section is named by the first
 * character of sortLetters, and a row shows its header only when it is the first row whose first
 * character matches. Headers therefore come out right only when members sharing a letter sit
 * together in the list.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupSortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;

	private List<GroupInfo2Bean.Data.UserInfo> mList;

	LayoutInflater mInflater;
	/**
	 * Shared field reassigned on each getView call; each row's own holder is kept in its view's
	 * tag.
	 */
	ViewHolder viewHolder = null;

	/**
	 * Leaves mList null until updateListView runs; getCount treats null as zero rows.
	 */
	public GroupSortAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public GroupSortAdapter(Context mContext, List<GroupInfo2Bean.Data.UserInfo> mList) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		// A null list becomes an empty one, so later loops and lookups have a list to work on.
		if (mList == null) {
			this.mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		} else {
			this.mList = mList;
		}
	}

	public void updateListView(List<GroupInfo2Bean.Data.UserInfo> list) {
		if (list == null) {
			this.mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		} else {
			this.mList = list;
		}

		// Counts are keyed by the whole sortLetters string; e.g. values A, A, B give A→2 and B→1,
		// so both A members get count 2.
		Map<String, Integer> map = new HashMap<>();

		// 统计每个分组字母的人数
		for (int i = 0; i < mList.size(); i++) {
			if (map.containsKey(mList.get(i).sortLetters)) {
				map.put(mList.get(i).sortLetters, map.get(mList.get(i).sortLetters) + 1);
			} else {
				map.put(mList.get(i).sortLetters, 1);
			}
		}

		// 将得到的个数 加入到list里面
		for (int i = 0; i < mList.size(); i++) {
			for (int j = 0; j < map.size(); j++) {
				if (map.containsKey(mList.get(i).sortLetters)) {
					// Writes into the member objects themselves, so the caller's list sees the new
					// counts as well.
					mList.get(i).count = map.get(mList.get(i).sortLetters);
				}
			}
		}

		notifyDataSetChanged();
	}

	public int getCount() {
		return this.mList != null ? this.mList.size() : 0;
	}

	public GroupInfo2Bean.Data.UserInfo getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		View v = view;
		if (v == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout root's layout params are not applied.
			v = mInflater.inflate(R.layout.item_group_contact, null);
			viewHolder.tvName = (TextView) v.findViewById(R.id.tv_name);
			viewHolder.tvLetter = (TextView) v.findViewById(com.bellalia.live.R.id.tv_catalog);
			viewHolder.iv_avatar = (CircleImageView) v.findViewById(R.id.iv_avatar);
			viewHolder.lay_letter = (LinearLayout) v.findViewById(com.bellalia.live.R.id.layout_letter);
			viewHolder.tv_manager = (TextView) v.findViewById(com.bellalia.live.R.id.tv_manager);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		GroupInfo2Bean.Data.UserInfo mContent = mList.get(position);

		int section = getSectionForPosition(position);
		// Only the first row of a section shows the header; e.g. for rows A, A, B, rows 0 and 2
		// show it and row 1 hides it.
		if (position == getPositionForSection(section)) {
			// A single-space sort letter marks the bucket shown under the owner/admin label
			// instead of a letter.
			if (mContent.sortLetters.equals(" ")) {
				viewHolder.tvLetter.setText("群主/管理员" + "(" + mContent.count + "人)");
			} else {

				viewHolder.tvLetter.setText(mContent.sortLetters + "(" + mContent.count + "人)");
			}

			viewHolder.lay_letter.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lay_letter.setVisibility(View.GONE);
		}
		((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(mContent.pic)
				.placeholder(com.bellalia.live.R.drawable.head_icon_men)).error(com.bellalia.live.R.drawable.head_icon_men))
				.into(viewHolder.iv_avatar);
		viewHolder.tvName.setText(mContent.name);
		// Role 1 shows the owner tag and role 2 the admin tag; any other role hides the tag, which
		// a recycled row could otherwise still show.
		if (mContent.role == 1) {
			viewHolder.tv_manager.setText("群主");

			viewHolder.tv_manager.setVisibility(View.VISIBLE);
		} else if (mContent.role == 2) {
			viewHolder.tv_manager.setText("管理员");

			viewHolder.tv_manager.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_manager.setVisibility(View.GONE);
		}

		return v;

	}

	class ViewHolder {
		CircleImageView iv_avatar;
		TextView tvLetter;
		TextView tvName;
		TextView tv_manager;
		LinearLayout lay_letter;
	}

	public int getSectionForPosition(int position) {
		// Returns the first character's code as the section id; e.g. 'A' gives 65.
		return mList.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = "";
			sortStr = mList.get(i).sortLetters;
			// Upper-cases the first character before comparing and returns the first matching row,
			// or -1 when no row matches.
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Returns the live list, so changes the caller makes affect the rows shown.
	 */
	public List<GroupInfo2Bean.Data.UserInfo> getmList() {
		return mList;
	}
}
