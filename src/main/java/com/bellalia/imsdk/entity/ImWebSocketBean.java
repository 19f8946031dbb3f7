package com.bellalia.imsdk.entity;

/**
 * One notice of the websocket assist's answer (WsAssistResult.dataList).
 */
public class ImWebSocketBean {
}
