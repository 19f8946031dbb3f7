/*
 * Long-press handler for an order item that asks the user to confirm deletion, then deletes the
 * item's chat groups through ChatGroupDao, notifies observers and posts a doctor-type unread event
 * with count 0.
 */
package com.bellalia.im.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bellalia.im.entity.OrderItem;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.patientcircle.entity.UnreadEvent;

import org.greenrobot.eventbus.EventBus;

public class ChatGroupLongClickListener implements View.OnLongClickListener {
	/**
	 * May be null, in which case a long press shows no dialog but is still consumed.
	 */
	private OrderItem mOrderItem;

	public ChatGroupLongClickListener(OrderItem orderItem) {
		mOrderItem = orderItem;
	}

	@Override
	public boolean onLongClick(View v) {
		showDeleteDialog(v.getContext());
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	protected void showDeleteDialog(Context context) {
		if (mOrderItem == null) {
			return;
		}
		new AlertDialog.Builder(context)
				.setMessage("是否删除?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ChatGroupDao dao = new ChatGroupDao();
						// Either chat may be absent, so only non-null chats have their group id
						// deleted.
						if (mOrderItem.majorChat != null) {
							dao.deleteById(mOrderItem.majorChat.groupId);
						}
						if (mOrderItem.secondChat != null) {
							dao.deleteById(mOrderItem.secondChat.groupId);
						}
						// Sent after both deletes so listeners see the updated groups.
						ObserverManager.getInstance().notifyNewMsg(null, true);
						EventBus.getDefault().post(new UnreadEvent(UnreadEvent.TYPE_DOCTOR, 0));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

}
