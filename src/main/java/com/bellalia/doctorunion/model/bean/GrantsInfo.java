/*
 * Describes one grantable function by title and int type, plus a flag for whether it is granted;
 * when unset, ifGranted reads false.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class GrantsInfo extends BaseModel {
    public String itemTitle;
    public int itemType; // 授权功能类型,1-血压摄入,2-克罗恩,3-结肠炎
    public boolean ifGranted; // 是否已经授权
}
