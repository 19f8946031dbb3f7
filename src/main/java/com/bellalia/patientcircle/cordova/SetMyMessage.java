/*
 * Plain data holder for message and group state, made of three string labels plus a list of
 * groups, each group carrying an id, a name and a new-message flag. It holds no logic, and all
 * fields are read and written through getters and setters.
 */
package com.bellalia.patientcircle.cordova;

import java.util.List;

/**
 * The capitalized field names, such as My_BTN, differ from their accessor names, so field-based
 * and getter-based tools see different property names.
 */
public class SetMyMessage {
	private String My_BTN;//我创建的的群
	private String ReplyMy_BTN;//@我的聊天消息
	private String ChangeGroup_BTN;//切换群

	/**
	 * Null until setGroupList is called; the setter stores the given list itself rather than a
	 * copy.
	 */
	private List<GroupList_BTN> groupList;

	public String getMy_BTN() {
		return My_BTN;
	}

	public void setMy_BTN(String my_BTN) {
		My_BTN = my_BTN;
	}

	public String getChangeGroup_BTN() {
		return ChangeGroup_BTN;
	}

	public void setChangeGroup_BTN(String changeGroup_BTN) {
		ChangeGroup_BTN = changeGroup_BTN;
	}

	public String getReplyMy_BTN() {
		return ReplyMy_BTN;
	}

	public void setReplyMy_BTN(String replyMy_BTN) {
		ReplyMy_BTN = replyMy_BTN;
	}

	public List<GroupList_BTN> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupList_BTN> groupList) {
		this.groupList = groupList;
	}

	/**
	 * Static nested class, so it can be created without a SetMyMessage instance.
	 */
	public static class GroupList_BTN {
		private String id;//    圈子id
		private String name;// 名称
		/**
		 * Kept as a String rather than a boolean, so its values are whatever strings the caller
		 * supplies.
		 */
		private String hasNew;//是否有新消息

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHasNew() {
			return hasNew;
		}

		public void setHasNew(String hasNew) {
			this.hasNew = hasNew;
		}
	}
}
