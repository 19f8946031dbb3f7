package com.bellalia.im.db;

import com.bellalia.im.entity.message.ChatMessage;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

@Deprecated
public class ChatMessageDaoImpl extends BaseDaoImpl<ChatMessage, Integer> {
	public ChatMessageDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<ChatMessage> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
