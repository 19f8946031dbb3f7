/*
 * Maps one authorization message to an ORMLite table, with one column per annotated field and a
 * generated integer key. The class only holds data. Getters and setters read and write fields
 * without checks or conversions, clone yields a field-by-field copy, and toString formats the
 * fields for logs.
 */
package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 授权消息对象类
 *
 */

@DatabaseTable
@Deprecated
public class AuthMessage implements Cloneable {
	/**
	 * Object.clone copies every field, and since all fields are primitives or Strings the copy
	 * shares no mutable state with the original and keeps the same _id. The class implements
	 * Cloneable, so the declared exception does not arise from this call.
	 */
	@Override
	public AuthMessage clone() throws CloneNotSupportedException {
		
		return (AuthMessage)super.clone();
	}
	/**
	 * sendDateTime and sendTimestamp are separate columns, and neither setter derives one from the
	 * other, so each must be set on its own.
	 */
	@DatabaseField
	private String sendDateTime;
	@DatabaseField
	private long sendTimestamp; //发送消息时间戳
	public String getSendDateTime() {
		return sendDateTime;
	}
	public void setSendDateTime(String sendDateTime) {
		this.sendDateTime = sendDateTime;
	}
	
	public long getSendTimestamp() {
		return sendTimestamp;
	}
	public void setSendTimestamp(long sendTimestamp) {
		this.sendTimestamp = sendTimestamp;
	}
	// 该消息所属者id，用于区分不同登录ID所收的消息 
		@DatabaseField
		private  String ownerId;
	
	public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

	/**
	 * ORMLite fills _id when the row is created and writes it back into the object, so new rows
	 * leave it unset and let the database assign it.
	 */
	@DatabaseField(generatedId = true)  
	private int _id;
	/**
	 * msgId is a column apart from the generated _id, and its annotation declares no uniqueness.
	 */
	@DatabaseField
	private String msgId;
	@DatabaseField
	private String msgContent;
	@DatabaseField
	private String fromUserId;
	@DatabaseField
	private String toUserId;
	@DatabaseField
	private String imgFileName;
	/**
	 * Width and height are int columns, while imgFileSize is stored as a String.
	 */
	@DatabaseField
	private int imgWidth;
	@DatabaseField
	private int imgHeight;
	@DatabaseField
	private String fromUserName;
	@DatabaseField
	private String toUserName;
	@DatabaseField
	private String imgRemoteUri;
	@DatabaseField
	private int presenceStatus;
	@DatabaseField
	private String isapply;
	@DatabaseField
	private String imgLocalFile;
	@DatabaseField
	private String imgFileSize;
	@DatabaseField
	private int fromType;
	@DatabaseField
	private int toType;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}


	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	
	public String getImgFileName() {
		return imgFileName;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getImgRemoteUri() {
		return imgRemoteUri;
	}

	public void setImgRemoteUri(String imgRemoteUri) {
		this.imgRemoteUri = imgRemoteUri;
	}

	public String getImgLocalFile() {
		return imgLocalFile;
	}

	public void setImgLocalFile(String imgLocalFile) {
		this.imgLocalFile = imgLocalFile;
	}

	public String getImgFileSize() {
		return imgFileSize;
	}

	public void setImgFileSize(String imgFileSize) {
		this.imgFileSize = imgFileSize;
	}
	
	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	
	public int getPresenceStatus() {
		return presenceStatus;
	}

	public void setPresenceStatus(int presenceStatus) {
		this.presenceStatus = presenceStatus;
	}
	
	public String getIsapply() {
		return isapply;
	}
	
	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public int getFromType() {
		return fromType;
	}

	/**
	 * The parameter is spelled formType but sets fromType.
	 */
	public void setFromType(int formType) {
		this.fromType = formType;
	}

	public int getToType() {
		return toType;
	}

	public void setToType(int toType) {
		this.toType = toType;
	}

	/**
	 * Leaves out sendDateTime and sendTimestamp, and prints imgFileName under the label
	 * msgFileName, so log searches must use that label.
	 */
	public String toString() {
		return "AuthMessage [_id=" + _id + ", msgId=" + msgId
				+ ", msgContent=" + msgContent + ", ownerId=" + ownerId
				+ ", fromUserId=" + fromUserId + ", toUserId=" + toUserId
				+ ", msgFileName=" + imgFileName
				+ ", imgWidth=" + imgWidth + ", imgHeight=" + imgHeight
				+ ", imgFileSize=" + imgFileSize + ", fromUserName="
				+ fromUserName + ", toUserName=" + toUserName
				+ ", imgRemoteUri=" + imgRemoteUri + ", presenceStatus="
				+ presenceStatus + ", isapply=" + isapply + ", imgLocalFile=" + imgLocalFile + ", fromType=" + fromType
				+ ", toType=" + toType + ", imgFileSize=" + imgFileSize
				+ "]";
	}
}
