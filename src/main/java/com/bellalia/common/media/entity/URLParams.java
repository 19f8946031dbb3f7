/*
 * A data holder with public fields and no logic; strings and lists stay null and invalidTime stays
 * 0 until filled.
 */
package com.bellalia.common.media.entity;

import java.util.List;

/**
 * Values put into a web page's address template in place of its {{...}} placeholders.
 */
public class URLParams {
	public String data;
	public String businessId;
	public String bizId;
	public String action;
	public String initAction;
	public String onAction;
	public List<VirtualEvent> virtualEvents;
	public String fileType;
	public String fileUrl;
	public String fileSize;
	public String fileName;
	public String fileMd5;
	public String hashCode;
	public Invite invite;

	/**
	 * The nested types are static, so they can be made without an enclosing URLParams instance.
	 */
	public static class VirtualEvent {
		public String eventCode;
	}

	public static class Invite {
		public String boundId;
		public String inviterOpenId;
		public long invalidTime;
	}
}
