/*
 * Routes a click on a chat-group row to the screen that fits the group: types 1, 2 and 5 open the
 * chat UI, and other groups are chosen first by fixed group id, then by business type. Each click
 * is wrapped in an AspectJ join point built from a static part created once at class load. The
 * tracking aspect receives that join point in a finally block, so tracking runs even when opening
 * a screen throws.
 */
package com.bellalia.im.listener;

import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.httppolling.activities.HealthNoticeAcivity;
import com.bellalia.im.httppolling.activities.Patient2DrugStoreChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.home.HomeNotificationActivity;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatGroupClickListener implements View.OnClickListener {

	private ChatGroupPo po;

	public ChatGroupClickListener(ChatGroupPo po) {
		this.po = po;
	}

	@Override
	public void onClick(View v) {
		// The join point is created before any routing so that it already exists when the finally
		// block runs.
		JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
		try {
			if (po != null) {
				ChatGroupPo po = this.po;
				DApplication mContext = DApplication.getInstance();
				if (po.type == 1 || po.type == 2 || po.type == 5) {
					ChatActivityUtilsV2.openUI(mContext, po);
				} else {
					// Group ids are checked before bizType, so a group with id GROUP_0001 goes to
					// system notifications whatever its bizType.
					if (po.groupId.equals("GROUP_0001") || po.groupId.equals("GROUP_0003")) {
						SystemNotificationUI.openUI(mContext, po.groupId);
					} else if (po.groupId.equals("GROUP_002")) {
						HomeNotificationActivity.openUI(mContext, po.groupId);
					} else if (po.bizType.equals("pub_news")) {
						HealthNoticeAcivity.openUI(mContext, po.groupId, po.name);
					} else if (po.bizType.equals("pub_002")) {
						FeedbackChatActivity.openUI(mContext, po.name, po.groupId, null);
						// After the feedback screen opens, MainActivity is also notified through
						// the shared observer utility with code 4444 and zero arguments.
						BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 4444, 0, 0, null);
					} else if (po.bizType.equals("pub_store")) {
						Patient2DrugStoreChatActivity.openUI(mContext, po.groupId, po.name);
					}
				}

			}
		} finally {
			// Click tracking aspect
			ViewTrack.aspectOf().onClick(point);
		}
	}
	private static JoinPoint.StaticPart onClickStaticPart=null;
	static {
		initJoinPointStaticPart();
	}

	/**
	 * Describes onClick(View) as a method-execution join point; the static initializer runs this
	 * once, before any click can happen.
	 */
	private static void initJoinPointStaticPart() {
		Factory factory = new Factory("ChatGroupClickListener.java",ChatGroupClickListener.class);
		onClickStaticPart=factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.bellalia.im.listener.ChatGroupClickListener","android.view.View","v","","void"),32);
	}
}
