/*
 * String keys, a QR link scheme, an IM token error code and the temp directory name shared across
 * the IM module.
 */
package com.bellalia.imsdk.consts;

public class ImConst {
	
	public static final String QR_URL_JOIN_GROUP = "app://joinChatGroup";
	
	public static final String ID_SYSTEM_MESSAGE = "10000"; // 系统通知消息：租接包
	
	/**
	 * Unlike the other members, this code is not final and can be reassigned at runtime.
	 */
	public static int IM_ERROR_TOKEN_ERROR=30000;  //IM token错误
	
	public static final String INTENT_MESSAGE_PO = "message_po"; 
	
	public static final String Key_groupId = "key_groupId";
	
	public static final String Key_index = "key_index"; //切换ISharedPreferences配置的索引
	
	public static final String language_index = "language_index"; //记录语言
	
	public static final String TEMP_DIR_NAME = "temp";

}
