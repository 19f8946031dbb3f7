package com.bellalia.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.listener.ChatGroupClickListener;
import com.bellalia.im.tool.ChatGroupLongClickListener;
import com.bellalia.im.tool.ImOrderListViewHelper;
import com.bellalia.im.tool.ImOrderListViewHelperV2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Each OrderItem is drawn with one of three layouts chosen by getItemViewType. Order rows show the
 * major chat and the second chat side by side.
 */
public class ImOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderItem> mList;
	private DisplayImageOptions opts;

	public ImOrderAdapter(Context context, List<OrderItem> mList) {
		this.mContext = context;
		this.mList = mList;
		// These image options are shared by both avatars. The default avatar shows while loading,
		// for an empty URI and on failure. resetViewBeforeLoading clears a recycled row's old
		// picture first.
		opts = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageForEmptyUri(R.drawable.avatar_normal)
				.showImageOnFail(R.drawable.avatar_normal)
				.showImageOnLoading(R.drawable.avatar_normal).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * View type ids must stay within 0..ITEM_TYPE_COUNT-1 so that BaseAdapter can recycle rows by
	 * type.
	 */
	private final static int view_session = 0;
	private final static int view_notification = 1;
	private final static int view_order = 2;
	private final static int ITEM_TYPE_COUNT = 3;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItem item = mList.get(position);
		ViewHolder holder = null;
		if (getItemViewType(position) == view_order) {
			holder = ViewHolder.get(mContext, convertView, parent,
					com.bellalia.yhzj.R.layout.im_order_list_item, position);
			// Listeners are set again on every bind because a recycled row still holds the
			// listeners of its previous item.
			holder.setOnClickListener(com.bellalia.yhzj.R.id.v_major_container,
					new ChatGroupClickListener(item.majorChat));
			holder.setOnClickListener(com.bellalia.yhzj.R.id.v_second_container,
					new ChatGroupClickListener(item.secondChat));
			holder.setOnLongClickListener(com.bellalia.yhzj.R.id.v_major_container,
					new ChatGroupLongClickListener(item));
			holder.setOnLongClickListener(com.bellalia.yhzj.R.id.v_second_container,
					new ChatGroupLongClickListener(item));
			OrderInfo info = getInfo(item);
			holder.setText(com.bellalia.yhzj.R.id.tv_title, info.title);
			holder.setText(com.bellalia.yhzj.R.id.tv_major_name, info.majorChatName);
			holder.setText(com.bellalia.yhzj.R.id.tv_major_time, info.majorTimeStr);
			holder.setText(com.bellalia.yhzj.R.id.tv_major_msg, info.majorMsg);
			holder.setText(com.bellalia.yhzj.R.id.tv_second_name, info.secondName);
			holder.setText(com.bellalia.yhzj.R.id.tv_second_msg, info.secondMsg);
			holder.setText(com.bellalia.yhzj.R.id.tv_second_time, info.secondTimeStr);
			ImageLoader.getInstance().displayImage(info.majorPic,
					((ImageView) holder.getView(com.bellalia.yhzj.R.id.iv_major_pic)), opts);
			ImageLoader.getInstance().displayImage(info.secondPic,
					((ImageView) holder.getView(com.bellalia.yhzj.R.id.iv_second_pic)), opts);

			// A zero unread count hides the badge. INVISIBLE keeps its space in the layout.
			holder.setVisibility(com.bellalia.yhzj.R.id.tv_major_unread,
					info.majorUnread == 0 ? View.INVISIBLE : View.VISIBLE);
			holder.setText(com.bellalia.yhzj.R.id.tv_major_unread, info.majorUnread + "");
			holder.setVisibility(com.bellalia.yhzj.R.id.tv_second_unread,
					info.secondUnread == 0 ? View.INVISIBLE : View.VISIBLE);
			holder.setText(com.bellalia.yhzj.R.id.tv_second_unread, info.secondUnread + "");
			setNote(holder, item.majorChat);
			holder.setVisibility(R.id.img_statu, View.VISIBLE);
			int orderStatusCode = info.orderStatus;
			ChatGroupPo.ChatGroupParam param = info.majorParam;
		} else if (getItemViewType(position) == view_session) {
			holder = ViewHolder.get(mContext, convertView, parent,
					com.bellalia.yhzj.R.layout.im_doctor_patient_session_child_view_v2, position);
			holder.getConvertView().setOnLongClickListener(
					new ChatGroupLongClickListener(item));
			new ImOrderListViewHelperV2(mContext, holder, item.majorChat)
					.handleSessionMessage();
		} else {
			holder = ViewHolder.get(mContext, convertView, parent,
					com.bellalia.yhzj.R.layout.im_patient_doctor_session_listview, position);
			new ImOrderListViewHelper(mContext, holder, item.majorChat)
					.handleNotificationMessage();
		}
		return holder.getConvertView();
	}

	/**
	 * Fields of the result stay null or 0 when majorChat is null. The title stays null when the
	 * param JSON yields no object.
	 */
	private OrderInfo getInfo(OrderItem item) {
		OrderInfo info = new OrderInfo();
		if (item.majorChat != null) {
			ChatGroupPo chatGroupPo = item.majorChat;
			info.orderStatus = chatGroupPo.bizStatus;
			info.majorChatName = chatGroupPo.name;
			info.majorMsg = chatGroupPo.lastMsgContent;
			info.majorTimeStr = TimeUtils.getChatGroupTimeStr(chatGroupPo.updateStamp);
			info.majorPic = chatGroupPo.gpic;
			ChatGroupPo.ChatGroupParam param = JSON.parseObject(
					chatGroupPo.param, ChatGroupPo.ChatGroupParam.class);
			info.majorParam = param;
			if (info.majorParam != null) {
				info.title = getTitle(info.majorParam);
			}
			info.majorUnread = chatGroupPo.unreadCount;
		}
		if (item.secondChat != null) {
			ChatGroupPo chatGroupPo = item.secondChat;
			info.secondMsg = chatGroupPo.lastMsgContent;
			info.secondTimeStr = TimeUtils.getChatGroupTimeStr(chatGroupPo.updateStamp);
			info.secondName = chatGroupPo.name;
			info.secondPic = chatGroupPo.gpic;
			info.secondUnread = chatGroupPo.unreadCount;
		} else {
			info.secondName = "该订单无助手服务";
			info.secondMsg = "为了提高服务体验,新订单已加入助手服务";
			info.secondPic = "drawable://2131233142";
		}
		return info;
	}

	/**
	 * Maps orderType to a label, using packType only for orderType 1. Type 0, unlisted types, and
	 * type 1 with a packType other than 1 to 3 all return null.
	 */
	private String getTitle(ChatGroupPo.ChatGroupParam param) {
		if (param == null) {
			return null;
		}
		int packType = param.packType;
		switch (param.orderType) {
		case 0:
			break;
		case 1:
			if (packType == 1) {
				return "免费咨询";
			}
			if (packType == 2) {
				return "图文咨询";
			}
			if (packType == 3) {
				return "电话咨询";
			}
			break;
		case 2:
			return "患者报到";
		case 3:
			return "在线门诊";
		case 4:
			return "健康关怀计划";
		case 5:
			return "随访计划";
		case 7:
			return "远程会诊";
		case 9:
			return "预约名医";
		case 10:
			return "收费单";
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		OrderItem orderItem = mList.get(position);
		if (orderItem.isOrder) {
			return view_order;
		} else {
			ChatGroupPo chatGroup = orderItem.majorChat;
			if (chatGroup.type == 5) {
				return view_notification;
			} else {
				if ("1_3_1".equals(chatGroup.bizType)
						|| "1_3_2".equals(chatGroup.bizType)
						|| "1_3".equals(chatGroup.bizType)) {
					return view_session;
				} else {
					return view_notification;
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_TYPE_COUNT;
	}

	private class OrderInfo {
		String majorChatName;
		String majorMsg;
		String majorTimeStr;
		String majorPic;
		String majorInfo;
		int majorUnread;

		String secondMsg;
		String secondTimeStr;
		String secondName;
		String secondPic;
		int secondUnread;

		String title;
		ChatGroupPo.ChatGroupParam majorParam;
		int orderStatus;
	}

	/**
	 * For a null chat or a type 1 or 2 chat, the info line is hidden and the name info is cleared.
	 * Otherwise friend data is used first, and each empty field falls back to the chat's param
	 * JSON.
	 */
	protected void setNote(ViewHolder viewHolder, ChatGroupPo chatGroup) {
		if (chatGroup == null || chatGroup.type == 1 || chatGroup.type == 2) {
			viewHolder.getView(com.bellalia.yhzj.R.id.tv_major_info).setVisibility(View.GONE);
			viewHolder.setText(com.bellalia.yhzj.R.id.tv_major_name_info, null);
			return;
		}
		String userId = ChatActivityUtilsV2.getSingleTargetId(chatGroup);
		Friend friend = FriendDao.getInstance().getFriend(userId);
		String title = null;
		String departments = null;
		String groupName = null;
		ChatGroupPo.ChatGroupParam chatGroupParam = JSON.parseObject(chatGroup.param,
				ChatGroupPo.ChatGroupParam.class);
		// An empty param object lets the fallbacks below read null fields instead of dereferencing
		// null.
		if (chatGroupParam == null) {
			chatGroupParam = new ChatGroupPo.ChatGroupParam();
		}
		if (friend != null) {
			title = friend.title;// 职称
			departments = friend.departments;// 科室
			groupName = friend.groupListName; // 组名
		}
		if (title == null || "".equals(title)) {
			title = chatGroupParam.title;
		}
		if (departments == null || "".equals(departments)) {
			departments = chatGroupParam.departments;
		}
		if (groupName == null || "".equals(groupName)) {
			groupName = chatGroupParam.groupName;
		}

		// Builds "group - dept". With no group, " - dept" is built first and then trimmed, e.g.
		// departments "B" gives "B". Both missing gives "".
		StringBuilder sb = new StringBuilder();
		if (groupName != null && groupName.length() > 0) {
			sb.append(groupName);
		}
		if (departments != null && departments.length() > 0) {
			sb.append(" - ");
			sb.append(departments);
		}
		String note = sb.toString();
		if (note.startsWith(" - ")) {
			note = note.replace(" - ", "");
		}
		viewHolder.setText(com.bellalia.yhzj.R.id.tv_major_info, note);
		viewHolder.getView(com.bellalia.yhzj.R.id.tv_major_info).setVisibility(View.VISIBLE);
		viewHolder.setText(com.bellalia.yhzj.R.id.tv_major_name_info, title);
	}
}
