package com.bellalia.im.db.dao;

public class SessionMessageDBDao {
}
