package com.bellalia.im.entity.message;

public class NewFriendMessage {
}
