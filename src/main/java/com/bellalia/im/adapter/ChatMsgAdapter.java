/*
 * Picks one of fifteen row view types for each chat message by combining the message's numeric
 * type with whether its sender is the logged-in user, so the list can recycle rows separately for
 * each layout. The logged-in user id is read once when the adapter is built and compared
 * case-insensitively with each message's sender id.
 */
package com.bellalia.im.adapter;

import android.content.Context;

import com.bellalia.im.entity.message.ChatMessage;
import com.bellalia.patient.login.db.UserSp;

import java.util.List;

@Deprecated
public class ChatMsgAdapter extends BaseCustomAdapter<ChatMessage> {

	/**
	 * View type ids must stay in 0..14, because getViewTypeCount reports 15 and Android adapters
	 * require every id to be below that count.
	 */
	private static final int VIEW_SYSTEM = 0;
	private static final int VIEW_FROM_ME_TEXT = 1;
	private static final int VIEW_FROM_ME_IMAGE = 2;
	private static final int VIEW_FROM_ME_VOICE = 3;
	private static final int VIEW_FROM_ME_LOCATION = 4;
	private static final int VIEW_FROM_ME_GIF = 5;
	private static final int VIEW_FROM_ME_VIDEO = 6;
	private static final int VIEW_TO_ME_TEXT = 7;
	private static final int VIEW_TO_ME_IMAGE = 8;
	private static final int VIEW_TO_ME_VOICE = 9;
	private static final int VIEW_TO_ME_LOCATION = 10;
	private static final int VIEW_TO_ME_GIF = 11;
	private static final int VIEW_TO_ME_VIDEO = 12;
	private static final int VIEW_FROM_ME_FILE = 13;
	private static final int VIEW_TO_ME_FILE = 14;

	private String mLoginUserId;

	public ChatMsgAdapter(Context context, int layoutId, List<ChatMessage> data) {
		super(context, layoutId, data);
		// Cached for the adapter's lifetime, so a user change after construction is not seen by
		// this instance.
		mLoginUserId = UserSp.getUserId("");
	}

	public ChatMsgAdapter(Context context, int layoutId) {
		super(context, layoutId);
		mLoginUserId = UserSp.getUserId("");
	}

	public ChatMsgAdapter(Context context, int layoutId, ChatMessage[] data) {
		super(context, layoutId, data);
		mLoginUserId = UserSp.getUserId("");
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		ChatMessage head = getItem(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct VIEW_ constants, 0 through 14.
		return 15;
	}

	@Override
	public int getItemViewType(int position) {
		int type = getItem(position).getType();

		// Type 14 gives the system view whatever the sender, so it is checked before the sender
		// comparison.
		if (type == 14) {
			return VIEW_SYSTEM;
		}

		// compareToIgnoreCase returns 0 on a case-insensitive match, so "AbC" and "abc" count as
		// the same user.
		boolean isLoginUserMsg = getItem(position).getFromUserId().compareToIgnoreCase(mLoginUserId) == 0;
		if (isLoginUserMsg) {
			// Type 9 maps to the file view on each side and is checked ahead of the switch.
			if (type == 9) {
				return VIEW_FROM_ME_FILE;
			}

			switch (type) {
				case 1:
					return VIEW_FROM_ME_TEXT;
				case 2:
					return VIEW_FROM_ME_IMAGE;
				case 3:
					return VIEW_FROM_ME_VOICE;
				case 4:
					return VIEW_FROM_ME_LOCATION;
				case 5:
					return VIEW_FROM_ME_GIF;
				case 6:
					return VIEW_FROM_ME_VIDEO;
			}
		} else {
			if (type == 9) {
				return VIEW_TO_ME_FILE;
			}

			switch (type) {
				case 1:
					return VIEW_TO_ME_TEXT;
				case 2:
					return VIEW_TO_ME_IMAGE;
				case 3:
					return VIEW_TO_ME_VOICE;
				case 4:
					return VIEW_TO_ME_LOCATION;
				case 5:
					return VIEW_TO_ME_GIF;
				case 6:
					return VIEW_TO_ME_VIDEO;
			}
		}
		// Any type not handled above, such as 7 from either side, falls back to the system view.
		return VIEW_SYSTEM;
	}

	static class ViewHolder extends BaseViewHolder {
	}
}
