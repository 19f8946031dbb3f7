/*
 * Serializable message payload holding text content plus the sender and receiver user ids.
 */
package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;

/**
 * 小助手消息体
 */

public class AssistantMsgBody implements Serializable
{

    public String content;

    public String toUserId;

    public String fromUserId;
}
