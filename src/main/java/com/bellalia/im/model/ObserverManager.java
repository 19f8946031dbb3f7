/*
 * Process-wide registry of two observer lists, one for latest chat messages and one for order
 * messages. Notifications are posted to a main-looper handler, so observers are called on the UI
 * thread even when notify is called from another thread. Callers register and remove observers,
 * then call the matching notify method with a message object and a flag.
 */
package com.bellalia.im.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ObserverManager {

	private static final String TAG = ObserverManager.class.getSimpleName();
	/**
	 * volatile makes the double-checked lazy creation in getInstance publish a fully built
	 * instance.
	 */
	private static volatile ObserverManager instance;
	private List<LatestChatMsgObserver> latestChatMsgObservers = new ArrayList<LatestChatMsgObserver>();
	private List<LatestChatMsgObserver> OrderMsgObservers = new ArrayList<LatestChatMsgObserver>();
	private Handler mHandler;

	private ObserverManager() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static ObserverManager getInstance() {
		if (instance == null) {
			synchronized (ObserverManager.class) {
				if (instance == null) {
					instance = new ObserverManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Only the singleton reference is cleared; the next getInstance builds a fresh manager with
	 * empty lists, while code holding the old one keeps using it.
	 */
	public void reset() {
		instance = null;
	}

	public void addLatestChatMsgListener(LatestChatMsgObserver latestChatMsgObserver) {
		latestChatMsgObservers.add(latestChatMsgObserver);
	}

	public void removeLatestChatMsgListener(LatestChatMsgObserver latestChatMsgObserver) {
		latestChatMsgObservers.remove(latestChatMsgObserver);
	}

	public void addOrderMsgListener(LatestChatMsgObserver latestChatMsgObserver) {
		OrderMsgObservers.add(latestChatMsgObserver);
	}

	public void removeOrderMsgListener(LatestChatMsgObserver latestChatMsgObserver) {
		OrderMsgObservers.remove(latestChatMsgObserver);
	}

	public void notifyNewMsg(final Object entity, final boolean isSendNewGroup) {
		// The emptiness check runs on the calling thread before posting, so a message is dropped
		// when no observer is registered at that moment, even if one registers before the main
		// thread would have run.
		if(latestChatMsgObservers.isEmpty()) return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Iterating a copy lets an observer remove itself or others inside its callback
				// without a ConcurrentModificationException.
				for (LatestChatMsgObserver chatMsgObserver : new ArrayList<LatestChatMsgObserver>(latestChatMsgObservers)) {
					chatMsgObserver.onNewMsgReceived(entity, isSendNewGroup);
				}
			}
		});
	}

	public void notifyOrderMsg(final Object entity, final boolean isSendNewGroup) {
		if(OrderMsgObservers.isEmpty()) return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (LatestChatMsgObserver chatMsgObserver : OrderMsgObservers) {
					chatMsgObserver.onNewMsgReceived(entity, isSendNewGroup);
				}
			}
		});
	}

	public interface LatestChatMsgObserver {
		public void onNewMsgReceived(Object msgList, boolean isSendNewGroup);
	}

}
