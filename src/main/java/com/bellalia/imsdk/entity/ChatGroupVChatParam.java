package com.bellalia.imsdk.entity;

import java.util.List;

public class ChatGroupVChatParam {

	public static int TYPE_VIDEO = 1;
	public static int TYPE_VIDEO_MEETING = 2;
	public static int TYPE_PHONE = -1;

	public List<String> userIdList;
	public String meetingName;
	public long createTime;
	public String roomId;
	public String creator;
	public int meetingType;

	public int getSize() {
		if (userIdList == null) return 0;
		return userIdList.size();
	}
}
