/*
 * Supplies the default SDK callbacks and the chat-group lists offered as forwarding targets. The
 * notification hooks are empty, onForwardMessage returns false, and makeMsgHandler builds a plain
 * ImMsgHandler. The list methods query ChatGroupDao by type with excluded types, or by biz type
 * with excluded biz types, and some then keep only groups whose existState is 0.
 */
package com.bellalia.imsdk.out;

import android.app.Activity;
import android.content.Context;

import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.ForwardMsgInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnImSdkListener {

	public void onQrResult(String result){}
	public void goTargetMsg(Context context, ChatMessagePo msgPo){}
	public void goTargetGroup(Context context, String groupId){}
	public boolean onForwardMessage(Activity context, ForwardMsgInfo msgInfo) {return false;}
	public void onEvent(EventPL eventPL){}
	public void onSocketNotify(Map<String, Object> extras) {}
	public void onGroupList(List<ChatGroupPo> data) {}
	
	/**
	 * Each call returns a new handler; nothing is cached between calls.
	 */
	public ImMsgHandler makeMsgHandler(Activity context, MsgUiModel msgUiModel) {
		return new ImMsgHandler(context, msgUiModel);
	}
	
	/**
	 * 功能：消息转发，返回聊天组列表（排除类型为"8"的组，且只保留 existState 为 0 的组）
	 * 说明：仅单人转发使用
	 * */
	public List<ChatGroupPo> queryFrowardGroupList(ChatGroupDao chatGroupDao, String[] chatType) {
		// Delegates with excludeGroupType {"8"}, so the result is the type query minus type 8,
		// then filtered to existState 0.
		return queryFrowardGroupList(chatGroupDao, chatType, new String[]{"8"});
	}

	/**
	 * 功能：消息转发，返回聊天组列表（排除系统/公众号组，且只保留 existState 为 0 的组）
	 * 说明：仅单人转发使用
	 * */
	public List<ChatGroupPo> queryFrowardChatList(ChatGroupDao chatGroupDao, String[] chatType) {
		// Same exclusion list as makeForwardGroupList, but this path also drops groups of type 8
		// and those whose existState is not 0.
		List<ChatGroupPo> datas = chatGroupDao.queryInBizTypeExcept(chatType, new String[]{"GROUP_0001", "pub_010",
				"pub_001", "pub_002", "GROUP_006"});
		List<ChatGroupPo> shows = new ArrayList<ChatGroupPo>();
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getExistState() == 0 && datas.get(i).type != 8) {
				shows.add(datas.get(i));
			}
		}
		// Returns a new list, empty when no group qualifies; datas itself is left unfiltered.
		return shows;
	}

	/**
	 * 功能：消息转发，按类型查询聊天组，只保留 existState 为 0 的组
	 * 说明：仅单人转发使用
	 * 
	 * @param chatType
	 *            要查询的类型
	 * @param excludeGroupType
	 *            要排除的类型
	 * 
	 * @return list(多条)
	 */
	public List<ChatGroupPo> queryFrowardGroupList(ChatGroupDao chatGroupDao, String[] chatType, String[] excludeGroupType) {
		List<ChatGroupPo> datas = chatGroupDao.queryInType(chatType, excludeGroupType);
		int count = datas.size();
		List<ChatGroupPo> shows = new ArrayList<ChatGroupPo>();
		// Keeps the DAO order: a group with existState 1 is skipped and one with 0 is copied.
		for (int i = 0; i < count; i++) {
			if (datas.get(i).getExistState() == 0) {
				shows.add(datas.get(i));
			}
		}
		return shows;
	}

	/**
	 * 消息转发时可选的聊天组列表，排除系统/公众号组
	 */
	public List<ChatGroupPo> makeForwardGroupList(ChatGroupDao chatGroupDao) {
		// No existState or type filter follows, so unlike queryFrowardChatList, every group the
		// DAO returns is offered, including those with a non-zero existState.
		return chatGroupDao.queryInBizTypeExcept(null,
				new String[] { "GROUP_0001", "pub_010", "pub_001", "pub_002", "GROUP_006" });
	}
	
	/**
	 * 增加从消息转发到选择聊天组的规则设定， 点击多个消息方式转发给
	 */
	public List<ChatGroupPo> makeForwardtoChatGroup(ChatGroupDao chatGroupDao) {
		// The types are fixed here and include "10", which makeForwardtoPatient does not query;
		// type "8" is excluded at query time.
		List<ChatGroupPo> datas = chatGroupDao.queryInType(
				new String[] { "3_3", "1_3",
						"2_3", "1_1", "10" },
				new String[] { "8" });
		int count = datas.size();
		List<ChatGroupPo> shows = new ArrayList<ChatGroupPo>();
		for (int i = 0; i < count; i++) {
			if (datas.get(i).getExistState() == 0) {
				shows.add(datas.get(i));
			}
		}
		return shows;
	}

	/**
	 * 增加从消息转发到选择医患聊天组的规则设定， 点击多个消息方式转发给
	 */
	public List<ChatGroupPo> makeForwardtoDoctorPatientChatGroup(ChatGroupDao chatGroupDao) {
		// Narrows makeForwardtoChatGroup to type "1_3" alone, with the same type-8 exclusion and
		// existState filter.
		List<ChatGroupPo> datas = chatGroupDao.queryInType(new String[] { "1_3" },
				new String[] { "8" });
		int count = datas.size();
		List<ChatGroupPo> shows = new ArrayList<ChatGroupPo>();
		for (int i = 0; i < count; i++) {
			if (datas.get(i).getExistState() == 0) {
				shows.add(datas.get(i));
			}
		}
		return shows;
	}

	/**
	 * 增加从聊天记录内转发的规则设定
	 */
	public List<ChatGroupPo> makeForwardtoPatient(ChatGroupDao chatGroupDao) {
		// Returns the DAO list directly: four of the five types from makeForwardtoChatGroup,
		// filtered by biz type rather than by type 8, with no existState check.
		return chatGroupDao.queryInBizTypeExcept(
				new String[] { "3_3", "1_3",
						"2_3", "1_1" },
				new String[] { "GROUP_0001", "pub_010",
						"pub_001", "pub_002", "GROUP_006" });
	}

}
