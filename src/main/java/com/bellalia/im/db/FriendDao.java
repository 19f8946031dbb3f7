package com.bellalia.im.db;

public class FriendDao {
}
