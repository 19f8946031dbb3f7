/*
 * Describes one message by id, user, display text and an int type code. ts is a raw long with no
 * unit or formatting applied here.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class MsgInfo extends BaseModel {
    public String id;
    public String uid; // 用户id
    public String uname; // 用户名称
    public String showText; // 消息显示文本
    public long ts;
    public int type; // 消息类型 1.指标变更,2.就诊信息变更,3.阶段变更,4.生命体征变更,5.入组出组信息推送
}
