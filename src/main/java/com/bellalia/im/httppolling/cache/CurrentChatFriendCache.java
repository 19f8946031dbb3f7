package com.bellalia.im.httppolling.cache;

import android.content.Context;

import com.bellalia.im.entity.Friend;

/**
 * 当前聊天类
 *
 */
public class CurrentChatFriendCache {

	private static volatile CurrentChatFriendCache instance;
	private Context context = null;
	private Friend friend = null;
	/**
	 * This is true from putFriend until clear, even when putFriend was given null.
	 */
	private boolean isChating = false;
	
	private CurrentChatFriendCache(){};
	
	public static CurrentChatFriendCache getInstance(){
		if(instance == null){
			synchronized (CurrentChatFriendCache.class) {
				if(instance == null){
					instance = new CurrentChatFriendCache();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
	}
	
	/**
	 * Add the fri object to current chat in memory.
	 * @param fri
	 */
	public void putFriend(Friend fri){
		// Any previous friend is replaced; only one current chat is held.
		this.friend = fri;
		isChating = true;
	}
	
	/**
	 * @return the fri
	 */
	public Friend getFriend() {
		return friend;
	}
	
	public boolean isChating(){
		return isChating;
	}
	
	/**
	 * Clear all cache from chat activity.
	 */
	public void clear(){
		this.friend = null;
		isChating = false;
	}
}
