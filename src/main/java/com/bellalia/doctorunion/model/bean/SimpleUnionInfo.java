/*
 * Holds a brief union summary: its id, name, logo URL, introduction and member count.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class SimpleUnionInfo extends BaseModel {
	public String unionId;
	public String name;
	public String logoUrl;
	public String introduction;
	public int memberCount;
}
