/*
 * Drives a grid of member avatars, optionally followed by an "add" tile and then a "delete" tile,
 * with the total cut down to maxNum. getCount adds the tiles before clamping, and getItem maps the
 * last positions to the shared tile items and every other position to dataSet. A member's delete
 * badge appears only in delete mode, when the item allows it and its userId is not in the exempt
 * set. The setters change nothing on screen until the adapter is redrawn.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.Item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IMGroupChatSetingAdapter extends BaseAdapter<Item> {

	private static final String TAG = "IMGroupChatSetingAdapter";

	/**
	 * Reassigned on each getView call; it only ever refers to the row being bound.
	 */
	ViewHolder holder = null;
	private boolean showAdd;
	private boolean showDel;
	private boolean isDelMode;
	private Activity mActivity;
	private String groupId = null;
	private int sessionType = -1;
	/**
	 * The default of Integer.MAX_VALUE means no cap.
	 */
	private int maxNum = Integer.MAX_VALUE;

	private Set<String> mExpertUserIdsSet = new HashSet<>();

	public IMGroupChatSetingAdapter(Context mContext) {
		super(mContext);
	}

	public IMGroupChatSetingAdapter(Context mContext, List<Item> items) {
		super(mContext, items);
	}

	public IMGroupChatSetingAdapter(Context mContext, Activity mActivity) {
		super(mContext);
		this.mActivity = mActivity;
	}

	/***
	 * 设置不显示删除按钮的成员userIds集合
	 *
	 * @param userIdsSet 会先清空旧数据
	 */
	public void setmExpertUserIdsSet(Set<String> userIdsSet) {
		// The set is cleared before the null check, so passing null removes every exemption.
		mExpertUserIdsSet.clear();
		if (userIdsSet == null)
			return;
		mExpertUserIdsSet.addAll(userIdsSet);
	}

	public void setShowAdd(boolean showAdd) {
		this.showAdd = showAdd;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}

	/**
	 * True when members plus tiles fit within maxNum, meaning getCount clamps nothing; for example
	 * 8 members with both tiles and maxNum 10 gives 10, which is true, while 9 members gives 11,
	 * which is false.
	 */
	public boolean isShowAll(){
		int len = dataSet.size();
		if(showAdd)
			len++;
		if(showDel)
			len++;
		return len <= maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	@Override
	public int getCount() {
		int count = dataSet.size();
		if (showAdd) {
			count++;
		}
		if (showDel) {
			count++;
		}
		// Example: 12 members with both tiles and maxNum 10 gives 14, reported as 10.
		if(count > maxNum){
			count = maxNum;
		}
		return count;
	}

	@Override
	public Item getItem(int position) {
		int count = getCount();
		// The delete tile takes the last slot and the add tile the one before it. With 3 members
		// and both tiles (count 5), position 4 is delete, position 3 is add, and positions 0 to 2
		// come from dataSet. With 10 members, both tiles and maxNum 10, positions 9 and 8 are the
		// tiles and members 8 and 9 are not shown.
		if (showDel) {
			if (position == count - 1) {
				return ITEM_DEL;
			} else {
				count--;
			}
		}
		if (showAdd) {
			if (position == count - 1) {
				return ITEM_ADD;
			} else {
				count--;
			}
		}
		return dataSet.get(position);
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.im_group_chat_gridview, null);
			holder = new ViewHolder();
			holder.im_group_chat_gridview_linear = (LinearLayout) convertView
					.findViewById(R.id.im_group_chat_gridview_linear);
			holder.im_group_chat_gridview_imageView = (ImageView) convertView
					.findViewById(R.id.im_group_chat_gridview_imageView);
			holder.im_group_chat_gridview_delete_user = (Button) convertView
					.findViewById(R.id.im_group_chat_gridview_delete_user);
			holder.im_group_chat_gridview_name = (TextView) convertView
					.findViewById(R.id.im_group_chat_gridview_name);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item may be one of the shared tile items rather than a member.
		Item item = getItem(position);
		// The icon is bound on every call so a reused view never keeps a previous item's image.
		{
			if (item.isUser) {
				GlideUtils.loadCircle(mContext, item.avatarImageUri, holder.im_group_chat_gridview_imageView);
			} else {
				if (item.extra == Item.Extra.ADD) {
					holder.im_group_chat_gridview_imageView.setImageResource(R.drawable.im_group_chat_add);
				} else if (item.extra == Item.Extra.DELETE) {
					holder.im_group_chat_gridview_imageView.setImageResource(R.drawable.im_group_chat_delete);
				}
			}
		}
		// The badge needs three things: delete mode, the item's own isShowDelete flag, and a
		// userId that is not in the exempt set.
		boolean isShowDeleteUser = item.isShowDelete && !mExpertUserIdsSet.contains(item.userId);
		holder.im_group_chat_gridview_delete_user.setVisibility(isDelMode&&isShowDeleteUser?View.VISIBLE:View.GONE);
		holder.im_group_chat_gridview_name.setText(item.name);
		{
			holder.im_group_chat_gridview_name.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * One shared instance per tile; getItem returns these, and getView tells them apart by extra.
	 */
	private static final Item ITEM_DEL = new Item(Item.Extra.DELETE);
	private static final Item ITEM_ADD = new Item(Item.Extra.ADD);

	public void onDeleteUser(Item item) {

	}

	public class ViewHolder {
		LinearLayout im_group_chat_gridview_linear;
		ImageView im_group_chat_gridview_imageView;
		TextView tag;
		Button im_group_chat_gridview_delete_user;
		TextView im_group_chat_gridview_name;
	}

}
