/*
 * Applies server-pushed events to the local message store and rebroadcasts them on the default
 * EventBus. handleEvent picks a branch by the event type string and reads ids from the event's
 * param map. It updates or deletes the stored message through a new ChatMessageDao, then posts a
 * matching event so listeners can refresh. Types matching no branch are ignored.
 */
package com.bellalia.imsdk.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.event.CreditChangeEvent;
import com.bellalia.imsdk.entity.event.MsgReadEvent;
import com.bellalia.imsdk.entity.event.MsgRetractEvent;
import com.bellalia.imsdk.entity.event.MsgStatusChangeEvent;
import com.bellalia.imsdk.entity.event.MsgUpdateParamEvent;
import com.bellalia.imsdk.entity.event.SecretEvent;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImEventManager {

	public static void handleEvent(EventPL event) {
		if("36".equals(event.eventType)) { // 撤回消息
			OnRetractMsg(event.param.get("groupId"), event.param.get("msgId"));
			
		} else if("im-msg-read".equals(event.eventType)) { // 消息已读
			ChatMessageDao dao = new ChatMessageDao();
			String msgId = event.param.get("msgId");
			dao.setReadFlag(msgId);
			EventBus.getDefault().post(new MsgReadEvent(msgId));
		} else if ("47".equals(event.eventType)) {
            SecretManager secretManager = SecretManager.getManager(ImUtils.getLoginUserId());
            String msgId = event.param.get("msgId");
            String groupId = event.param.get("groupId");
            // A message still tracked in the secret manager's task map is left alone; otherwise it
            // is deleted and a delete event is posted whose view flag is true only when the
            // timeout param is exactly "true".
            if (!secretManager.taskMap.containsKey(msgId)) {
                ChatMessageDao dao = new ChatMessageDao();
                dao.deleteMsg(msgId);
                boolean pushView = "true".equals(event.param.get("timeout"));
                EventBus.getDefault().post(SecretEvent.makeDeleteEvent(msgId, groupId, pushView));
            }
		} else if ("57".equals(event.eventType)) {
			EventBus.getDefault().post(new CreditChangeEvent(true));
		} else if("im-msg-status-change".equals(event.eventType)) { // 消息状态变更
			OnMsgStatusChange(event.param.get("groupId"), event.param.get("msgId"), event.param.get("selectKey"));
		} else if("im-update-msg-param".equals(event.eventType)) { // 更新消息参数
			String groupId = event.param.get("groupId");
			String msgId = event.param.get("msgId");
			// Copy the payload and drop the two id keys so only the remaining keys are merged as
			// message parameters; for example {msgId:m1, groupId:g1, tags:"[1]"} leaves
			// {tags:"[1]"}.
			Map<String, String> param = new HashMap<>(event.param);
			if(param.containsKey("msgId")) {
				param.remove("msgId");
			}
			if(param.containsKey("groupId")) {
				param.remove("groupId");
			}
			updateMessageParam(groupId, msgId, param);
		}
	}
	
	/**
	 * 更新消息里的扩展参数
	 */
	private static void updateMessageParam(String groupId, String msgId, Map<String, String> param) {
		try{
			ChatMessageDao dao = new ChatMessageDao();
			ChatMessagePo po = dao.findForId(msgId);
			JSONObject msgParams = null;
			// Merge into the parameters already stored on the message; when none are stored, a new
			// object is created on the first key.
			if(!TextUtils.isEmpty(po.param)) {
				msgParams = JSONObject.parseObject(po.param);
			}
			for (Map.Entry<String, String> entry : param.entrySet()) {
				String key = entry.getKey();
				if(msgParams == null) {
					msgParams = new JSONObject();
				}
				String value = param.get(key);
				// A value starting with "[" is stored as a JSON array and anything else is parsed
				// as an object; a key already present is overwritten while other stored keys stay.
				if(value.startsWith("[")) {
					msgParams.put(key, JSONArray.parseArray(value));
				} else {
					msgParams.put(key, JSONObject.parseObject(value));
				}
			}
			po.param = JSONObject.toJSONString(msgParams);
			dao.saveMessage(po);
			
			EventBus.getDefault().post(new MsgUpdateParamEvent(groupId, msgId, po));
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 撤回消息
	 * @param groupId
	 * @param msgId
	 */
	public static void OnRetractMsg(String groupId, String msgId) {
		ChatMessageDao dao = new ChatMessageDao();
		// The store is updated before the event is posted, so listeners that reload the message
		// see it already retracted.
		dao.retractMsg(msgId);
		EventBus.getDefault().post(new MsgRetractEvent(groupId, msgId));
	}


	/**
	 * 消息状态变更
	 * @param groupId
	 * @param msgId
	 * @param selectKey
	 */
	public static void OnMsgStatusChange(String groupId, String msgId, String selectKey) {
		ChatMessageDao dao = new ChatMessageDao();
		// Saves selectKey as the message's new status first, then posts the change with the same
		// three values.
		dao.msgStatusChange(msgId, selectKey);
		EventBus.getDefault().post(new MsgStatusChangeEvent(groupId, msgId, selectKey));
	}


}
