package com.bellalia.imsdk.entity;

import java.util.List;

public class WsAssistResult {
	public long nextTime;
	public List<ImWebSocketBean> dataList;
}
