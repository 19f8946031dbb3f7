/*
 * Shared base for join entries, holding a display name and a logo picture that the two setJoinUI
 * overloads fill.
 */
package com.bellalia.meet.patient.model;

import com.bellalia.common.bean.ItemGenerics;

public class OtherJoinBean extends ItemGenerics {
	/**
	 * logo图片
	 */
	public String gpic;
	/**
	 * 姓名
	 */
	public String name;

	public void setJoinUI( String gpic) {
		this.gpic = gpic;
	}

	public void setJoinUI( String name, String gpic) {
		this.name = name;
		this.gpic = gpic;
	}
}
