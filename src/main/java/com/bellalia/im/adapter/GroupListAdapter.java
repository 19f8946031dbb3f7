/*
 * Fills a chat room list row by loading an avatar from a URL built from the room's user id and
 * setting the room name.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.im.entity.ChatRoom;
import com.bellalia.patientcircle.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupListAdapter extends BaseCustomAdapter<ChatRoom> {

	public GroupListAdapter(Context context, int layoutId, ChatRoom[] data) {
		super(context, layoutId, data);
	}

	public GroupListAdapter(Context context, int layoutId, List<ChatRoom> data) {
		super(context, layoutId, data);
	}

	public GroupListAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		ChatRoom gm = getItem(position);
		int userId = gm.getUserId();
		// Avatars are bucketed into folders by the id's last three digits; e.g. userId 12345 gives
		// folder 345 and the path avatar/t/345/12345.jpg.
		int folderName = userId % 1000;
		String url = Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/t/"
				+ folderName + "/" + userId + ".jpg";
		ImageLoader.getInstance().displayImage(url, vh.avatar);//头像
		vh.name.setText(gm.getName());
	}

	/**
	 * fillValues reads only avatar and name; time, content and num are not touched here.
	 */
	static class ViewHolder extends BaseViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView content;
		TextView num;

	}
}
