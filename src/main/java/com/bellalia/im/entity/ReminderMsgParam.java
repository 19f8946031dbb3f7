package com.bellalia.im.entity;

import java.util.Map;

/**
 * Plain holder. bizParam may be null when no business parameters are given.
 */
public class ReminderMsgParam {
    public String content; //内容
    public int style; //风格
    public long time; //时间
    public String title; // 标题
    public String footer; // 底部
    public Map<String, String> bizParam;//业务参数
}
