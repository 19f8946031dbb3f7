package com.bellalia.im.tool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.listener.ChatGroupClickListener;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.Constants;
import com.bellalia.yhzj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImOrderListViewHelper {
	private Context context;
	private ViewHolder holder;
	private ChatGroupPo po;

	public ImOrderListViewHelper(Context context, ViewHolder holder, ChatGroupPo po) {
		this.context = context;
		this.holder = holder;
		this.po = po;
	}

	public void handleSessionMessage() {
		holder.getConvertView().setOnClickListener(new ChatGroupClickListener(po));
		holder.getConvertView().setOnLongClickListener(new ChatGroupLongClickListener(OrderItem.makeNoneOrder(po)));
		if (po.type == 1 || po.type == 2) {
			ImageLoader.getInstance().displayImage(po.gpic, (ImageView) holder.getView(R.id.im_doctor_patient_session_child_view_avatar_image));
		} else {
			if (po.groupId.equals("GROUP_0001") || po.groupId.equals("GROUP_0003")) {
				holder.setBackgroundRes(R.id.im_doctor_patient_session_child_view_avatar_image, com.bellalia.live.R.drawable.new_friend);
			} else if (po.groupId.equals("GROUP_002")) {
				holder.setBackgroundRes(R.id.im_doctor_patient_session_child_view_avatar_image, com.bellalia.live.R.drawable.system_notification);
			} else {
				holder.setBackgroundRes(R.id.im_doctor_patient_session_child_view_avatar_image, com.bellalia.live.R.drawable.avatar_normal);
			}
		}
		setUnReadMessageCount(holder, po.unreadCount); // 未读消息
		setNote(holder, po); // 备注 医院 科室
		setNickName(holder, po.name, po);
		setSessionStatus(holder, po);
		setMessageTime(holder, po.updateStamp);
		setMessageContent(holder, po.lastMsgContent);

		setPackageType(holder, po);

		View tvAt = holder.getView(com.bellalia.live.R.id.tv_at);
		tvAt.setVisibility(View.GONE);
		ChatGroupPo.ChatGroupNotifyParam param = JSON.parseObject(po.notifyParam, ChatGroupPo.ChatGroupNotifyParam.class);
		if (param == null) {
			return;
		}
		if (param.notify_type == 1) {
			tvAt.setVisibility(View.VISIBLE);
		}
	}

	public static String getAvatarUrl(String sysId, String url) {
		String result = null;
		int sub = Integer.parseInt(sysId) % 1000;
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("avatar/o/")) {
				result = url;
			} else {
				result = Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/o/" + sub + "/" + url;
			}
		}
		return result;
	}

	protected void setNickName(ViewHolder holder, String name, ChatGroupPo msg) {
		if (TextUtils.isEmpty(name) || name.length() <= 6) {
			holder.setText(R.id.im_doctor_patient_session_child_view_nick_name, name);
		} else {
			String showName = name.substring(0, 6) + "..";
			holder.setText(R.id.im_doctor_patient_session_child_view_nick_name, showName);
		}
	}

	protected void setMessageContent(ViewHolder holder, String messageContent) {
		holder.setText(R.id.im_doctor_patient_session_child_view_content, messageContent);
	}

	protected void setMessageTime(ViewHolder holder, long time) {
		holder.setText(R.id.im_doctor_patient_session_child_view_time, TimeUtils.getChatGroupTimeStr(time));
	}

	protected void setUnReadMessageCount(ViewHolder holder, int unReadMessageCount) {
		holder.setText(R.id.im_doctor_patient_session_child_view_unread_count, String.valueOf(unReadMessageCount));
		if (unReadMessageCount <= 0) {
			holder.getView(R.id.im_doctor_patient_session_child_view_unread_count).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.im_doctor_patient_session_child_view_unread_count).setVisibility(View.VISIBLE);
		}

	}

	// 备注 医院 科室
	protected void setNote(ViewHolder holder, ChatGroupPo po) {
		Logger.d("debug", "msg.name-=--" + po.name);
		ChatGroupPo.ChatGroupParam param = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
		if (param == null) {
			param = new ChatGroupPo.ChatGroupParam();
		}
		if (po.type == 1 || po.type == 2) {
			String targetId = ChatActivityUtilsV2.getSingleTargetId(po);
			Friend friend = FriendDao.getInstance().getFriend(targetId);
			String departments = null;
			String hospital = null;

			if (friend != null) {
				departments = friend.departments;
				hospital = friend.hospital;
			}
			if (TextUtils.isEmpty(departments)) {
				departments = param.departments;
			}
			if (TextUtils.isEmpty(hospital)) {
				hospital = param.hospitalName;
			}
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(hospital)) {
				sb.append(hospital);
			}
			if (!TextUtils.isEmpty(departments)) {
				sb.append("  ");
				sb.append(departments);
			}
			String patientName = "";
			if (!TextUtils.isEmpty(param.patientName)) {
				patientName = param.patientName;
			}
			holder.setText(com.bellalia.live.R.id.tv_patient_info, "患者:  " + patientName);
			holder.getView(com.bellalia.live.R.id.tv_patient_info).setVisibility(View.VISIBLE);
			holder.setText(R.id.im_doctor_patient_session_child_view_session_status, sb.toString());
		} else {
			holder.getView(com.bellalia.live.R.id.tv_patient_info).setVisibility(View.GONE);
			holder.getView(R.id.im_doctor_patient_session_child_view_session_status).setVisibility(View.GONE);
		}
	}

	protected void setSessionStatus(ViewHolder holder, ChatGroupPo po) {
		ChatGroupPo.ChatGroupParam param = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
		int status = po.bizStatus;
		if (param != null) {
			int orderType = param.orderType;
		}
	}

	protected void setPackageType(ViewHolder holder, ChatGroupPo po) {
		ChatGroupPo.ChatGroupParam param = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
		if (param == null) {
			return;
		}
		int packageType = param.packType;
		switch (param.orderType) {
			case 1:
				if (packageType == 1) {
					holder.setText(com.bellalia.live.R.id.tv_taocan, "免费咨询");
				} else if (packageType == 2) {
					holder.setText(com.bellalia.live.R.id.tv_taocan, "图文咨询");
				} else if (packageType == 3) {
					holder.setText(com.bellalia.live.R.id.tv_taocan, "电话咨询");
				}
				return;
			case 2:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "患者报到");
				break;
			case 3:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "在线门诊");
				break;
			case 4:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "健康关怀计划");
				break;
			case 5:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "随访计划");
				break;
			case 7:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "远程会诊");
				break;
			case 9:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "预约名医");
				break;
			case 10:
				holder.setText(com.bellalia.live.R.id.tv_taocan, "收费单");
				break;
		}
	}

	public void handleNotificationMessage() {
		holder.getConvertView().setOnClickListener(new ChatGroupClickListener(po));
		holder.getConvertView().setOnLongClickListener(new ChatGroupLongClickListener(OrderItem.makeNoneOrder(po)));
		if (po.groupId.equals("GROUP_0001") || po.groupId.equals("GROUP_0003")) {
			holder.setImageResource(R.id.im_patient_doctor_session_listview_avatar_image, com.bellalia.live.R.drawable.new_friend);
		} else if (po.groupId.equals("GROUP_002")) {
			holder.setImageResource(R.id.im_patient_doctor_session_listview_avatar_image, com.bellalia.live.R.drawable.system_notification);
		} else if (po.type == 5) {
			Logger.d("debug", "医生助手");
			holder.setImageResource(R.id.im_patient_doctor_session_listview_avatar_image, R.drawable.doctor_helper);
			po.name =  "导医";
			holder.setObject(po);
		} else if ("pub_store".equals(po.bizType)) {
			ImageLoader.getInstance().displayImage(po.gpic, (ImageView) holder.getView(R.id.im_patient_doctor_session_listview_avatar_image));
		} else if ("pub_news".equals(po.bizType) || "pub_002".equals(po.bizType)) {
			ImageLoader.getInstance().displayImage(po.gpic, (ImageView) holder.getView(R.id.im_patient_doctor_session_listview_avatar_image));
		}


		holder.getView(R.id.im_patient_doctor_session_listview_package_type).setVisibility(View.GONE);
		setNotificationUnReadMessageCount(holder, po.unreadCount); // 未读消息
		setNotificationName(holder, po.name);
		setNotificationMessageTime(holder, po.updateStamp);
		setNotificationMessageContent(holder, po.lastMsgContent);
	}

	private void setNotificationUnReadMessageCount(ViewHolder holder, int unReadMessageCount) {
		holder.setText(R.id.im_patient_doctor_session_listview_unread_count, unReadMessageCount + "");
		if (unReadMessageCount <= 0) {
			holder.getView(R.id.im_patient_doctor_session_listview_unread_count).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.im_patient_doctor_session_listview_unread_count).setVisibility(View.VISIBLE);
		}
	}

	private void setNotificationName(ViewHolder holder, String nickName) {
		holder.setText(R.id.im_patient_doctor_session_listview_nick_name, nickName);
	}

	private void setNotificationMessageTime(ViewHolder holder, long time) {
		holder.setText(R.id.im_patient_doctor_session_listview_time, TimeUtils.getChatGroupTimeStr(time));
	}

	private void setNotificationMessageContent(ViewHolder holder, String messageContent) {
		holder.setText(R.id.im_patient_doctor_session_listview_content, messageContent);
	}
}
