/*
 * Parses a JSON object keyed by room id and returns the entries whose userIdList contains the
 * logged-in IM user id, each with roomId copied from its key.
 */
package com.bellalia.agoravideo.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.ChatGroupVChatParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupVChatUtils {
	
	public static List<ChatGroupVChatParam> findMyRooms(String param) {
		List<ChatGroupVChatParam> result = new ArrayList<ChatGroupVChatParam>();
		// A null parse result, or any parse or conversion error, returns whatever was collected so
		// far, so the list is never null.
		try {
			JSONObject vchatObj = JSON.parseObject(param);
			if (vchatObj == null) {
				return result;
			}
			Set<String> roomIds = vchatObj.keySet();
			for (String roomId : roomIds) {
				ChatGroupVChatParam into = vchatObj.getObject(roomId, ChatGroupVChatParam.class);
				if (into.userIdList == null || !into.userIdList.contains(ImSdk.getInstance().userId)) {
					continue;
				}
				into.roomId = roomId;
				result.add(into);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
