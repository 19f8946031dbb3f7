package com.bellalia.imsdk.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ObserverManager {

    private static final String TAG = "ObserverManager";

    private Handler mHandler;

    private ObserverManager() {
        latestChatMsgObservers = new ArrayList<>();
        OrderMsgObservers = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    private List<LatestChatMsgObserver> latestChatMsgObservers;
    private List<LatestChatMsgObserver> OrderMsgObservers;


    private volatile static ObserverManager instance;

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

    public void reset() {
        instance = null;
    }

    public void addLatestChatMsgListener(LatestChatMsgObserver observer) {
        latestChatMsgObservers.add(observer);
    }

    public void removeLatestChatMsgListener(LatestChatMsgObserver observer) {
        latestChatMsgObservers.remove(observer);
    }

    public void addOrderMsgListener(LatestChatMsgObserver observer) {
        OrderMsgObservers.add(observer);
    }

    public void removeOrderMsgListener(LatestChatMsgObserver observer) {
        OrderMsgObservers.remove(observer);
    }

    public void notifyNewMsg(final Object entity, final boolean isUpdate) {
        if (latestChatMsgObservers.isEmpty()) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LatestChatMsgObserver observer : new ArrayList<>(latestChatMsgObservers)) {
                    observer.onNewMsgReceived(entity, isUpdate);
                }
            }
        });
    }

    public void notifyOrderMsg(final Object entity, final boolean isUpdate) {
        if (OrderMsgObservers.isEmpty()) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LatestChatMsgObserver observer : OrderMsgObservers) {
                    observer.onNewMsgReceived(entity, isUpdate);
                }
            }
        });
    }


    /**
     * 最新消息的监听
     */
    public interface LatestChatMsgObserver {
        void onNewMsgReceived(final Object entity, final boolean isUpdate);
    }
}
